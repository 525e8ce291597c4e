package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Left-to-right bitmap font (the Latin fonts). Glyph code c is characters.charAt(c), drawn from
 * the strip between offsets[c] and offsets[c + 1]; -2 is a 2 px space and -3 and -4 take no
 * space. Strings are stored in reading order and drawn from left to right. As in TextRenderer,
 * the drawing methods take the top first and the pen position second.
 */
public abstract class FontBase extends GlyphFont {
    protected int[] offsets;
    protected String characters;

    public FontBase(byte variant) {
        super(variant);
    }

    protected abstract Image getScaledImage(int tintColor) throws IOException;

    protected final Image createImage(int tintColor) throws IOException {
        return getScaledImage(tintColor);
    }

    /**
     * Draws one glyph with its left edge at left and returns its width.
     */
    public final int drawChar(Graphics g, int top, int left, short code) {
        if (code < 0) {
            return measureChar(code);
        }
        int width = offsets[code + 1] - offsets[code];
        g.drawRegion(image, offsets[code], 0, width, height, Sprite.TRANS_NONE, left, top, Graphics.LEFT | Graphics.TOP);
        return width;
    }

    /**
     * As TextRenderer.drawExtra: one glyph with its right edge at right, on a fill of color unless
     * color is -1.
     */
    public final int drawExtra(Graphics g, int top, int right, short code, int color) {
        int width = measureChar(code);
        if (color != -1) {
            g.setColor(color);
            g.fillRect(right - width, top, width, height);
        }
        drawChar(g, top, right - width, code);
        return width;
    }

    /**
     * Left edge at left.
     */
    public final int drawText(Graphics g, int top, int left, short[] text) {
        int x = left;
        for (int i = 0; i < text.length; i++) {
            x += drawChar(g, top, x, text[i]);
        }
        return x - left;
    }

    /**
     * Right edge at right, as TextRenderer.drawCentered ends its text there.
     */
    public final int drawCentered(Graphics g, int top, int right, short[] text) {
        int width = measure(text);
        drawText(g, top, right - width, text);
        return width;
    }

    /**
     * Centred on center.
     */
    public final int drawTextRight(Graphics g, int top, int center, short[] text) {
        int width = measure(text);
        drawText(g, top, center - width / 2, text);
        return width;
    }

    /**
     * Draws src[start, end) from left, each glyph on the background colour that findRange gives
     * for its position (-1 for none).
     */
    public final int drawLinked(Graphics g, int top, int left, CharSource src, int start, int end, Vector spans) {
        int[] colors = new int[2];
        int x = left;
        for (int i = start; i < end; i++) {
            short c = src.charAt(i);
            findRange(colors, spans, i);
            if (colors[0] != -1) {
                g.setColor(colors[0]);
                g.fillRect(x, top, measureChar(c), height);
            }
            x += drawChar(g, top, x, c);
        }
        return x - left;
    }

    /**
     * Rotated by a quarter turn, reading downward. Like TextRenderer.drawSegment, the text covers
     * [y - width, y] and the width is returned.
     */
    public final int drawSegment(Graphics g, int x, int y, CharSource src, int start, int end) {
        int width = findBreak(src, start, end);
        int pos = y - width;
        for (int i = start; i < end; i++) {
            short c = src.charAt(i);
            int w = measureChar(c);
            if (c >= 0) {
                g.drawRegion(image, offsets[c], 0, w, height, Sprite.TRANS_ROT90, x, pos, Graphics.LEFT | Graphics.TOP);
            }
            pos += w;
        }
        return width;
    }

    public final int drawJustified(Graphics g, int x, int y, short[] text) {
        return drawSegment(g, x, y, new CharSource(text), 0, text.length);
    }

    public final int measure(short[] text) {
        int width = 0;
        for (int i = 0; i < text.length; i++) {
            width += measureChar(text[i]);
        }
        return width;
    }

    public final int measureChar(short c) {
        if (c == -2) {
            return 2;
        } else if (c < 0) {
            return 0;
        }
        return offsets[c + 1] - offsets[c];
    }

    public final int charWidth(short c) {
        return measureChar(c);
    }

    /**
     * Width of the glyph a raw character would be encoded to; 0 for a character the font lacks.
     */
    public final int charWidth(char c) {
        if (c == ' ') {
            return 2;
        }
        int k = characters.indexOf(c);
        return k < 0 ? 0 : offsets[k + 1] - offsets[k];
    }

    /**
     * Pixel width of src[start, end).
     */
    public final int findBreak(CharSource src, int start, int end) {
        int width = 0;
        for (int i = start; i < end; i++) {
            width += measureChar(src.charAt(i));
        }
        return width;
    }

    public final short[] encodeString(String text) {
        return encodeBuffer(new StringBuffer(text));
    }

    /**
     * A space becomes -2 and a line break -3; characters the font lacks are left out.
     */
    public final short[] encodeBuffer(StringBuffer text) {
        short[] codes = new short[text.length()];
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int k = characters.indexOf(c);
            if (c == ' ') {
                codes[len++] = -2;
            } else if (c == '\r' || c == '\n') {
                codes[len++] = -3;
            } else if (k >= 0) {
                codes[len++] = (short) k;
            }
        }
        short[] result = new short[len];
        System.arraycopy(codes, 0, result, 0, len);
        return result;
    }
}
