/*
 * Draws a scrolling list of RenderItem rows over a background image, either upright or rotated.
 * drawListItems paints the whole list and the header. drawItems repaints the background and rows
 * at a given scroll offset under a temporary clip. Both place row i at a fixed step of item height
 * plus gap. When skipEmpty is set, both hand rows with start 0 to drawHeaderIcon, which draws
 * title text or a cached image instead.
 */
package unnamed;

import app.QuranApp;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.MainCanvas;

/**
 * Swipe list that can draw its items rotated. Items with start == 0 are shown as a header
 * icon when skipEmpty is set.
 */
public final class ItemListPanel extends SwipeList {

    /**
     * Image for header rows, loaded on first use and then kept, so the screen-width choice is made
     * only once.
     */
    private Image besImage;

    private boolean skipEmpty;

    public ItemListPanel(Graphics g, Rect r, short[] header, GlyphFont font,
            int lineSpacing, boolean drawFrame, Image img, boolean skipEmptyItems) {
        super(g, r, header, font, 0, true, img);
        skipEmpty = skipEmptyItems;
    }

    public final void drawListItems(Graphics g, boolean background) {
        // Lays out lazily and takes the Cursor singleton as palette, so the first paint works
        // without a separate setup call.
        if (!laidOut)
            layoutItems();
        if (palette == null)
            palette = Cursor.getInstance();
        int lineHeight = getItemHeight();

        // In rotated mode the region's width and height are swapped because the list is drawn
        // rotated.
        if (background)
            if (rotated)
                if (headerBar != null)
                    g.drawRegion(backgroundImage, bounds.x,
                            bounds.y, bounds.height, bounds.width, 0,
                            bounds.x, bounds.y, 20);
                else
                    g.drawRegion(backgroundImage, bounds.x,
                            bounds.y, bounds.height, bounds.width, 0,
                            bounds.x, bounds.y, 20);
            else {
                g.drawRegion(backgroundImage, bounds.x,
                        bounds.y, bounds.width, bounds.height, 0,
                        bounds.x, bounds.y, 20);
            }
        if (rotated) {
            for (int i = 0; i < items.size(); i++) {
                RenderItem item;
                if ((item = (RenderItem) items.elementAt(i)) != null) {
                    // Rotated mode places items from the far end. Example: x 0, height 200, margin
                    // 4, line 20, gap 2, item 0, no scroll gives 200 - 4 - 22 = 174.
                    int itemX = bounds.x + bounds.height - margin -
                            (i + 1) * (lineHeight + itemGap) -
                            scrollOffset;
                    if (skipEmpty
                            && item.start == 0) {
                        drawHeaderIcon(g, itemX);
                    } else {
                        // Each item draws through the Graphics assigned to it just before
                        // painting.
                        item.graphics = g;
                        item.paintRotated(palette, itemX, bounds.y + bounds.width
                                - margin, selectionMarks);
                    }
                }
            }

        } else {
            for (int i = 0; i < items.size(); i++) {
                RenderItem item;
                if ((item = (RenderItem) items.elementAt(i)) != null) {
                    int itemX = bounds.y + margin +
                            i * (lineHeight + itemGap) +
                            scrollOffset;
                    if (skipEmpty
                            && item.start == 0) {
                        drawHeaderIcon(g, itemX);
                    } else {
                        item.graphics = g;
                        item
                                .paintTo(palette, itemX, bounds.x + bounds.width - margin, selectionMarks);
                    }
                }
            }

        }
        // The header is drawn last so that it lies over the rows.
        if (drawOverlay)
            if (overlay != null || headerBar != null)
                drawHeader(g);
    }

