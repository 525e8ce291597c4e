package unnamed;

/**
 * Only one theme is active, chosen by setType. The static getters forward to it, so setType must
 * run before any of them.
 */
public abstract class Theme 
{
    protected boolean loaded;

    protected abstract TextRenderer2 iconStyle(int id);

    protected abstract TextRenderer2 titleStyle(int id);
    /**
     * Public entry point for the subclass's encodeText.
     */
    public final short[] encodeString(String s) { return encodeText(s); }
    public abstract short[] getText(int charCode);
    public final short[] getString(int charCode) { return getText(charCode); }
    protected abstract short[] encodeText(String s);
    protected abstract TextRenderer2 panelStyle();
    protected abstract TextRenderer2 digitStyle(int id);
    protected abstract TextRenderer2 textStyle();
    protected abstract TextRenderer2 selectedDigitStyle(int id);
    protected abstract TextRenderer2 buttonStyle();
    protected abstract TextRenderer2 labelStyle(int id);
    protected abstract TextRenderer2 labelStyle();

    public static int type = 0;

    public static Theme instance;

    public static void setType(int type) {
        Theme.type = type;
        // An unknown type is stored, but the previous instance stays in place.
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

    public static TextRenderer2 getPanelStyle() {
        return instance.panelStyle();
    }

    public static TextRenderer2 getDigitStyle(int id) {
        return instance.digitStyle(id);
    }

    public static TextRenderer2 getTextStyle() {
        return instance.textStyle();
    }

    public static TextRenderer2 getSelectedDigitStyle(int id) {
        return instance.selectedDigitStyle(id);
    }

    public static TextRenderer2 getButtonStyle() {
        return instance.buttonStyle();
    }

    public static TextRenderer2 getLabelStyle(int id) {
        return instance.labelStyle(id);
    }

    public static TextRenderer2 getLabelStyle() {
        return instance.labelStyle();
    }

    public static TextRenderer2 getIconStyle(int id) {
        return instance.iconStyle(id);
    }

    public static TextRenderer2 getTitleStyle(int id) {
        return instance.titleStyle(id);
    }

    public static TextRenderer2 getAltTextStyle() { return instance.buttonStyle(); }

    public static TextRenderer2 getSecondaryStyle() { return instance.buttonStyle(); }

    public static TextRenderer2 getAltStyle() { return instance.labelStyle(); }

    public static TextRenderer2 getAltButtonStyle() { return instance.labelStyle(); }


    public static TextRenderer2 getTextRenderer(int id) { return instance.digitStyle(id); }

    public static TextRenderer2 getAltDigitStyle(int id) { return instance.digitStyle(id); }

    public static TextRenderer2 getPlainDigitStyle(int id) { return instance.digitStyle(id); }

    public static TextRenderer2 getLargeSelectedDigitStyle(int id) { return instance.digitStyle(id); }

    // A null path gives no icon.
    public static javax.microedition.lcdui.Image loadIcon(String path) { return path == null ? null : GfxUtils.loadImage(path); }
}
