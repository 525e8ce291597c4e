/*
 * Contract for an item that paints into a given width and handles keys, pointer taps and a
 * listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface ItemView {
    void paint(Graphics g, int x, int y, int width, boolean ignoreShift);
    boolean handleKey(int keycode, boolean paintUIOverlay);
    boolean handlePointer(int x, int y);
    void setListener(MenuCommand listener);
}
