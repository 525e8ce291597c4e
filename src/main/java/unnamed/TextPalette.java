package unnamed;

/**
 * Text colour of the flat scheme that QuranApp sets in low-memory mode.
 */
public final class TextPalette {
    public static int darkColor;
}