    /**
     * Draws either the title text from the first item's font or a lazily loaded image. The title
     * text is used only when the app's resourceManager is present and showTitleText is set.
     */
    private void drawHeaderIcon(Graphics g, int yPos) {
        if (QuranApp.resourceManager != null) {
            boolean showIcon = QuranApp.resourceManager.showTitleText;
            if (showIcon) {

                // Fixed glyph codes for the title, measured and drawn with the first item's font.
                // firstElement throws when the list is empty.
                short[] str = new short[] {
                        165, 209, 122, 212, 72, 209, -2, 169, 75, 74, 204, 60, 209, -2, 169, 75, 130, 204, 141, 212,
                        70, 68, 209, -2, 169, 75, 130, 204, 141, 209, 48, 72, 209
                };
                RenderItem firstItem;
                int width = (firstItem = (RenderItem) items
                        .firstElement()).font
                        .measure(str);
                firstItem.font.setColorId(firstItem.styleId);
                // Centring example: with x 0, width 240 and text width 100, the x passed is 240 -
                // 70 = 170. Upright mode uses drawCentered and rotated mode uses drawJustified.
                if (!rotated) {
                    firstItem.font.drawCentered(g, yPos, bounds.x
                            + bounds.width - (bounds.width - width) / 2,
                            str);
                } else
                    firstItem.font.drawJustified(g, yPos, bounds.x
                            + bounds.width - (bounds.width - width) / 2, str);
                return;
            }
        }

        // Screens narrower than 240 pixels get the smaller image file.
        if (besImage == null) {
            int width = MainCanvas.screenWidth();
            if (width < 240)
                besImage = GfxUtils.loadImage("/t/bess.bin");
            else
                besImage = GfxUtils.loadImage("/t/bes.bin");
        }

        // With a header bar, the image centre shifts right by half the bar width; for example, x
        // 0, width 240 and bar 10 give 125.
        int offset = headerBar == null ? 0 : Slider.barWidth;
        if (rotated) {
            // Rotated mode turns the image 90 degrees, puts its left edge at the row position and
            // centres it across the list.
            g.drawRegion(besImage, 0, 0, besImage.getWidth(), besImage
                    .getHeight(),
                    Sprite.TRANS_ROT90, yPos, bounds.y + bounds.width / 2,
                    Graphics.VCENTER | Graphics.LEFT);
        } else {
            g.drawImage(besImage, bounds.x + (bounds.width + offset) / 2,
                    yPos, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * The background is redrawn first. It leaves out the header bar strip of barWidth pixels, at
     * the left when upright and at the top when rotated, so the bar is not painted over.
     */
    protected final void drawItems(Vector items, int scrollOffset) {
        int lineHeight = getItemHeight();
        Graphics g = getGraphics2();
        int w = Slider.barWidth;
        if (rotated) {
            if (headerBar != null)
                g.drawRegion(backgroundImage, bounds.x, bounds.y +
                        w, bounds.height, bounds.width - w, 0, bounds.x,
                        bounds.y + w, 20);
            else
                g.drawRegion(backgroundImage, bounds.x, bounds.y,
                        bounds.height, bounds.width, 0, bounds.x, bounds.y, 20);
        } else if (headerBar != null)
            g.drawRegion(backgroundImage, bounds.x + w, bounds.y,
                    bounds.width - w, bounds.height, 0, bounds.x + w,
                    bounds.y, 20);
        else
            g.drawRegion(backgroundImage, bounds.x, bounds.y, bounds.width,
                    bounds.height, 0, bounds.x, bounds.y, 20);
        // The clip stops 5 pixels above the bottom, with width and height swapped when rotated, so
        // rows do not paint there. The clip is restored after the flush.
        ClipState clip = new ClipState(g);
        if (rotated)
            clip.setClipRect(bounds.x, bounds.y, bounds.height,
                    bounds.width - 5);
        else
            clip.setClipRect(bounds.x, bounds.y, bounds.width,
                    bounds.height - 5);
        for (int i = 0; i < items.size(); i++) {
            RenderItem item;
            if ((item = (RenderItem) items.elementAt(i)) != null) {
                if (rotated) {
                    // Uses the same row positions as drawListItems, with the scroll offset
                    // supplied by the caller.
                    int yPos = bounds.x + bounds.height - margin -
                            (i + 1) * (lineHeight + itemGap) -
                            scrollOffset;
                    if (skipEmpty
                            && item.start == 0) {
                        drawHeaderIcon(g, yPos);
                    } else {
                        item.graphics = g;
                        item
                                .paintRotated(palette, yPos, bounds.y + bounds.width
                                        - margin, selectionMarks);
                    }
                } else {
                    int yPos = bounds.y + margin
                            + i * (lineHeight + itemGap) +
                            scrollOffset;

                    if (skipEmpty
                            && item.start == 0) {
                        drawHeaderIcon(g, yPos);
                    } else {
                        item.graphics = g;
                        item
                                .paintTo(palette, yPos, bounds.x + bounds.width
                                        - margin, selectionMarks);
                    }
                }
            }
        }
        MainCanvas.flushCurrent();
        clip.restoreClip();
    }

    /**
     * Returns the glyph array held by the iterator's source.
     */
    public final short[] getItemData() {
        return iterator.source.chars;
    }
}
