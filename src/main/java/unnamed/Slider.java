/*
 * Draws a track bar with a thumb showing the span start..end out of total, scaled to the bounds'
 * height, and can slide the thumb toward a min..max span by fraction. In low memory it fills plain
 * rectangles in the canvas colours. Otherwise it draws regions of two shared bar images that are
 * built once. setVertical turns the drawing sideways, with bounds.height used as the horizontal
 * length.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;

public final class Slider extends Popup
{
    private int start, end, total;
    private static int fillColor= 0xDFA55A;
    private Image image;
    public static Image trackImage, thumbImage;
    public static int barWidth = 5, thumbWidth = 5;
    private int min, max;
    private float fraction;
    private boolean vertical;

    public Slider(Graphics g, Rect bounds, Image icon)
    {
        super(g, bounds);
        image = icon;
        // No file holds the bar images: plain bars in the colours the low-memory paint uses.
        if (trackImage == null && !Application.hasLowMemory) {
            // The images are static and shared by all sliders, so only the first slider built
            // outside low memory creates them.
            trackImage = plainBar(BaseCanvas.trackColor);
            thumbImage = plainBar(BaseCanvas.progressColor);
        }
    }

    private static Image plainBar(int color) {
        // The bar is as long as the larger screen side, so a region of any on-screen height can be
        // cut from it.
        int length = Math.max(MainCanvas.screenWidth(), MainCanvas.screenHeight());
        Image bar = Image.createImage(barWidth, length);
        Graphics g = bar.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, barWidth, length);
        return bar;
    }
    
    public final void setPosition(int x, int y) {
        bounds.x = x;
        bounds.y = y;
    }

    public final void setProgress(int start, int end, int total) {
        this.start = start;
        this.end = end;
        this.total = total;
    }

    public final void refresh() {
        paintBar(getGraphics(), false);
    }

    public final void paint(Graphics g) {
        paintBar(g, false);
    }

    private void paintBar(Graphics g, boolean isContext)
    {
        try {
            if (image != null) {
                if (vertical)
                    g.drawRegion(image, bounds.x, bounds.y, bounds.height, bounds.width, Sprite.TRANS_NONE, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
                else
                    g.drawRegion(image, bounds.x, bounds.y, bounds.width, bounds.height, Sprite.TRANS_NONE, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
            }

            if (Application.hasLowMemory) {
                g.setColor(BaseCanvas.trackColor);

                if (vertical)
                    g.fillRect(bounds.x, bounds.y, bounds.height, bounds.width);
                else
                    bounds.draw(g);
            } else {
                if (vertical)
                    g.drawRegion(trackImage, 0, 0, barWidth, bounds.height, Sprite.TRANS_ROT90, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
                else
                    g.drawRegion(trackImage, 0, 0, barWidth, bounds.height, Sprite.TRANS_NONE, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
            }

            // These guards return before the thumb is drawn when the span exceeds total or when
            // total is zero, which would otherwise divide by zero below.
            if (end - start > total) return;
            if (total == 0) return;

            // Example: start 10, end 20, total 100 and height 200 give offset 20 and length 20.
            int offset = start * bounds.height / total;
            int length = (end - start) * bounds.height / total;

            // When min is set, offset and length move the given fraction of the way toward min and
            // max. With min 50, max 60 and fraction 0.5, the example above gets offset 20 + (100 -
            // 20) * 0.5 = 60, and length stays 20. The compound assignment truncates the float
            // result to int.
            if (min != 0) {
                offset += ( (min*bounds.height/total - offset) * fraction);
                length += ( ((max - min)*bounds.height/total - length) * fraction);
            }
            // The thumb is never shorter than 5 pixels, and a stretched thumb is pulled back so
            // that it ends inside the track.
            if (length < 5) {
                length = 5;
                if (offset + 5 > bounds.height) offset = bounds.height - 5;
            }

            if (Application.hasLowMemory) {
                g.setColor(BaseCanvas.progressColor);

                // Sideways, the thumb runs from the right, with offset measured back from bounds.x
                // + bounds.height.
                if (vertical)
                    g.fillRect(bounds.x + bounds.height - offset - length, bounds.y, length, bounds.width);
                else
                    g.fillRect(bounds.x, bounds.y + offset, bounds.width, length);
            } else {
                if (vertical)
                    g.drawRegion(thumbImage, 0, 0, thumbWidth, length, Sprite.TRANS_ROT90, bounds.x + bounds.height - offset, bounds.y, Graphics.TOP | Graphics.RIGHT);
                else
                    g.drawRegion(thumbImage, 0, 0, thumbWidth, length, Sprite.TRANS_NONE, bounds.x, bounds.y + offset, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception ex) {}
    }

    public final void setMin(int min) { this.min = min; }
    public final void setMax(int max) { this.max = max; }
    public final void setFraction(float f) { fraction = f; }
    public final void reset() { min = 0; max = 0; }

    public final void setVertical() {
        vertical=true;
    }
}
