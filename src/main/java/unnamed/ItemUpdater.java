package unnamed;

import java.util.Vector;

/**
 * Paints one line, a render item, at x, y with the colour marks over it, upright or rotated.
 */
public abstract class ItemUpdater
{
   public abstract void update(RenderItem item, int x, int y, Vector marks, boolean rotated);
}
