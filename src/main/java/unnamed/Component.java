/*
 * Base for screen elements with bounds, focus and images, whose subclasses supply show, hide and
 * paint. It also lends them one lazily created off-screen image the size of the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;

public abstract class Component 
{
    public Rect bounds;
    public int index, width;
    public boolean focused, active;
    public Image icon, overlay, background, lowMemoryImage;
    protected int originX, originY;
    private Image cache;

    /**
     * Returns null in low memory; otherwise it returns the same screen-sized image on every call,
     * created on first use.
     */
    public Image getBuffer() {
        if (Application.hasLowMemory) {
System.out.println("temp image in low memory!!!");
            return null;
        }

        if (cache == null) cache = Image.createImage(MainCanvas.screenWidth(), MainCanvas.screenHeight());
        return cache;
    }

    public abstract void show();
    public abstract void hide();
    public abstract void paint(Graphics g, short[] text);
}
