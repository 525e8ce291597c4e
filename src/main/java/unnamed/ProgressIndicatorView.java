/*
 * Draws a small page-position indicator centered in the action bar at the bottom of the screen and
 * turns taps on it into page moves. paint picks one of six frames from a strip image using the
 * inherited current, end and range values. It draws the frame over the bar background on both this
 * view's graphics and the canvas's current graphics, then flushes the screen. Taps on the upper
 * half page back and taps on the lower half page forward, through the FontMetrics listener when
 * one was given and otherwise through the SwipeList. The strip image is static and loaded by
 * whichever constructor runs first.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

public final class ProgressIndicatorView extends Metrics
{
    /**
     * Strip of frames, each w pixels wide, shared by all instances.
     */
    private static Image barImage;
    private int width;
    private int top;
    private FontMetrics listener;
    private SwipeList list;

    public ProgressIndicatorView(FontMetrics form, Graphics g)
    {
        super(g, null);
        listener = form;
        width = Application.appViewer.getWidth();
        // Y of the action bar, where the indicator is drawn.
        top = Application.appViewer.getHeight() - ActionBar.getBarHeight();
        if (barImage == null)
        {
            barImage = GfxUtils.loadLocalizedImage("/menu/absr.png");
        }
    }

    public ProgressIndicatorView(SwipeList list, Graphics g)
    {
        super(g, null);
        this.list = list;
        width = Application.appViewer.getWidth();
        top = Application.appViewer.getHeight() - ActionBar.getBarHeight();
        if (barImage == null)
        {
            try
            {
                // A load failure only prints the stack trace, leaving barImage null so a later
                // constructor tries again.
                barImage = Image.createImage(SaveData.resolveStoreName("/menu/absr.png"));
                return;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public final void repaint()
    {
        paint(getGraphics());
    }

    /**
     * p1 is the current position as a percent of range, and p2 is the part left up to end. The
     * frame index is 0 when p1 is 0 and 5 when p1 + p2 reaches 95; otherwise it is half the
     * formula, capped at 5. Example on platformType 1 (p 6), range 200, current 80, end 100: p1
     * 40, p2 10, sum 50, so img is (2 + 2) / 2 = 2.
     */
    public final void paint(Graphics g)
    {
        int p1 = 100 * current / range;
        int p2 = 100 * (end - current) / range;
        // Frame width is 12 pixels on platformType 1 and 24 otherwise; p is half of it.
        int w = 12;
        int p = 6;
        if (SaveData.platformType != 1)
        {
            w = 24;
            p = w >> 1;
        }
        int img;
        if (p1 == 0)
        {
            img = 0;
        }
        else if (p1 + p2 < 95)
        {
            img = (p * p1 / 100) + ((p * p1 + p2) / 100);
            img = img / 2;
        }
        else
        {
            img = 5;
        }
        if (img > 5)
        {
            img = 5;
        }
        // Restores the bar background under the slot, then draws frame img cut from the strip at x
        // offset w * img.
        g.drawRegion(ActionBar.backImage, (width - w) / 2, 0, w, ActionBar.getBarHeight(), Sprite.TRANS_NONE, (width - w) / 2, top, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(barImage, w * img, 0, w, barImage.getHeight(), Sprite.TRANS_NONE, (width - w) / 2, top, Graphics.TOP | Graphics.LEFT);
        // The same two draws repeat on the canvas's current graphics before the whole screen is
        // flushed.
        g = MainCanvas.currentGraphics();
        g.drawRegion(ActionBar.backImage, (width - w) / 2, 0, w, ActionBar.getBarHeight(), Sprite.TRANS_NONE, (width - w) / 2, top, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(barImage, w * img, 0, w, barImage.getHeight(), Sprite.TRANS_NONE, (width - w) / 2, top, Graphics.TOP | Graphics.LEFT);
        Application.appViewer.flushGraphics();
    }

    /**
     * Redraws only the bar background in the slot, hiding the indicator, and flushes just that
     * rectangle.
     */
    public final void paintIcon()
    {
        int w = 12;
        if (SaveData.platformType != 1)
        {
            w = 24;
        }
        Graphics g = getGraphics();
        g.drawRegion(ActionBar.backImage, (width - w) / 2, 0, w, ActionBar.getBarHeight(), Sprite.TRANS_NONE, (width - w) / 2, top, Graphics.TOP | Graphics.LEFT);
        Application.appViewer.flushGraphics((width - w) / 2, top, w, ActionBar.getBarHeight());
    }

    public final boolean handlePointerPressed(int x, int y)
    {
        int w = 12;
        if (SaveData.platformType != 1)
        {
            w = 24;
        }
        // The slot is split into an upper half for paging back and a lower half of the same height
        // for paging forward; a 40-pixel bar gives two 20-pixel halves.
        Rect topRect = new Rect((width - w) / 2, top, w, ActionBar.getBarHeight() / 2);
        if (topRect.contains(x, y))
        {
            if (listener != null)
            {
                if (listener instanceof FontMetrics)
                {
                    listener.previous(true);
                }
                else
                {
                    listener.previous(true);
                }
            }
            else
            {
                list.scrollPageUp();
            }
            return true;
        }
        Rect bottomRect = new Rect((width - w) / 2, topRect.y + topRect.height, w, topRect.height);
        if (bottomRect.contains(x, y))
        {
            // With a listener the page change goes through next(true); a view built with a
            // SwipeList scrolls that list by a page.
            if (listener != null)
            {
                if (listener instanceof FontMetrics)
                {
                    listener.next(true);
                }
                else
                {
                    listener.next(true);
                }
            }
            else
            {
                list.scrollPageDown();
            }
            return true;
        }
        // Taps outside both halves are not handled.
        return false;
    }
}
