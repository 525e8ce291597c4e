/*
 * Turns a key into glyph codes through the item's font on the first measure or paint, so setFont
 * must come before either. localize only changes the drawn text if it runs before that first
 * encoding. paint picks one of two layouts by font type, centres the text vertically in the row,
 * clips it to where the row meets the band from clipTop to clipBottom, and reloads any icon from
 * its path on each call. Icon slots are 10 or 20 pixels per platformType unit and count only after
 * setIconsVisible(true). The static padding of 1 pixel separates content from the row edges.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.SaveData;

/**
 * A menu row with text and optional left and right icons. The text is encoded lazily from textKey.
 * FontBase fonts lay it out left to right, other fonts mirrored.
 */
public class TextItem
{
    private static int padding;
    protected GlyphFont font;
    /**
     * Glyph codes to draw. It stays null until the first getWidth or getTextChars call when only a
     * key was given, and once set it is not rebuilt from textKey.
     */
    protected short[] textChars;
    public String textKey;
    public int index;
    private String leftIconPath;
    private String rightIconPath;
    protected Image leftIcon;
    public Image rightIcon;
    protected boolean selected;
    private int borderColor;
    private Image cachedImage;
    public int offsetX;
    public int offsetY;
    private boolean highlighted;
    /**
     * Starts at -1 and is subtracted from the text x in the left-to-right layout, so the text sits
     * one pixel further right. The mirrored layout does not use it.
     */
    private int scrollOffset;
    private boolean iconsVisible;
    private boolean centered;
    private boolean focused;
    /**
     * -1 means no override; only the mirrored layout lets it replace colorId.
     */
    private int forcedColor;

    public TextItem(final int index, final short[] textChars) {
        this(index, null, textChars, null, -1);
    }

    public TextItem(final int index, final String leftIconPath, final short[] textChars, final String textKey) {
        this(index, leftIconPath, textChars, textKey, -1);
    }

    public TextItem(final int index, final String leftIconPath, final short[] textChars, final String textKey, final int color) {
        this.leftIcon = null;
        this.rightIcon = null;
        this.selected = false;
        this.borderColor = 16053235;
        this.cachedImage = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.highlighted = false;
        this.scrollOffset = -1;
        this.centered = false;
        this.focused = false;
        this.forcedColor = -1;
        this.textChars = textChars;
        this.textKey = textKey;
        this.leftIconPath = leftIconPath;
        this.index = index;
        this.forcedColor = -1;
    }

    /**
     * Leaves textChars null, so the text is encoded from textKey on first use with whatever font
     * is set at that time.
     */
    public TextItem(final int index, final String textKey) {
        this.leftIcon = null;
        this.rightIcon = null;
        this.selected = false;
        this.borderColor = 16053235;
        this.cachedImage = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.highlighted = false;
        this.scrollOffset = -1;
        this.centered = false;
        this.focused = false;
        this.forcedColor = -1;
        this.textChars = null;
        this.textKey = textKey;
        this.leftIconPath = null;
        this.index = index;
    }

    /**
     * Encodes textKey on first use, so font must be set first when the item was built from a key.
     * Icons count 10 per platform unit on low-memory devices and 20 otherwise, as paint draws them.
     */
    public int getWidth() {
        if (this.textChars == null) {
            this.textChars = this.font.encodeBuffer(new StringBuffer(this.textKey));
        }
        final int iconWidth = this.iconsVisible ? ((Application.hasLowMemory ? 10 : 20) * SaveData.platformType) : 0;
        // Only one icon slot is counted here, unlike measureIconWidth. For example, text measuring
        // 50 with icons visible, platformType 1 and normal memory gives 50 + 1 + 20 = 71.
        return this.font.measure(this.textChars) + TextItem.padding + iconWidth;
    }

    public final void setFont(final GlyphFont font) {
        this.font = font;
    }

