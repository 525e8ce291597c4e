package unnamed;

/**
 * Only one theme is active, chosen by setType. The static getters forward to it, so setType must
 * run before any of them.
 */
public abstract class Theme 
{
    protected boolean loaded;

    protected abstract TextRenderer iconStyle(int id);

    protected abstract TextRenderer titleStyle(int id);
    /**
     * Public entry point for the subclass's encodeText.
     */
    public final short[] encodeString(String s) { return encodeText(s); }
    public abstract short[] loadGlyphs(int charCode);
    protected abstract short[] encodeText(String s);
    protected abstract TextRenderer panelStyle();
    protected abstract TextRenderer digitStyle(int id);
    protected abstract TextRenderer textStyle();
    protected abstract TextRenderer selectedDigitStyle(int id);
    protected abstract TextRenderer buttonStyle();
    protected abstract TextRenderer labelStyle(int id);
    protected abstract TextRenderer labelStyle();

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

    public static TextRenderer getPanelStyle() {
        return instance.panelStyle();
    }

    public static TextRenderer getDigitStyle(int id) {
        return instance.digitStyle(id);
    }

    public static TextRenderer getTextStyle() {
        return instance.textStyle();
    }

    public static TextRenderer getSelectedDigitStyle(int id) {
        return instance.selectedDigitStyle(id);
    }

    public static TextRenderer getButtonStyle() {
        return instance.buttonStyle();
    }

    public static TextRenderer getLabelStyle(int id) {
        return instance.labelStyle(id);
    }

    public static TextRenderer getLabelStyle() {
        return instance.labelStyle();
    }

    public static TextRenderer getIconStyle(int id) {
        return instance.iconStyle(id);
    }

    public static TextRenderer getTitleStyle(int id) {
        return instance.titleStyle(id);
    }
}
