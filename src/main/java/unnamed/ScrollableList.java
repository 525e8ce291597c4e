/*
 * List key handling that moves the inherited cursor over entries; reset does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollableList extends Resources {

    public ScrollableList(Graphics g, Rect bounds) {
        super(g, bounds, null, null);
    }

    @Override
    protected final void reset() {}

    // key 1 moves up, key 2 moves down and wraps to the top
    @Override
    protected final void onKey(boolean longPress, int keyCode) {
        switch(keyCode) {
              case 1:
                    cursor--;
                    break;
              case 2:
                    // At the last entry, key 2 resets both cursor and offset to 0. With 5 entries
                    // and the cursor at 4, the next press moves to 0. Other key codes are ignored.
                    if(cursor < entries.size() - 1) {
                        cursor++;
                    } else {
                            offset = 0;
                            cursor = 0;
                     }
                     break;
        }
    }
}