    public short[] getTextChars() {
        if (this.textChars == null) {
            this.textChars = this.font.encodeBuffer(new StringBuffer(this.textKey));
        }
        return this.textChars;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(final boolean selected) {
        this.cachedImage = null;
        this.selected = selected;
    }

    /**
     * Text is centred vertically in the row: a 30-pixel row with a 14-pixel font draws at top + 8.
     * When the item is not centred and its text rectangle misses the band from clipTop to
     * clipBottom, nothing is drawn, icons included.
     */
    public void paint(final Graphics graphics, int colorId, final int right, final int left, final int top, final int textOffset, final int clipTop, final int clipBottom, final int rowHeight) {
        // FontBase fonts are laid out from the left edge, all others from the right edge
        if (this.font instanceof FontBase) {
            this.font.setColorId(colorId);
            int iconSize = 20;
            if (Application.hasLowMemory) {
                iconSize = 10;
            }
            int iconWidth = this.iconsVisible ? (iconSize * SaveData.platformType) : 0;
            // Text starts after the left icon slot plus a 3-pixel gap. On platformType 1 with
            // normal memory and icons visible, textShift is 23, so the text x is left + 1 + 23 + 1
            // = left + 25 at the default scrollOffset.
            final int textShift = iconWidth + 3;
            int rightIconWidth = 0;
            if (this.rightIconPath != null) {
                rightIconWidth += (this.iconsVisible ? (iconSize * SaveData.platformType) : 0);
            }
            if (this.centered) {
                // A centred item is drawn at the row's horizontal midpoint, without clipping and
                // without the band check.
                this.font.drawTextRight(graphics, top + (rowHeight - this.font.height) / 2, left + (right - left) / 2, this.getTextChars());
            }
            else {
                // The rectangle is shifted right by the right icon slot and narrowed by
                // measureIconWidth. A zero-height intersection means the row lies outside the
                // band.
                final Rect rect = new Rect(left + rightIconWidth + TextItem.padding, top, right - left - this.measureIconWidth(), rowHeight);
                final Rect visible = rect.intersect(left, clipTop, right - left, clipBottom - clipTop);
                if (visible.height == 0) {
                    return;
                }
                // Only the text is drawn between setClipRegion(visible) and restoreClip, so the
                // icons are painted outside that clip.
                final ClipState clipState = new ClipState(graphics);
                clipState.setClipRegion(visible);
                this.font.drawText(graphics, top + (rowHeight - this.font.height) / 2, left + TextItem.padding + textShift - this.scrollOffset, this.getTextChars());
                clipState.restoreClip();
            }
            // On low-memory devices a left icon path draws glyph code 17 at the left edge instead
            // of an image, and the right icon is not drawn.
            if (Application.hasLowMemory && this.iconsVisible && this.leftIconPath != null) {
                this.font.drawText(graphics, top + (rowHeight - this.font.height) / 2, left + TextItem.padding, new short[] { 17 });
            }
            else {
                if (this.iconsVisible && this.leftIconPath != null) {
                    // Paths containing a slash load through loadFromPath with true, and bare names
                    // through loadByName. Either way, leftIcon is reloaded on every paint.
                    if (this.leftIconPath.indexOf("/") >= 0) {
                        this.leftIcon = ImageLoader.loadFromPath(this.leftIconPath, true);
                    }
                    else {
                        this.leftIcon = ImageLoader.loadByName(this.leftIconPath);
                    }
                    // Centred vertically on the icon's own height and pinned at left + padding.
                    graphics.drawImage(this.leftIcon, left + TextItem.padding, top + (rowHeight - this.leftIcon.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }
                if (this.iconsVisible && this.rightIconPath != null) {
                    if (this.rightIconPath.indexOf("/") >= 0) {
                        this.rightIcon = ImageLoader.loadFromPath(this.rightIconPath, true);
                    }
                    else {
                        this.rightIcon = ImageLoader.loadByName(this.rightIconPath);
                    }
                    graphics.drawImage(this.rightIcon, right - TextItem.padding, top + (rowHeight - this.rightIcon.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
                }
            }
        }
        else {
            // The override comes before setColorId, so forcedColor takes precedence over the
            // caller's colour.
            if (this.forcedColor != -1) {
                colorId = this.forcedColor;
            }
            this.font.setColorId(colorId);
            int iconSize = 20;
            if (Application.hasLowMemory) {
                iconSize = 10;
            }
            int iconWidth = this.iconsVisible ? (iconSize * SaveData.platformType) : 0;
            final int textShift = iconWidth + 3;
            int rightIconWidth = 0;
            if (this.rightIconPath != null) {
                rightIconWidth += (this.iconsVisible ? (iconSize * SaveData.platformType) : 0);
            }
            if (this.centered) {
                this.font.drawTextRight(graphics, top + (rowHeight - this.font.height) / 2, left + (right - left) / 2, this.getTextChars());
            }
            else {
                final Rect rect = new Rect(left + rightIconWidth + TextItem.padding, top, right - left - this.measureIconWidth(), rowHeight);
                final Rect visible = rect.intersect(left, clipTop, right - left, clipBottom - clipTop);
                if (visible.height == 0) {
                    return;
                }
                final ClipState clipState = new ClipState(graphics);
                clipState.setClipRegion(visible);
                // This layout moves the text by textOffset and ignores scrollOffset. With
                // textShift 23, the anchor x is right - 24 + textOffset.
                this.font.drawCentered(graphics, top + (rowHeight - this.font.height) / 2, right - TextItem.padding - textShift + textOffset, this.getTextChars());
                clipState.restoreClip();
            }
            if (Application.hasLowMemory && this.iconsVisible && this.leftIconPath != null) {
                // Draws glyph code 17 at the right edge instead of loading an image.
                this.font.drawCentered(graphics, top + (rowHeight - this.font.height) / 2, right - TextItem.padding, new short[] { 17 });
            }
            else {
                if (this.iconsVisible && this.leftIconPath != null) {
                    if (this.leftIconPath.indexOf("/") >= 0) {
                        this.leftIcon = ImageLoader.loadFromPath(this.leftIconPath, true);
                    }
                    else {
                        this.leftIcon = ImageLoader.loadByName(this.leftIconPath);
                    }
                    // Mirrored: anchored TOP|RIGHT, so the left icon sits at the right edge
                    // and the right icon at the left.
                    graphics.drawImage(this.leftIcon, right - TextItem.padding, top + (rowHeight - this.leftIcon.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
                }
                if (this.iconsVisible && this.rightIconPath != null) {
                    if (this.rightIconPath.indexOf("/") >= 0) {
                        this.rightIcon = ImageLoader.loadFromPath(this.rightIconPath, true);
                    }
                    else {
                        this.rightIcon = ImageLoader.loadByName(this.rightIconPath);
                    }
                    graphics.drawImage(this.rightIcon, left + TextItem.padding, top + (rowHeight - this.rightIcon.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * Takes effect in getWidth, measureIconWidth and paint on their next call.
     */
    public final void setIconsVisible(final boolean iconsVisible) {
        this.iconsVisible = iconsVisible;
    }

    /**
     * Drops the loaded icon together with the old path; paint loads the new one.
     */
    public final void setLeftIconPath(final String leftIconPath) {
        this.leftIconPath = leftIconPath;
        this.leftIcon = null;
    }

    public final void setRightIconPath(final String rightIconPath) {
        this.rightIconPath = rightIconPath;
        this.rightIcon = null;
    }

    /**
     * Counts the left slot whenever icons are visible, even without a left path, plus a right slot
     * when a right path is set, plus padding. For example, both paths at platformType 2 on low
     * memory give 20 + 20 + 1 = 41.
     */
    private int measureIconWidth() {
        int iconSize = 20;
        if (Application.hasLowMemory) {
            iconSize = 10;
        }
        int width = this.iconsVisible ? (iconSize * SaveData.platformType) : 0;
        if (this.rightIconPath != null) {
            width += (this.iconsVisible ? (iconSize * SaveData.platformType) : 0);
        }
        return width + TextItem.padding;
    }

    public final void setCentered(final boolean centered) {
        this.centered = centered;
    }

    public final String getLeftIconPath() {
        return this.leftIconPath;
    }

    public final String getRightIconPath() {
        return this.rightIconPath;
    }

    public final void localize() {
        // Needs font set beforehand; an item without a key is left unchanged.
        if (this.textKey == null) {
            return;
        }
        this.textKey = this.font.formatText(this.textKey);
    }

    static {
        TextItem.padding = 1;
    }
}
