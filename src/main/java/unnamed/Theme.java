/*
 * Holds one current theme in the static instance and exposes its glyph fonts and texts through
 * static accessors that forward to it. setType picks the concrete theme and must run before any
 * accessor, since instance starts null and each accessor dereferences it. Several accessors are
 * aliases that return the same underlying style.
 */
package unnamed;

public abstract class Theme 
{
    protected boolean loaded;

    protected abstract GlyphFont iconStyle(int id);

    protected abstract GlyphFont titleStyle(int id);
    /**
     * encodeString and getString are final wrappers over the abstract encodeText and getText that
     * each theme implements.
     */
    public final short[] encodeString(String s) { return encodeText(s); }
    public abstract short[] getText(int id);
    public final short[] getString(int id) { return getText(id); }
    protected abstract short[] encodeText(String s);
    protected abstract GlyphFont panelStyle();
    protected abstract GlyphFont digitStyle(int id);
    protected abstract GlyphFont textStyle();
    protected abstract GlyphFont selectedDigitStyle(int id);
    protected abstract GlyphFont buttonStyle();
    protected abstract GlyphFont labelStyle(int id);
    protected abstract GlyphFont labelStyle();

    public static int type = 0;

    public static Theme instance;

    /**
     * Types 0 to 3 each build a fresh theme; any other value updates type but keeps the previous
     * instance.
     */
    public static void setType(int type) {
        Theme.type = type;
        switch (type) {
            case 0: instance = new PrimaryTheme(); break;
            case 1: instance = new SecondaryTheme(); break;
            case 2: instance = new TertiaryTheme(); break;
            case 3: instance = new QuaternaryTheme(); break;
        }
    }

    public static boolean isLoaded() {
        return instance.loaded;
    }

    public static GlyphFont getPanelStyle() {
        return instance.panelStyle();
    }

    public static GlyphFont getDigitStyle(int id) {
        return instance.digitStyle(id);
    }

    public static GlyphFont getTextStyle() {
        return instance.textStyle();
    }

    public static GlyphFont getSelectedDigitStyle(int id) {
        return instance.selectedDigitStyle(id);
    }

    public static GlyphFont getButtonStyle() {
        return instance.buttonStyle();
    }

    public static GlyphFont getLabelStyle(int id) {
        return instance.labelStyle(id);
    }

    public static GlyphFont getLabelStyle() {
        return instance.labelStyle();
    }

    public static GlyphFont getIconStyle(int id) {
        return instance.iconStyle(id);
    }

    public static GlyphFont getTitleStyle(int id) {
        return instance.titleStyle(id);
    }

    /**
     * These two both return buttonStyle, and getAltStyle and getAltButtonStyle below both return
     * the labelStyle that takes no id.
     */
    public static GlyphFont getAltTextStyle() { return instance.buttonStyle(); }

    public static GlyphFont getSecondaryStyle() { return instance.buttonStyle(); }

    public static GlyphFont getAltStyle() { return instance.labelStyle(); }

    public static GlyphFont getAltButtonStyle() { return instance.labelStyle(); }


    /**
     * These four all forward to digitStyle(id), so they yield the same font for the same id.
     */
    public static GlyphFont getTextRenderer(int id) { return instance.digitStyle(id); }

    public static GlyphFont getAltDigitStyle(int id) { return instance.digitStyle(id); }

    public static GlyphFont getPlainDigitStyle(int id) { return instance.digitStyle(id); }

    public static GlyphFont getLargeSelectedDigitStyle(int id) { return instance.digitStyle(id); }

    // A null path gives no icon.
    public static javax.microedition.lcdui.Image loadIcon(String path) { return path == null ? null : GfxUtils.loadImage(path); }
}
