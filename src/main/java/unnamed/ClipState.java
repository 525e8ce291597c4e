/*
 * Saves the clip of one Graphics before narrowing it and puts it back later. Callers pair
 * setClipRect, setClipRegion or intersectClip with a following restoreClip on the same object.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ClipState {
    
    private Graphics graphics;

    private int savedClipX;
    
    private int savedClipY;
    
    private int savedClipWidth;
    
    private int savedClipHeight;
    
    public ClipState(Graphics g) {
        graphics = g;
    }

    public final boolean setClipRect(int x, int y, int width, int height) {
        // A zero-area rectangle is refused and false is returned. The clip and the saved values
        // stay as they were, so a later restoreClip brings back whatever was saved before.
        if (width*height == 0)
            return false;
        savedClipX = graphics.getClipX();
        savedClipY = graphics.getClipY();
        savedClipWidth = graphics.getClipWidth();
        savedClipHeight = graphics.getClipHeight();
        graphics.setClip(x, y, width, height);
        return true;
    }
    
    /**
     * The clip is saved before intersecting, and setClipRect saves the same values again. When the
     * Rect from intersection has zero area, the clip is left unchanged and false is returned.
     */
    public final boolean intersectClip(int x, int y, int width, int height) {
        savedClipX = graphics.getClipX();
        savedClipY = graphics.getClipY();
        savedClipWidth = graphics.getClipWidth();
        savedClipHeight = graphics.getClipHeight();
        return setClipRegion(new Rect(savedClipX, savedClipY, savedClipWidth, savedClipHeight)
                .intersection(x, y, width, height));
    }
    
    public final void restoreClip() {
        graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }
    
    public final boolean setClipRegion(Rect rect) {
        return setClipRect(rect.x, rect.y, rect.width, rect.height);
    }
}
