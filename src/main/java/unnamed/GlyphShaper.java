package unnamed;

/**
 * Turns Arabic-script text into the glyph codes of the joining fonts. Character k of charset has
 * four table entries, table[4k..4k+3] = initial, medial, final and isolated glyph. The first
 * `letters` characters are letters and take the form their neighbours call for; the characters
 * after them up to index lastDigit are the digits 0-9 (ء comes first), whose runs are stored
 * reversed so that right-to-left drawing shows them in reading order. Any other character of
 * charset takes its isolated entry, and a mark (harakat, and a-f for shadda with a vowel) becomes
 * 200 + that entry. A space is -2 and a line break -3. Characters outside charset (Latin text) are
 * kept raw between two -5 codes for TextRenderer to draw with a Latin font. Lam followed by alef
 * stays two codes; TextRenderer draws the pair as one ligature.
 */
public final class GlyphShaper {

    // The replacements TextRenderer.findMappedIndex maps search hits across, for Theme.type 1
    // (TYPE1_FROM/TYPE1_TO) and for the other types (FROM/TO), applied in this order.
    private static final String[] FROM = {"\u0651\u064e", "\u0651\u0650", "\u0651\u064f", "\u0651\u064b", "\u0651\u064d", "\u0651\u064c", "\n\r", "\r\n", "\n", "\u200c", "\u200f", "\u06a9", "\u06cc", "\u0640", ",", "\u0649", "\u0652\u0621"};
    private static final String[] TO = {"a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "\u0643", "\u064a", "", "\u060c", "\u064a", "\u0621"};
    private static final String[] TYPE1_FROM = {"\u0651\u064e", "\u0651\u0650", "\u0651\u064f", "\u0651\u064b", "\u0651\u064d", "\u0651\u064c", "\n\r", "\r\n", "\n", "\u200c", "\u200f", "\u06a9", "\u0640", ",", "\u0649", "\u0652\u0621"};
    private static final String[] TYPE1_TO = {"a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "\u0643", "", "\u060c", "\u06cc", "\u0621"};

    private static final int OTHER = 0;
    private static final int LETTER = 1;
    private static final int MARK = 2;
    private static final int LATIN = 3;
    private static final int DIGIT = 4;
    private static final int SPACE = 5;

    private GlyphShaper() {
    }

    /**
     * Same as shape(charset, table, letters, lastDigit, text, true).
     */
    public static short[] shape(String charset, short[] table, int letters, int lastDigit, StringBuffer text) {
        return shape(charset, table, letters, lastDigit, text, true);
    }

    /**
     * Text given as a String (UI labels): shaped as it is, without the normalisation.
     */
    public static short[] shapeText(String charset, short[] table, int letters, int lastDigit, StringBuffer text) {
        return shape(charset, table, letters, lastDigit, text, false);
    }

    public static short[] shapeFromString(String charset, short[] table, int letters, int lastDigit, StringBuffer text) {
        return shapeText(charset, table, letters, lastDigit, text);
    }

    public static short[] shapeBuffer(String charset, short[] table, int letters, int lastDigit, StringBuffer text) {
        return shape(charset, table, letters, lastDigit, text, true);
    }

    public static short[] shapeBuffer(String charset, short[] table, int letters, int lastDigit, StringBuffer text, boolean normalise) {
        return shape(charset, table, letters, lastDigit, text, normalise);
    }

    /**
     * With normalise set, the text first goes through the replacements of
     * TextRenderer.findMappedIndex (shadda pairs to a-f, line breaks to \r, ZWNJ to space, ...).
     */
    public static short[] shape(String charset, short[] table, int letters, int lastDigit, StringBuffer text, boolean normalise) {
        String s = normalise ? normalise(text.toString()) : text.toString();
        int n = s.length();
        int[] index = new int[n];
        int[] kind = new int[n];
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            int k = charset.indexOf(c);
            index[i] = k;
            if (c == ' ' || c == '\r' || c == '\n') {
                kind[i] = SPACE;
            } else if (k < 0 || (i > 0 && kind[i - 1] == LATIN && c < 128)
                    || (c >= 'a' && c <= 'f' && (i == 0 || s.charAt(i - 1) < '\u0600' || s.charAt(i - 1) > '\u06ff'))) {
                // a-f are marks only right after Arabic script; elsewhere they are Latin letters
                kind[i] = LATIN;
            } else if ((c >= '\u064b' && c <= '\u0652') || (c >= 'a' && c <= 'f')) {
                kind[i] = MARK;
            } else if (k < letters) {
                kind[i] = LETTER;
            } else if (k > letters && k <= lastDigit) {
                kind[i] = DIGIT;
            } else {
                kind[i] = OTHER;
            }
        }

        short[] out = new short[3 * n];
        int len = 0;
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            int k = index[i];
            switch (kind[i]) {
                case SPACE:
                    out[len++] = (short) (c == ' ' ? -2 : -3);
                    break;
                case LATIN:
                    out[len++] = -5;
                    while (i < n && kind[i] == LATIN) {
                        out[len++] = (short) s.charAt(i++);
                    }
                    i--;
                    out[len++] = -5;
                    break;
                case MARK:
                    out[len++] = (short) (200 + table[4 * k + 3]);
                    break;
                case DIGIT:
                    int end = i;
                    while (end + 1 < n && kind[end + 1] == DIGIT) {
                        end++;
                    }
                    for (int j = end; j >= i; j--) {
                        out[len++] = table[4 * index[j] + 3];
                    }
                    i = end;
                    break;
                case LETTER:
                    // Marks are skipped when looking for the neighbours. A letter whose initial and
                    // final forms equal its isolated and medial ones joins only to the right.
                    int p = i - 1;
                    while (p >= 0 && kind[p] == MARK) {
                        p--;
                    }
                    int q = i + 1;
                    while (q < n && kind[q] == MARK) {
                        q++;
                    }
                    boolean joinsPrev = p >= 0 && kind[p] == LETTER && !rightJoining(table, index[p]);
                    boolean joinsNext = q < n && kind[q] == LETTER;
                    int form = joinsPrev ? (joinsNext ? 1 : 2) : (joinsNext ? 0 : 3);
                    out[len++] = table[4 * k + form];
                    break;
                default:
                    out[len++] = table[4 * k + 3];
                    break;
            }
        }
        short[] result = new short[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }

    private static boolean rightJoining(short[] table, int k) {
        return table[4 * k] == table[4 * k + 3] && table[4 * k + 1] == table[4 * k + 2];
    }

    private static String normalise(String s) {
        String[] from = Theme.type == 1 ? TYPE1_FROM : FROM;
        String[] to = Theme.type == 1 ? TYPE1_TO : TO;
        for (int i = 0; i < from.length; i++) {
            int found = s.indexOf(from[i]);
            if (found < 0) {
                continue;
            }
            StringBuffer sb = new StringBuffer(s.length());
            int start = 0;
            while (found >= 0) {
                sb.append(s.substring(start, found)).append(to[i]);
                start = found + from[i].length();
                found = s.indexOf(from[i], start);
            }
            sb.append(s.substring(start));
            s = sb.toString();
        }
        return s;
    }
}
