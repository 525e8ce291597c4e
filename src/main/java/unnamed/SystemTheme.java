package unnamed;

/**
 * Colours and font size of the flat scheme that QuranApp sets in low-memory mode.
 */
public final class SystemTheme {
    public static int darkColor;
    public static int lightColor;
    public static int midColor;
    public static int greyColor;
    public static int blackColor;
    public static int fontSize;
    public static int accentColor;
    public static int borderColor;
    public static boolean useCustomColors;
}
