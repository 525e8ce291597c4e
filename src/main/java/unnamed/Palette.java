package unnamed;

/**
 * Shared colours of pickers and labels. QuranApp replaces the first four with its flat scheme in
 * low-memory mode.
 */
public final class Palette {
    public static int darkColor = 0x312804;
    public static int accentColor = 0xC9BA7D;
    public static int greyColor = 0xAE9A4B;
    public static int lightColor = 0xE5DAAE;
    public static int highlightColor = 0xC9BA7D;
    public static int labelColor = 0x312804;
    public static int monoLabelColor = 0x000000;
}
