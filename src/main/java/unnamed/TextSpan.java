package unnamed;

/**
 * A coloured stretch of text, [firstIndex, lastIndex) in glyph positions. GlyphFont.findRange
 * reads backColor and fontColor; -1 means no colour.
 */
public final class TextSpan {
    public int firstIndex;
    public int lastIndex;
    public int fontColor;
    public int backColor;

    public TextSpan(int firstIndex, int lastIndex, int fontColor, int backColor) {
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        this.fontColor = fontColor;
        this.backColor = backColor;
    }
}
