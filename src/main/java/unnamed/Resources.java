package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for a lost list base that only dead code names (ScrollableList extends it; Tile and
 * TickMarkBar read its two fonts, which nothing sets). Not the screen chrome, which is
 * ResourceManager.
 */
public abstract class Resources
{
    public static TextRenderer defaultPainter;
    public static GlyphFont renderer;

    protected int cursor;
    protected int offset;
    protected Vector entries = new Vector();

    protected Resources(Graphics g, Rect bounds, Object first, Object second)
    {
    }

    protected abstract void reset();

    protected abstract void onKey(boolean longPress, int keyCode);
}
