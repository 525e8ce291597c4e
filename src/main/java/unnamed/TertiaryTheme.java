/*
 * English strings and fonts for the interface: getText looks up a fixed id table and encodes the
 * string with the same Latin font that panelStyle and textStyle return. The style methods pick
 * fonts from two codecs, and most of them go through selectedDigitStyle, so overriding that one
 * method changes the icon, title and per-id label fonts together.
 */
package unnamed;

/**
 * English user interface (Theme.type 2): left-to-right text in the Latin fonts (FontBase), small
 * 12 px, large 14 px and alternative 20 px. Unused ids hold empty strings.
 */
public class TertiaryTheme extends Theme {

    /**
     * Indexed by text id, so every id from 0 to 107 must keep its position; inserting or removing
     * an entry shifts all later ids.
     */
    private static final String[] TEXTS = {
        "Cancel", // 0
        "Select", // 1
        "", // 2
        "Search", // 3
        "Settings", // 4
        "Send to friends", // 5
        "Display mode", // 6
        "About", // 7
        "Exit", // 8
        "", // 9
        "OK", // 10
        "Are you sure?", // 11
        "Options", // 12
        "Back", // 13
        "Yes", // 14
        "No", // 15
        "", // 16
        "", // 17
        "Text size", // 18
        "Save", // 19
        "Delete", // 20
        "", // 21
        "Bookmarks", // 22
        "", // 23
        "", // 24
        "", // 25
        "", // 26
        "Send verse by SMS", // 27
        "", // 28
        "", // 29
        "Add bookmark", // 30
        "", // 31
        "", // 32
        "Show", // 33
        "", // 34
        "", // 35
        "", // 36
        "Add note", // 37
        "", // 38
        "", // 39
        "", // 40
        "", // 41
        "", // 42
        "Go to verse", // 43
        "", // 44
        "Full screen", // 45
        "Normal view", // 46
        "Tafsir", // 47
        "Translation", // 48
        "", // 49
        "", // 50
        "Play", // 51
        "Stop", // 52
        "", // 53
        "Small", // 54
        "Large", // 55
        "Low", // 56
        "Medium", // 57
        "High", // 58
        "Verse:", // 59
        "", // 60
        "Suras", // 61
        "Repeat count", // 62
        "Volume", // 63
        "Notes", // 64
        "", // 65
        "Please wait...", // 66
        "Juz", // 67
        "Tafsir", // 68
        "Holy Quran", // 69
        "", // 70
        "", // 71
        "", // 72
        "", // 73
        "No phone number is saved", // 74
        "Settings", // 75
        "Search", // 76
        "About us", // 77
        "", // 78
        "", // 79
        "Audio file not found", // 80
        "", // 81
        "", // 82
        "", // 83
        "", // 84
        "", // 85
        "", // 86
        "", // 87
        "", // 88
        "Select display mode", // 89
        "Graphical", // 90
        "Simple", // 91
        "Language", // 92
        "Farsi", // 93
        "Arabic", // 94
        "English", // 95
        "Contact us", // 96
        "", // 97
        "Audio files folder", // 98
        "Registration", // 99
        "Program code", // 100
        "Registration SMS sent", // 101
        "Activation code", // 102
        "Your request code", // 103
        "Activation successful", // 104
        "Wrong activation code", // 105
        "Recommend this program to your friends by SMS.", // 106
        "Message sent" // 107
    };

    /**
     * An id outside 0..107 throws ArrayIndexOutOfBoundsException; the string is encoded on every
     * call, and nothing is cached here.
     */
    public short[] getText(int id) {
        return encodeText(TEXTS[id]);
    }

    /**
     * Subclasses can override this to change how every getText string is encoded without touching
     * the table.
     */
    protected short[] encodeText(String s) {
        return LegacyTextCodec.getFont().encodeString(s);
    }

    /**
     * Same font as titleStyle and labelStyle(id) for any id, because all three call
     * selectedDigitStyle.
     */
    protected GlyphFont iconStyle(int id) {
        return selectedDigitStyle(id);
    }

    protected GlyphFont titleStyle(int id) {
        return selectedDigitStyle(id);
    }

    protected GlyphFont panelStyle() {
        return LegacyTextCodec.getFont();
    }

    /**
     * Digits come from the mid codec here, while selectedDigitStyle uses the legacy codec for the
     * same id.
     */
    protected GlyphFont digitStyle(int id) {
        return MidTextCodec.getInstanceFor(id);
    }

    protected GlyphFont textStyle() {
        return LegacyTextCodec.getFont();
    }

    protected GlyphFont selectedDigitStyle(int id) {
        return LegacyTextCodec.getInstanceFor(id);
    }

    /**
     * Ignores any id and always returns the mid codec's single instance.
     */
    protected GlyphFont buttonStyle() {
        return MidTextCodec.getInstance();
    }

    protected GlyphFont labelStyle(int id) {
        return selectedDigitStyle(id);
    }

    /**
     * Unlike labelStyle(id), this returns the English font rather than the legacy codec.
     */
    protected GlyphFont labelStyle() {
        return EnglishFont.getInstance();
    }
}
