/*
 * Lays out every choice side by side on one row, with a colon between neighbours, and fills a box
 * behind the chosen one. The left and right keys or a tap change the choice. Items are stored in
 * reverse, so caller index s sits at stored position size - 1 - s, and painting and hit testing
 * convert through that. layout must run first because it fills itemBounds, imageX and the
 * background. After each change the row is redrawn and flushed, and any listener is told through
 * onPopupHidden.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;

public final class HorizontalPicker extends FormItem {

    // Fill of the selected item; QuranApp darkens it for low memory.
    public static int selectionColor = 0xC9BA7D;
    /**
     * Holds stretched backgrounds keyed by pixel width and is shared by all pickers, so pickers of
     * equal width reuse one image.
     */
    private static Hashtable imageCache;
    /**
     * Index in the caller's original order, not the position in items.
     */
    private int selectedIndex;
    private Vector items;
    private int itemsStartX;
    /**
     * One [x, width] pair per stored item. layout sets width in its first loop and x in its
     * second.
     */
    private int[][] itemBounds;
    private short[] separatorGlyphs;
    /**
     * Width of the separator plus 2 pixels.
     */
    private int itemGap;

    public HorizontalPicker(FontMetrics fontMetrics, String message, short[] encodedMessage, Vector items, int initialIndex) {
        super(encodedMessage);
        this.selectedIndex = 0;
        this.originY = this.alignLeft;
        this.fontMetrics = fontMetrics;
        this.selectedIndex = initialIndex;
        if (this.renderer == null) {
            this.renderer = createRenderer();
        }
        // items are kept in reverse order
        this.items = new Vector();
        // Inserting each element at position 0 reverses the list, so A, B, C is stored as C, B, A.
        for (int i = 0; i < items.size(); i++) {
            this.items.insertElementAt(items.elementAt(i), 0);
        }
        this.itemBounds = new int[items.size()][2];
        this.selectedItem = this.renderer.encodeBuffer(new StringBuffer(""));
    }

    public final void layout(int x, int width) {
        this.needsRedraw = false;
        this.bounds = new Rect(x, 0, width, FontMetrics.lineHeight);
        GlyphFont renderer = getRenderer();
        try {
            this.separatorGlyphs = renderer.encodeBuffer(new StringBuffer(":"));
            this.itemGap = 2 + renderer.measure(this.separatorGlyphs);
            int totalWidth = 0;
            for (int i = 0; i < this.items.size(); i++) {
                int itemWidth = 6 + renderer.measure((short[]) this.items.elementAt(i));
                this.itemBounds[i][1] = itemWidth;
                totalWidth += itemWidth + this.itemGap;
            }
            // The trailing gap is dropped and 12 pixels are added. With a gap of 10 and items
            // measuring 20 and 30, the widths are 26 and 36, totalWidth is 82 and imageWidth is
            // 84.
            this.imageWidth = (totalWidth - this.itemGap) + 12;
            if (!Application.hasLowMemory) {
                if (imageCache == null) {
                    imageCache = new Hashtable();
                }
                this.background = (Image) imageCache.get(new Integer(this.imageWidth));
                if (this.background == null) {
                    this.background = ImageUtil.stretch(this.imageWidth, Image.createImage(this.backgroundSource), 10, 10);
                    imageCache.put(new Integer(this.imageWidth), this.background);
                }
                // In low memory no image is built and height is left unchanged, and paint switches
                // to lowMemoryBuffer instead.
                this.height = this.background.getHeight();
            }
            layoutLabel();
            this.labelWidth = this.icon == null ? 3 : 9 + this.icon.getWidth();
            // imageX is the right edge of the background, because it is drawn with a RIGHT anchor.
            // With alignLeft it is placed so that the left edge sits at x 6.
            this.imageX = (this.bounds.x + this.bounds.width) - this.labelWidth + 3;
            if (this.alignLeft) {
                this.imageX = 6 + this.imageWidth;
            }
            this.itemsStartX = this.imageX - this.imageWidth;
            if (Application.hasLowMemory) {
                this.imageX -= 5;
                this.itemsStartX -= 5;
            }
            // Items start 6 pixels inside the left edge, and each next item starts after the
            // previous width plus the gap. With itemsStartX at 100 and the widths above, the x
            // values are 106 and 142.
            int offsetX = this.itemsStartX + 6;
            for (int i = 0; i < this.items.size(); i++) {
                this.itemBounds[i][0] = offsetX;
                offsetX += this.itemBounds[i][1] + this.itemGap;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected final void paint(Graphics g) {
        paintBackground(g);
        if (Application.hasLowMemory) {
            this.height = this.lowMemoryBuffer;
        }
        GlyphFont renderer = Application.hasLowMemory ? Theme.getSelectedDigitStyle(this.colorId) : this.renderer;
        g.setColor(selectionColor);
        for (int i = 0; i < this.items.size(); i++) {
            // Converts the caller index to the stored position, so selectedIndex 0 of 3 items
            // highlights stored item 2.
            if ((this.items.size() - this.selectedIndex) - 1 == i) {
                g.fillRect(this.itemBounds[i][0], this.y + 4, this.itemBounds[i][1], this.height - 6);
            }
            renderer.drawTextRight(g, this.y, this.itemBounds[i][0] + (this.itemBounds[i][1] / 2), (short[]) this.items.elementAt(i));
            if (i < this.items.size() - 1) {
                // Draws the colon at the middle of the gap between items i and i + 1. With x 106,
                // width 26 and next x 142, that gives 142 - 5 = 137.
                renderer.drawTextRight(g, this.y, this.itemBounds[i + 1][0] - ((this.itemBounds[i + 1][0] - this.itemBounds[i][0]) - this.itemBounds[i][1]) / 2, this.separatorGlyphs);
            }
        }
    }

    protected final void paintBackground(Graphics g) {
        if (!Application.hasLowMemory) {
            // compactLayout draws the image 3 pixels lower. In low memory, a filled and outlined
            // rectangle over the same span replaces the image.
            if (Application.resourceManager.compactLayout) {
                g.drawImage(this.background, this.imageX, this.y + 3, Graphics.TOP | Graphics.RIGHT);
                return;
            } else {
                g.drawImage(this.background, this.imageX, this.y, Graphics.TOP | Graphics.RIGHT);
                return;
            }
        }
        Rect rect = new Rect(this.imageX - this.imageWidth,
                this.y, this.imageWidth, this.lowMemoryBuffer);
        g.setColor(this.fillColor);
        rect.fill(g);
        g.setColor(this.shadowColor);
        rect.outline(g);
    }

    public final void paintContent(Graphics g) {
        // Picks the chosen item before paintLabel so the label shows the current choice; paint(g,
        // baseX, baseY) does the same before paintAt.
        this.selectedItem = (short[]) this.items.elementAt((this.items.size() - this.selectedIndex) - 1);
        paintLabel(g);
    }

    public final void paint(Graphics g, int baseX, int baseY) {
        this.selectedItem = (short[]) this.items.elementAt((this.items.size() - this.selectedIndex) - 1);
        paintAt(g, baseX, baseY);
    }

    public final void run() {
    }

    public final boolean handleKey(int keyCode, boolean called) {
        switch (keyCode) {
            case -4:
                // Java keeps the sign of %, so stepping back from 0 gives -1, and the next line
                // wraps it to size - 1.
                this.selectedIndex = (this.selectedIndex - 1) % this.items.size();
                if (this.selectedIndex < 0) {
                    this.selectedIndex += this.items.size();
                }
                paint(MainCanvas.currentGraphics());
                if (this.fontMetrics != null) {
                    // The row is drawn on the current screen and also on the fontMetrics graphics
                    // when they exist, so both show the new choice.
                    paint(this.fontMetrics.getGraphics());
                }
                MainCanvas.flushCurrent();
                if (this.listener != null) {
                    this.listener.onPopupHidden(this);
                }
                return true;
            case -3:
                this.selectedIndex = (this.selectedIndex + 1) % this.items.size();
                paint(MainCanvas.currentGraphics());
                if (this.fontMetrics != null) {
                    paint(this.fontMetrics.getGraphics());
                }
                MainCanvas.flushCurrent();
                if (this.listener != null) {
                    this.listener.onPopupHidden(this);
                }
                return true;
            // Other keys return false so the caller can handle them.
            default:
                return false;
        }
    }

    protected final void onFocusChanged(boolean gained) {
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final boolean handlePointer(int x, int y) {
        for (int i = 0; i < this.items.size(); i++) {
            // The hit box covers the item's x span and the full height, starting from y + 4. A hit
            // on stored item i selects caller index size - 1 - i, and a miss falls through to the
            // base class.
            Rect itemRect = new Rect(this.itemBounds[i][0], this.y + 4, this.itemBounds[i][1], this.height);
            if (itemRect.contains(x, y)) {
                this.selectedIndex = (this.items.size() - 1) - i;
                paint(MainCanvas.currentGraphics());
                if (this.fontMetrics != null) {
                    paint(this.fontMetrics.getGraphics());
                }
                Application.appViewer.flushGraphics();
                if (this.listener != null) {
                    this.listener.onPopupHidden(this);
                    return true;
                }
                return true;
            }
        }
        return super.handlePointer(x, y);
    }
}
