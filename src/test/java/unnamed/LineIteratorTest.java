package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Host;

public class LineIteratorTest {

    @BeforeClass
    public static void startHost() throws Exception {
        assertNotNull(Host.start(Host.Blank.class.getName()));
    }

    private static int width(GlyphFont font, short[] text, int from, int to) {
        return font.findBreak(new CharSource(text), from, to);
    }

    @Test
    public void breaksAtWordsHardBreaksAndKeepsRunsWhole() {
        GlyphFont font = ArabicFont.getInstance();
        // two words, the second with a mark; a hard break; a word; a Latin run
        short[] text = { 44, 48, -2, 52, 209, 58, -2, 66, 70, -3, 74, -2,
                -5, 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', -5 };
        // exactly the first line, its trailing space left out: fits only if the mark takes no width
        int w = width(font, text, 0, 6);
        assertEquals(w, width(font, text, 0, 4) + width(font, text, 5, 6));
        assertTrue(width(font, text, 12, text.length) > w);
        LineIterator it = new LineIterator(text, w, 0, 0, font, false, null);

        int[][] lines = { { 0, 7 }, { 7, 10 }, { 10, 12 }, { 12, text.length } };
        RenderItem[] items = new RenderItem[lines.length];
        for (int i = 0; i < lines.length; i++) {
            items[i] = it.next();
            assertEquals(lines[i][0], items[i].start);
            assertEquals(lines[i][1], items[i].end);
            assertEquals(i, items[i].line);
        }
        assertNull(it.next());

        // back from the last line, the same lines come again, numbered down
        it.seek(items[3].start);
        it.setLine(3);
        for (int i = 2; i >= 0; i--) {
            RenderItem r = it.previous();
            assertEquals(lines[i][0], r.start);
            assertEquals(lines[i][1], r.end);
            assertEquals(i, r.line);
        }
        assertNull(it.previous());
    }

    @Test
    public void aWordWiderThanTheLineIsCutBetweenGlyphsWithTheirMarks() {
        GlyphFont font = ArabicFont.getInstance();
        // four glyphs of one width, two of them marked
        short[] text = { 44, 209, 45, 212, 66, 67 };
        LineIterator it = new LineIterator(text, width(font, text, 0, 4), 0, 0, font, false, null);
        RenderItem first = it.next();
        assertEquals(0, first.start);
        assertEquals(4, first.end);
        assertEquals(6, it.next().end);
    }
}
