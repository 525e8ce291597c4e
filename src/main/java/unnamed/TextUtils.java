package unnamed;

import java.util.Vector;

/**
 * A point (start is x, end is y), and string splitting.
 */
public final class TextUtils {
    public int start;
    public int end;

    public TextUtils(int x, int y) {
        start = x;
        end = y;
    }

    /** The parts of s between the separators; "a//b" gives "a", "", "b". */
    public static String[] split(String s, String sep) {
        Vector parts = new Vector();
        int from = 0;
        int at;
        while ((at = s.indexOf(sep, from)) >= 0) {
            parts.addElement(s.substring(from, at));
            from = at + sep.length();
        }
        parts.addElement(s.substring(from));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
