package unnamed;

import java.util.Vector;

/**
 * Callback that updates one render item for a page position and character map.
 */
public abstract class ItemUpdater
{
   public abstract void update(RenderItem item, int page, int x, Vector charMap, boolean arabicType);
}
