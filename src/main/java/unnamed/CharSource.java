package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Glyph codes of one text with a shared word cursor. Painters and the line breaker move position
 * word by word and put it back when done.
 *
 * The static readers parse the data files: integers are little-endian 32-bit, and a text is a
 * count n followed by n little-endian 16-bit values, each one more than its character.
 */
public final class CharSource {
    public short[] chars;
    public int length;
    public int position;

    public CharSource(short[] chars) {
        this.chars = chars;
        this.length = chars.length;
    }

    public final short charAt(int index) {
        return chars[index];
    }

    public final boolean isAtEnd() {
        return position >= length;
    }

    /**
     * Moves position past one word. A run from -5 to its closing -5 is one word. Otherwise the
     * word ends after the next -2, -3 or -4, or just before a run starts.
     */
    public final void advance() {
        if (position >= length) {
            return;
        }
        if (chars[position] == -5) {
            position++;
            while (position < length && chars[position] != -5) {
                position++;
            }
            if (position < length) {
                position++;
            }
            return;
        }
        while (position < length) {
            short c = chars[position];
            if (c == -5) {
                return;
            }
            position++;
            if (c == -2 || c == -3 || c == -4) {
                return;
            }
        }
    }

    /** A little-endian 32-bit integer, as the data files hold them. */
    public static int readValue(DataInputStream dis) throws IOException {
        return sama.framework.app.MessageForm.readPackedInt(dis);
    }

    public static int readPackedInt(DataInputStream dis) throws IOException {
        return readValue(dis);
    }

    public static StringBuffer readText(DataInputStream dis) throws IOException {
        int n = readValue(dis);
        StringBuffer sb = new StringBuffer(n);
        for (int i = 0; i < n; i++) {
            int b1 = dis.readUnsignedByte();
            int b2 = dis.readUnsignedByte();
            sb.append((char) (b1 + (b2 << 8) - 1));
        }
        return sb;
    }

    public static StringBuffer readTextBuffer(DataInputStream dis) throws IOException {
        return readText(dis);
    }

    public static StringBuffer readPlainText(DataInputStream dis) throws IOException {
        return readText(dis);
    }

    public static StringBuffer readEnglishText(DataInputStream dis) throws IOException {
        return readText(dis);
    }

    public static StringBuffer readChars(DataInputStream dis) throws IOException {
        return readText(dis);
    }
}
