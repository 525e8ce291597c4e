package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image tiling and three-slice stretching. The two ints after the image are the widths (or
 * heights) of its ends: they are left out of the repeat.
 */
public final class ImageUtil {

    /**
     * Repeats the image's columns between the two ends along a row from (x, y), over width px.
     */
    public static void tileHorizontal(Graphics g, int y, int x, int width, Image img, int startCap, int endCap) {
        int step = img.getWidth() - startCap - endCap;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(x, y, width, img.getHeight());
        for (int tx = x; tx < x + width; tx += step)
            g.drawRegion(img, startCap, 0, step, img.getHeight(), Sprite.TRANS_NONE, tx, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Repeats the image's rows between the two ends down a column from (x, y), over height px.
     */
    public static void tileVertical(Graphics g, int x, int y, int height, Image img, int startCap, int endCap) {
        int step = img.getHeight() - startCap - endCap;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(x, y, img.getWidth(), height);
        for (int ty = y; ty < y + height; ty += step)
            g.drawRegion(img, 0, startCap, img.getWidth(), step, Sprite.TRANS_NONE, x, ty, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * A copy of src widened to width: the left and right ends stay as they are and the columns
     * between them repeat. Transparency is kept.
     */
    public static Image stretch(int width, Image src, int leftCap, int rightCap) {
        int srcWidth = src.getWidth();
        int height = src.getHeight();
        int middle = srcWidth - leftCap - rightCap;
        int[] source = new int[srcWidth * height];
        src.getRGB(source, 0, srcWidth, 0, 0, srcWidth, height);
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            int from = row * srcWidth;
            int to = row * width;
            for (int x = 0; x < width; x++) {
                int sx;
                if (x < leftCap)
                    sx = x;
                else if (x >= width - rightCap)
                    sx = srcWidth - (width - x);
                else
                    sx = leftCap + (x - leftCap) % middle;
                pixels[to + x] = source[from + sx];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
