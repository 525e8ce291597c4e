/*
 * Widget that shows a fixed array of glyph codes in one GlyphFont, in the colour chosen by index.
 * It never takes touches because hitTest returns false, and paint picks a drawing routine from the
 * dirty flag and alignment.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AlignedTextItem extends Widget {

    private short[] items;
    private GlyphFont target;
    private int index;
    private int alignment;

    public AlignedTextItem(short[] items, GlyphFont target, int index, int alignment) {
        this.items = items;
        this.target = target;
        this.index = index;
        this.alignment = alignment;
        this.bounds = new Rect();
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        this.bounds = new Rect(width, 0, height, this.target.height);
    }

    public final boolean hitTest(int x, int y) {
        return false;
    }

    public final int getHeight() {
        // Copies the font's current line height into bounds before the base class reports the
        // height.
        this.bounds.height = this.target.height;
        return super.getHeight();
    }

    public final void paint(Graphics g, int x, int y) {
        this.target.setColorId(this.index);
        // When dirty is set, alignment is ignored and the rotated drawJustified path is used from
        // the top of bounds.
        if (this.dirty) {
            this.target.drawJustified(g, x, this.bounds.getY(), this.items);
            return;
        }
        // Alignment 0, 1 and 2 pick drawText, drawCentered and drawTextRight at the vertical
        // middle of bounds; other values draw nothing.
        switch (this.alignment) {
            case 0: {
                this.target.drawText(g, x, this.bounds.y + this.bounds.height / 2, this.items);
                return;
            }
            case 2: {
                this.target.drawTextRight(g, x, this.bounds.y + this.bounds.height / 2, this.items);
                return;
            }
            case 1: {
                this.target.drawCentered(g, x, this.bounds.y + this.bounds.height / 2, this.items);
                return;
            }
            default: {
                return;
            }
        }
    }
}
