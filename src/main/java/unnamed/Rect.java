package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle: x and y are the top-left corner.
 */
public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect() {
    }

    public Rect(Rect r) {
        this(r.x, r.y, r.width, r.height);
    }

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final int right() {
        return x + width;
    }

    public final int bottom() {
        return y + height;
    }

    public final int getY() {
        return y;
    }

    public final int getLeft() {
        return x;
    }

    public final int getBottom() {
        return bottom();
    }

    public final boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /** Shrinks the rectangle by n on every side. */
    public final void inset(int n) {
        x += n;
        y += n;
        width -= 2 * n;
        height -= 2 * n;
    }

    /** The part of this rectangle inside the given one; empty (0 by 0) when they do not meet. */
    public final Rect intersection(int rx, int ry, int rw, int rh) {
        int left = Math.max(x, rx);
        int top = Math.max(y, ry);
        int w = Math.min(x + width, rx + rw) - left;
        int h = Math.min(y + height, ry + rh) - top;
        if (w <= 0 || h <= 0)
            return new Rect(left, top, 0, 0);
        return new Rect(left, top, w, h);
    }

    public final Rect intersect(int rx, int ry, int rw, int rh) {
        return intersection(rx, ry, rw, rh);
    }

    /** Fills the rectangle in the current colour. */
    public final void fill(Graphics g) {
        g.fillRect(x, y, width, height);
    }

    public final void draw(Graphics g) {
        fill(g);
    }

    /** Draws the outline in the current colour, one pixel past the right and bottom edges. */
    public final void outline(Graphics g) {
        g.drawRect(x, y, width, height);
    }

    public final void drawOutline(Graphics g) {
        outline(g);
    }

    public final void drawBorder(Graphics g) {
        outline(g);
    }
}
