/*
 * Holds a row's x position; the constructor keeps only xpos, so items starts null.
 */
package unnamed;

import java.util.Vector;

public class Row
{
    public int x;
    public Vector items = null;

    public Row() {
        this(null, 0, null);
    }

    public Row(BookmarkManager n, int xpos, Vector it)
    {
        x = xpos;
        items = null;
    }
}
