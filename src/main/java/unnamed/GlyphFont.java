/*
 * Base of the bitmap glyph fonts: subclasses draw, measure and encode text, while this class keeps
 * the glyph sheet for the current color id. setColorId turns an id into a tint, asks the
 * subclass's createImage for that sheet and reads height from it. tintImage makes a copy of a
 * sheet recolored with one RGB value, and findRange picks the colors of the span that covers a
 * character index.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public abstract class GlyphFont {
    /**
     * The sheet for colorId; it is null until the first setColorId, which both constructors call.
     */
    protected Image image = null;
    protected Image currentImage, cachedImage;
    public int height;
    protected final int variant;
    protected int colorId;
    protected int[] colors;

    public GlyphFont(int mode, byte variant) {
        this.variant = variant;
        setColorId(mode);
    }

    public GlyphFont(byte variant) {
        this.variant = variant;
        setColorId(0);
    }

    public abstract int drawText(Graphics graphics, int x, int y, short[] chars);

    public abstract int drawTextRight(Graphics graphics, int x, int y, short[] chars);

    public abstract int drawCentered(Graphics graphics, int x, int y,
            short[] chars);

    public abstract int drawLinked(Graphics graphics, int x, int y,
            CharSource charSource, int start, int end, Vector spans);

    public abstract int drawSegment(Graphics graphics, int x,
            int y, CharSource charSource, int start, int end);

    /**
     * Draws nothing and reports 0 unless a subclass overrides it.
     */
    public int drawExtra(Graphics graphics, int x, int y, short tagMod, int tag) {
        return 0;
    }

    public abstract int drawJustified(Graphics graphics, int x,
            int y, short[] chars);

    public abstract int measure(short[] chars);

    public abstract int measureChar(short chars);

    public abstract int findBreak(CharSource charSource, int start, int end);

    public abstract short[] encodeString(String str);

    public abstract short[] encodeBuffer(StringBuffer stringBuffer);

    /**
     * The final methods from here to setColor only forward to the abstract methods above or to
     * setColorId.
     */
    public final int drawTextLeft(Graphics graphics, int x, int y, short[] chars) { return drawText(graphics, x, y, chars); }

    public final int drawExtra(Graphics graphics, int x, int y, short[] chars) { return drawText(graphics, x, y, chars); }

    public final int getTextWidth(short[] chars) { return measure(chars); }

    public final void setColor(int mode) { setColorId(mode); }

    public final int getColorId() {
        return colorId;
    }

    public final void setColorId(int mode) {
        // negative ids select the same color
        if (mode < 0) {
            mode = -mode;
        }

        // colorId starts at 0, so the image test lets the first call with id 0 still build a
        // sheet; a repeat of the current id keeps the sheet it has.
        if (mode == colorId && image != null) {
            return;
        }

        colorId = mode;
        try {

            // larger ids are the tint color itself
            if (mode > 10 && mode != 1) {

                // For example, id 0xE1E1E1 is used as the tint as it is; the switch is skipped, so
                // height is read here before returning.
                image = createImage(mode);
                height = image.getHeight();

                return;
            }

            switch (mode) {

                // Id 0 passes tint 0 to createImage.
                case 0:
                    image = createImage(0);
                    break;

                // 16777215 == Normal White
                case 1:
                    image = createImage(0xFFFFFF);
                    break;

                // 11141120 == Normal Red
                case 2:
                    image = createImage(0xAA0000);
                    break;

                // Ids 3 and 4 use the same white tint as id 1; ids 5 to 10 reach default, which
                // keeps the previous sheet under the new colorId.
                case 3:
                    image = createImage(0xFFFFFF);
                    break;

                case 4:
                    image = createImage(0xFFFFFF);
                    break;

                default:
                    break;
            }
        } catch (IOException e) {

        }
        // height follows whichever sheet is now current.
        height = image.getHeight();

    }

    protected abstract Image createImage(int tintColor) throws IOException;

    protected final Image deriveImage(Image imageRGB, int tintColor) { return tintImage(imageRGB, tintColor); }

    protected final Image tintImage(Image imageRGB, int tintColor) {
        // Test for gathering each tintColor being used
        if (Application.hasLowMemory
                && tintColor != 0xE1E1E1) {
            System.out.println(this.getClass() + ":"
                    + Integer.toHexString(tintColor));
        }

        int w = imageRGB.getWidth();
        int h = imageRGB.getHeight();
        // One int per pixel, row after row, because getRGB is given scanlength w.
        int[] pixels = new int[w * h];
        imageRGB.getRGB(pixels, 0, w, 0, 0, w, h);

        int length = pixels.length;
        int i = 0;

        while (i < length) {
            // Each pixel keeps its alpha and takes the tint as its RGB, e.g. 0x80123456 with tint
            // 0xAA0000 becomes 0x80AA0000. The tint must fit in 24 bits, or the addition carries
            // into the alpha byte.
            pixels[i] = (pixels[i] & 0xff000000) + tintColor;
            i++;
        }

        // Passing true keeps the per-pixel alpha.
        Image img = Image.createRGBImage(pixels, w, h, true);
        // The pixel array is garbage once the image exists; gc asks for its memory back at once.
        System.gc();

        return img;
    }

    /**
     * Sets -1 and -1 when no span covers index. lastIndex is exclusive, and later spans win: with
     * [0,100) and [10,20), index 15 takes the second span's colors.
     */
    public static void findRange(int[] targetRange, Vector ranges, int index) {

        // Reset first, so a miss or a null list reads as -1, -1; targetRange needs at least two
        // slots.
        targetRange[0] = -1;
        targetRange[1] = -1;

        if (ranges == null)
            return;

        for (int i = 0; i < ranges.size(); i++) {

            TextSpan span = (TextSpan) ranges.elementAt(i);

            // There is no break, so the scan runs to the end and the last matching span wins.
            if (index >= span.firstIndex && index < span.lastIndex) {

                targetRange[0] = span.backColor;
                targetRange[1] = span.fontColor;

            }

        }

    }

    /**
     * Returns text as given unless a subclass overrides it.
     */
    public String formatText(String text) {
        return text;
    }
}
