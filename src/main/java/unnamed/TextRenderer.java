/*
 * Draws and measures arrays of glyph codes cut from one strip image, where each code's slice lies
 * between consecutive offsets in colors. Special codes steer the loops: -5 brackets a run that is
 * re-encoded and drawn by another font picked from variant, -2 is a 2-pixel gap, -3 and -4 take no
 * space, codes above 200 are marks laid over the preceding glyph, and the two join codes fuse with
 * a following partner into one ligature glyph. The drawing methods move the pen towards smaller
 * coordinates and return the distance moved, while measure and findBreak sum the same widths
 * without drawing. Subclasses supply the encoders, and findMappedIndex maps a search hit from
 * plain text into encoded text.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public abstract class TextRenderer extends GlyphFont {

    /**
     * Gates the ligature step in every drawing loop; while false, the join codes are drawn as
     * ordinary glyphs.
     */
    protected boolean joinEnabled = false;
    /**
     * The two codes that can fuse with a following final, medial or initial partner.
     */
    protected short leftJoinChar;
    protected short rightJoinChar;
    protected short finalChar;
    protected short medialChar;
    protected short initialChar;
    /**
     * First of six consecutive ligature glyph codes: offsets 0 and 1 for a medial partner, 2 and 3
     * for initial, 4 and 5 for final, even for the left join code and odd for the right one.
     */
    protected int ligatureBase;

    public TextRenderer(int colorId, byte variant) {
        super(colorId, variant);
    }

    public TextRenderer(byte variant) {
        super(variant);
    }

    // draws one glyph with its right edge at x, optionally on a filled background
    public final int drawExtra(Graphics g, int y, int x, short ch, int color) {
        try {
            // Code -2 cuts nothing from the strip; only the optional background is filled over its
            // 2-pixel width, and the width is still returned so callers advance.
            if (ch == -2) {
                int width = measureChar(ch);
                // A color of -1 means no background fill; drawLinked passes -1 for marks.
                if (color != -1) {
                    g.setColor(color);
                    g.fillRect(x - width, y, width, this.height);
                }
                return width;
            } else if (ch == -3 || ch == -4) {
                return 0;
            } else {
                // Slice width is the gap between this code's offset and the next one, so colors
                // needs one more entry than there are codes; e.g. offsets 10 and 17 give a 7-pixel
                // glyph cut from strip column 10.
                int width = colors[ch + 1] - colors[ch];
                if (color != -1) {
                    g.setColor(color);
                    g.fillRect(x - width, y, width, this.height);
                }
                g.drawRegion(this.image, colors[ch], 0, width, this.height, Sprite.TRANS_NONE, x - width, y, Graphics.LEFT | Graphics.TOP);
                return width;
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    // draws one glyph rotated by 90 degrees, ending at y
    private int drawGlyphPlain(Graphics g, int x, int y, short ch) {
        try {
            if (ch == -2) {
                // Same width rules as drawExtra, but no background is ever filled.
                return measureChar(ch);
            } else if (ch == -3 || ch == -4) {
                return 0;
            } else {
                int width = colors[ch + 1] - colors[ch];
                // The slice is rotated with TRANS_ROT90 and placed so it ends at y, stacking
                // glyphs along the vertical axis.
                g.drawRegion(this.image, colors[ch], 0, width, this.height, Sprite.TRANS_ROT90, x, y - width, Graphics.LEFT | Graphics.TOP);
                return width;
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Starts the run one measured width past y, so the run ends at y when the drawn advance
     * matches the measured width; e.g. width 40 at y 100 draws from 140 down to 100.
     */
    public final int drawText(Graphics g, int x, int y, short[] text) {
        int width = measure(text);
        drawCentered(g, x, y + width, text);
        return width;
    }

    /**
     * Starts half the measured width past y, centring the run on y; e.g. width 40 at y 100 starts
     * at 120.
     */
    public final int drawTextRight(Graphics g, int x, int y, short[] text) {
        int width = measure(text);
        drawCentered(g, x, y + width / 2, text);
        return width;
    }

    /**
     * Walks the codes once, drawing each through drawExtra and moving the pen back by its width;
     * marks above 200 do not move the pen.
     */
    public final int drawCentered(Graphics g, int x, int y, short[] text) {
        int startY = y;
        for (int i = 0; i < text.length; i++) {
            short ch;
            if ((ch = text[i]) == -5) {
                // a run between two -5 markers is drawn with another font
                int height = drawEmbeddedText(g, x, y, text, i++);
                y -= height;
                // drawEmbeddedText got the opening marker's index while i moved to the first inner
                // code; skipping to the closing -5 lets the loop's increment step past it. A run
                // with no closing marker throws ArrayIndexOutOfBoundsException.
                while (text[i] != -5) {
                    i++;
                }
            } else if (ch == -2) {
                // A fixed 2-pixel gap with nothing drawn.
                y -= 2;
            } else if (ch > 200) {
                // The mark's glyph is its code minus 200; placing it one own width further back
                // lays it over the start of the glyph just drawn, and the pen stays put.
                ch -= 200;
                drawExtra(g, x, y + measureChar(ch), ch, -1);
            } else {
                // A join code fuses with the next code when that is a final, medial or initial
                // partner; one mark may sit between them, in which case the partner is read one
                // step further on.
                if (this.joinEnabled && (ch == this.leftJoinChar || ch == this.rightJoinChar) && i + 1 < text.length) {
                    boolean link = true;
                    short nextCh;
                    if ((nextCh = text[i + 1]) > 200) {
                        if (i + 2 >= text.length || (nextCh = text[i + 2]) != this.finalChar && nextCh != this.medialChar && nextCh != this.initialChar) {
                            link = false;
                        }
                    } else if (nextCh != this.finalChar && nextCh != this.medialChar && nextCh != this.initialChar) {
                        link = false;
                    }
                    // Without a valid partner the join code is drawn as a plain glyph.
                    if (!link) {
                        int width = drawExtra(g, x, y, ch, -1);
                        y -= width;
                        continue;
                    }
                    // E.g. the right join code before an initial partner gives ligatureBase + 3.
                    int offset = 0;
                    if (ch == this.leftJoinChar) {
                        if (nextCh == this.medialChar) {
                            offset = 0;
                        } else if (nextCh == this.initialChar) {
                            offset = 2;
                        } else if (nextCh == this.finalChar) {
                            offset = 4;
                        }
                    } else if (ch == this.rightJoinChar) {
                        if (nextCh == this.medialChar) {
                            offset = 1;
                        } else if (nextCh == this.initialChar) {
                            offset = 3;
                        } else if (nextCh == this.finalChar) {
                            offset = 5;
                        }
                    }
                    int width = drawExtra(g, x, y, (short) (this.ligatureBase + offset), -1);
                    // With a mark between the pair, the mark is drawn from the ligature's midpoint
                    // and i skips both mark and partner; otherwise only the partner is skipped.
                    if (text[i + 1] > 200) {
                        nextCh = (short) (text[i + 1] - 200);
                        drawExtra(g, x, y + measureChar(nextCh) - width / 2, nextCh, -1);
                        i += 2;
                    } else {
                        i++;
                    }
                    // The pen moves by the ligature's width alone, not by the two source glyphs.
                    y -= width;
                } else {
                    int width = drawExtra(g, x, y, ch, -1);
                    y -= width;
                }
            }
        }
        return startY - y;
    }

    /**
     * Draws src positions start to charEnd - 1 like drawCentered, but each glyph may get a
     * background: findRange is handed linkState, cs and the position, and linkState[0] is then
     * used as the fill colour, with -1 meaning none.
     */
    public final int drawLinked(Graphics g, int x, int y, CharSource src, int start, int charEnd, Vector cs) {
        int[] linkState = new int[2];
        for (int i = start; i < charEnd; i++) {
            short ch;
            if ((ch = src.charAt(i)) > 200) {
                // Marks get no fill, so a background never covers the glyph beneath them.
                linkState[0] = -1;
                linkState[1] = -1;
            } else {
                findRange(linkState, cs, i);
            }
            // The embedded run is scanned forward to its closing marker, then collected backward
            // from there.
            if (ch == -5) {
                do {
                    i++;
                } while (src.charAt(i) != -5);
                int width = drawEmbeddedTextReverse(g, x, y, src, i);
                y -= width;
            } else if (ch != -3 && ch != -4) {
                if (ch > 200) {
                    ch -= 200;
                    drawExtra(g, x, y + measureChar(ch), ch, linkState[0]);
                } else {
                    if (this.joinEnabled && (ch == this.leftJoinChar || ch == this.rightJoinChar) && i + 1 < src.length) {
                        boolean link = true;
                        short nextCh;
                        if ((nextCh = src.charAt(i + 1)) > 200) {
                            if (i + 2 >= src.length || (nextCh = src.charAt(i + 2)) != this.finalChar && nextCh != this.medialChar && nextCh != this.initialChar) {
                                link = false;
                            }
                        } else if (nextCh != this.finalChar && nextCh != this.medialChar && nextCh != this.initialChar) {
                            link = false;
                        }
                        if (!link) {
                            int width = drawExtra(g, x, y, ch, linkState[0]);
                            y -= width;
                            continue;
                        }
                        int offset = 0;
                        if (ch == this.leftJoinChar) {
                            if (nextCh == this.medialChar) {
                                offset = 0;
                            } else if (nextCh == this.initialChar) {
                                offset = 2;
                            } else if (nextCh == this.finalChar) {
                                offset = 4;
                            }
                        } else {
                            if (nextCh == this.medialChar) {
                                offset = 1;
                            } else if (nextCh == this.initialChar) {
                                offset = 3;
                            } else if (nextCh == this.finalChar) {
                                offset = 5;
                            }
                        }
                        int width = drawExtra(g, x, y, (short) (this.ligatureBase + offset), linkState[0]);
                        if (src.charAt(i + 1) > 200) {
                            nextCh = (short) (src.charAt(i + 1) - 200);
                            // The in-between mark is drawn without background even when the
                            // ligature got one.
                            drawExtra(g, x, y + measureChar(nextCh) - width / 2, nextCh, -1);
                            i += 2;
                        } else {
                            i++;
                        }
                        y -= width;
                    } else {
                        int width = drawExtra(g, x, y, ch, linkState[0]);
                        y -= width;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Vertical counterpart of drawCentered over src positions start to charEnd - 1, using rotated
     * glyphs with no background and returning the distance moved.
     */
    public final int drawSegment(Graphics g, int x, int y, CharSource src, int start, int charEnd) {
        int startY = y;
        for (int i = start; i < charEnd; i++) {
            short ch;
            if ((ch = src.charAt(i)) == -5) {
                do {
                    i++;
                } while (src.charAt(i) != -5);
                // i already points at the closing marker, which is where drawEmbeddedTextReverse
                // starts reading, and the loop increment then steps past it.
                y -= drawEmbeddedTextReverse(g, x, y, src, i);
            } else if (ch != -3 && ch != -4) {
                if (ch == -2) {
                    y -= 2;
                } else if (ch > 200) {
                    ch -= 200;
                    drawGlyphPlain(g, x, y + measureChar(ch), ch);
                } else {
                    if (this.joinEnabled && (ch == this.leftJoinChar || ch == this.rightJoinChar) && i + 1 < src.length) {
                        boolean link = true;
                        short nextCh;
                        if ((nextCh = src.charAt(i + 1)) > 200) {
                            if (i + 2 >= src.length || (nextCh = src.charAt(i + 2)) != this.finalChar && nextCh != this.medialChar && nextCh != this.initialChar) {
                                link = false;
                            }
                        } else if (nextCh != this.finalChar && nextCh != this.medialChar && nextCh != this.initialChar) {
                            link = false;
                        }
                        if (!link) {
                            int width = drawGlyphPlain(g, x, y, ch);
                            y -= width;
                            continue;
                        }
                        int offset = 0;
                        if (ch == this.leftJoinChar) {
                            if (nextCh == this.medialChar) {
                                offset = 0;
                            } else if (nextCh == this.initialChar) {
                                offset = 2;
                            } else if (nextCh == this.finalChar) {
                                offset = 4;
                            }
                        } else {
                            if (nextCh == this.medialChar) {
                                offset = 1;
                            } else if (nextCh == this.initialChar) {
                                offset = 3;
                            } else if (nextCh == this.finalChar) {
                                offset = 5;
                            }
                        }
                        int width = drawGlyphPlain(g, x, y, (short) (this.ligatureBase + offset));
                        if (src.charAt(i + 1) > 200) {
                            nextCh = (short) (src.charAt(i + 1) - 200);
                            drawGlyphPlain(g, x, y + measureChar(nextCh) - width / 2, nextCh);
                            i += 2;
                        } else {
                            i++;
                        }
                        y -= width;
                    } else {
                        int width = drawGlyphPlain(g, x, y, ch);
                        y -= width;
                    }
                }
            }
        }
        return startY - y;
    }

    /**
     * Same walk as drawSegment over a whole array; AlignedTextItem uses it when its dirty flag is
     * set.
     */
    public final int drawJustified(Graphics g, int x, int y, short[] text) {
        int startY = y;
        int charEnd = text.length;
        for (int i = 0; i < charEnd; i++) {
            short ch;
            if ((ch = text[i]) == -5) {
                do {
                    i++;
                } while (text[i] != -5);
                // The array is wrapped in a CharSource so the backward collector can read it.
                int width = drawEmbeddedTextReverse(g, x, y, new CharSource(text), i);
                y -= width;
            } else if (ch != -3 && ch != -4) {
                if (ch == -2) {
                    y -= 2;
                } else if (ch > 200) {
                    ch -= 200;
                    drawGlyphPlain(g, x, y + measureChar(ch), ch);
                } else {
                    if (this.joinEnabled && (ch == this.leftJoinChar || ch == this.rightJoinChar) && i + 1 < text.length) {
                        boolean link = true;
                        short nextCh;
                        if ((nextCh = text[i + 1]) > 200) {
                            if (i + 2 >= text.length || (nextCh = text[i + 2]) != this.finalChar && nextCh != this.medialChar && nextCh != this.initialChar) {
                                link = false;
                            }
                        } else if (nextCh != this.finalChar && nextCh != this.medialChar && nextCh != this.initialChar) {
                            link = false;
                        }
                        if (!link) {
                            int width = drawGlyphPlain(g, x, y, ch);
                            y -= width;
                            continue;
                        }
                        int offset = 0;
                        if (ch == this.leftJoinChar) {
                            if (nextCh == this.medialChar) {
                                offset = 0;
                            } else if (nextCh == this.initialChar) {
                                offset = 2;
                            } else if (nextCh == this.finalChar) {
                                offset = 4;
                            }
                        } else if (ch == this.rightJoinChar) {
                            if (nextCh == this.medialChar) {
                                offset = 1;
                            } else if (nextCh == this.initialChar) {
                                offset = 3;
                            } else if (nextCh == this.finalChar) {
                                offset = 5;
                            }
                        }
                        int width = drawGlyphPlain(g, x, y, (short) (this.ligatureBase + offset));
                        if (text[i + 1] > 200) {
                            nextCh = (short) (text[i + 1] - 200);
                            drawGlyphPlain(g, x, y + measureChar(nextCh) - width / 2, nextCh);
                            i += 2;
                        } else {
                            i++;
                        }
                        y -= width;
                    } else {
                        int width = drawGlyphPlain(g, x, y, ch);
                        y -= width;
                    }
                }
            }
        }
        return startY - y;
    }

    /**
     * Called with i at the opening marker; the first increment moves to the first inner code.
     * Inner values are cast to char and re-encoded by the other font, so they are treated as
     * characters, not glyph codes.
     */
    private int drawEmbeddedText(Graphics g, int x, int y, short[] text, int i) {
        i++;
        FontBase renderer = this.selectRenderer();
        StringBuffer sb = new StringBuffer();
        while (text[i] != -5) {
            sb.append((char) text[i++]);
        }
        int width = renderer.drawCentered(g, x, y, renderer.encodeBuffer(sb));
        return width;
    }

    /**
     * Called with i at the closing marker; walking back and inserting at the front rebuilds the
     * run in forward order, e.g. inner values p, q, r are read r, q, p and end up as pqr. Drawing
     * is shifted 2 pixels along x.
     */
    private int drawEmbeddedTextReverse(Graphics g, int x, int y, CharSource src, int i) {
        i--;
        FontBase renderer = this.selectRenderer();
        StringBuffer sb = new StringBuffer();
        while (src.charAt(i) != -5) {
            sb.insert(0, (char) src.charAt(i--));
        }
        int width = renderer.drawCentered(g, x + 2, y, renderer.encodeBuffer(sb));
        return width;
    }

    /**
     * Picks the font for embedded runs from variant: up to 12, 13 to 14, and above 14 each select
     * a different class, with the instance returned for this colorId.
     */
    private FontBase selectRenderer() {
        if (this.variant <= 12) {
            return LegacyTextCodec.getInstanceFor(this.colorId);
        } else if (this.variant <= 14) {
            return MidTextCodec.getInstanceFor(this.colorId);
        } else {
            return EnglishFont.getInstanceFor(this.colorId);
        }
    }

    /**
     * Sums the widths drawing uses: colors slices, 2 for -2, 0 for marks and -3 or -4, and the
     * other font's measure for embedded runs. Ligatures are not applied here, so a fused pair
     * counts as both source glyphs.
     */
    public final int measure(short[] text) {
        int width = 0;
        try {
            for (int i = 0; i < text.length; i++) {
                short ch;
                if ((ch = text[i]) == -5) {
                    FontBase renderer = selectRenderer();
                    StringBuffer sb = new StringBuffer();
                    // j reads the run while i is advanced separately to the closing marker, which
                    // the loop increment then steps over.
                    int j = i + 1;
                    while (text[j] != -5) {
                        sb.append((char) text[j++]);
                    }
                    width += renderer.measure(renderer.encodeBuffer(sb));
                    i++;
                    while (text[i] != -5) {
                        i++;
                    }
                } else if (ch == -2) {
                    width += 2;
                } else if (ch <= 200 && ch != -3 && ch != -4) {
                    width += (colors[ch + 1] - colors[ch]);
                }
            }
        } catch (Exception ex) {
        }
        // On any exception, e.g. a run with no closing marker, the width summed so far is
        // returned.
        return width;
    }

    /**
     * Marks above 200 count zero here because they overlap an earlier glyph; callers subtract 200
     * first when they need a mark's own width.
     */
    public final int measureChar(short c) {
        int width;
        if (c == -2) {
            width = 2;
        } else if (c > 200 || c == -3 || c == -4) {
            width = 0;
        } else {
            width = colors[c + 1] - colors[c];
        }
        return width;
    }

    /**
     * Returns the summed width of src positions start to end - 1, not a position. Embedded runs
     * are measured character by character with the other font's charWidth instead of being
     * re-encoded, and their scan may pass end to reach the closing marker.
     */
    public final int findBreak(CharSource src, int start, int end) {
        int width = 0;
        FontBase renderer = this.selectRenderer();
        try {
            for (int i = start; i < end; i++) {
                short ch;
                if ((ch = src.charAt(i)) == -5) {
                    i++;
                    while ((ch = src.charAt(i)) != -5) {
                        width += renderer.charWidth((char) ch);
                        i++;
                    }
                } else if (ch > 200 || ch == -3 || ch == -4) {
                } else if (ch == -2) {
                    width += 2;
                } else {
                    width += (colors[ch + 1] - colors[ch]);
                }
            }
        } catch (Exception ex) {
        }
        return width;
    }

    public short[] encodeString(String text) {
        // Wraps the string in a buffer and defers to the subclass's encodeBuffer.
        return encodeBuffer(new StringBuffer(text));
    }

    public abstract short[] encodeText(String text);

    public abstract short[] encodeBuffer(StringBuffer text);

    public abstract short[] encodeBufferOptions(StringBuffer text, boolean joinMode);

    /**
     * Replaces U+06A9 by U+0643 always, and U+06CC by U+064A only when Theme.type is 0.
     */
    public final String formatText(String text) {
        if (Theme.type == 0) {
            text = text.replace('\u06cc', '\u064a');
        }
        text = text.replace('\u06a9', '\u0643');
        return text;
    }

    // maps a match in the plain text to start and end positions in the encoded text, which also holds marks
    public static int[] findMappedIndex(StringBuffer src, StringBuffer encoded, String search, int mappedStart) {
        // Paired tables: each entry here is replaced by the same-index entry of the next array, so
        // the first six two-character sequences shrink to one letter a to f, line-break sequences
        // become one carriage return, and U+0640 vanishes.
        String[] startTags = new String[]{"\u0651\u064e", "\u0651\u0650", "\u0651\u064f", "\u0651\u064b", "\u0651\u064d", "\u0651\u064c", "\n\r", "\r\n", "\n", "\u200c", "\u200f", "\u06a9", "\u06cc", "\u0640", ",", "\u0649", "\u0652\u0621"};
        String[] emptyTags = new String[]{"a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "\u0643", "\u064a", "", "\u060c", "\u064a", "\u0621"};

        String[] endTags = new String[]{"\u0651\u064e", "\u0651\u0650", "\u0651\u064f", "\u0651\u064b", "\u0651\u064d", "\u0651\u064c", "\n\r", "\r\n", "\n", "\u200c", "\u200f", "\u06a9", "\u0640", ",", "\u0649", "\u0652\u0621"};
        String[] reverseEmpty = new String[]{"a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "\u0643", "", "\u060c", "\u06cc", "\u0621"};

        // Theme.type 1 switches to tables that lack the U+06CC entry and map U+0649 to U+06CC
        // instead of U+064A.
        String[] sv = Theme.type == 1 ? endTags : startTags;
        String[] rv = Theme.type == 1 ? reverseEmpty : emptyTags;
        String srcText = src.toString();
        int srcIndex;
        // A miss returns -1 in all three slots.
        if ((srcIndex = srcText.indexOf(search.toString(), mappedStart)) == -1) {
            return new int[]{-1, -1, -1};
        }
        // orgIndex keeps the plain-text position for the third result slot.
        int orgIndex = srcIndex;
        int endIndex = srcIndex + search.length();
        StringBuffer sb;
        // sb is a separate copy of encoded, so the substitutions below leave the caller's buffer
        // unchanged.
        String encodedText = (sb = new StringBuffer(encoded.toString())).toString();
        // The bound re-reads srcIndex, so each extra char counted pushes the scan one place
        // further. The start ends up shifted past every such char in front of it, up to and
        // including srcIndex itself, which may still be a mark.
        for (int i = 0; i <= srcIndex; i++) {
            char c;
            if ((c = encodedText.charAt(i)) == '\u064e' || c == '\u064f' || c == '\u0650' || c == '\u064b' || c == '\u064c' || c == '\u064d' || c == '\u0651' || c == '\u0652' || c == 'a' || c == 'b' || c == 'c' || c == 'd' || c == 'e' || c == 'f') {
                srcIndex++;
                endIndex++;
            }
        }
        // Marks inside the match lengthen the end the same way, starting after srcIndex because
        // the first loop already checked it. E.g. a match at 3 of length 2 with one mark at
        // encoded position 1: the first loop gives start 4 and end 6, and this loop checks
        // position 5.
        for (int i = srcIndex + 1; i < endIndex; i++) {
            char c;
            if ((c = encodedText.charAt(i)) == '\u064e' || c == '\u064f' || c == '\u0650' || c == '\u064b' || c == '\u064c' || c == '\u064d' || c == '\u0651' || c == '\u0652' || c == 'a' || c == 'b' || c == 'c' || c == 'd' || c == 'e' || c == 'f') {
                endIndex++;
            }
        }
        // Each pattern is replaced from the front until none is left or one is found at or after
        // the end. Each replacement before the end shortens the end by the length difference, and
        // one before the start also shortens the start; e.g. a CR LF pair before the match moves
        // both back by one.
        for (int i = 0; i < sv.length; i++) {
            int found;
            while ((found = sb.toString().indexOf(sv[i])) >= 0) {
                if (found < srcIndex) {
                    srcIndex -= sv[i].length() - rv[i].length();
                }
                if (found >= endIndex) {
                    break;
                }
                endIndex -= sv[i].length() - rv[i].length();
                sb.delete(found, found + sv[i].length());
                sb.insert(found, rv[i]);
            }
        }
        // Start and end refer to the substituted encoded text; the third slot is the plain-text
        // index.
        return new int[]{srcIndex, endIndex, orgIndex};
    }

}
