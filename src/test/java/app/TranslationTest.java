package app;

import static org.junit.Assert.*;

import org.junit.Test;

import sama.framework.app.MainCanvas;
import unnamed.Rect;
import unnamed.RenderItem;
import unnamed.Theme;

public class TranslationTest {

    /** Where the runes of "(v)", as the translation's font encodes them, stand in the text; -1 if nowhere. */
    private static int find(short[] text, int v) {
        short[] m = (Theme.type == 2 ? (unnamed.GlyphFont) unnamed.MidTextCodec.getInstance() : Theme.getButtonStyle()).encodeString("(" + v + ")");
        for (int i = 0; i + m.length <= text.length; i++) {
            int k = 0;
            while (k < m.length && text[i + k] == m[k])
                k++;
            if (k == m.length)
                return i;
        }
        return -1;
    }

    private static RenderItem top(TranslationScreen t) {
        return (RenderItem) t.menu.getItems().firstElement();
    }

    /** Sura 2 (the selected one) at verse 255, then the translation; back in the reader, back to home. */
    private static void translationAtVerse() throws Exception {
        Host.press(-5);
        Host.waitFor(IndexScreen.class);
        Host.press(-5);
        ReaderScreen reader = (ReaderScreen) Host.waitFor(ReaderScreen.class);
        Host.press('5', '2', '5', '5', -5, -2);
        int verse = reader.getCurrentIndex();
        assertTrue("reader at verse " + verse, verse >= 254 && verse <= 256);

        Host.press('2');
        TranslationScreen t = (TranslationScreen) Host.waitFor(TranslationScreen.class);
        short[] text = t.menu.getItemData();
        int at = find(text, verse);
        assertTrue(at > 0 && at >= top(t).start && at < top(t).end);

        // its go-to-verse (the second row of the right-key menu): past the end it stays, verse 1 is the top
        Host.press(-7, -2, -5);
        Host.waitFor(unnamed.Dialog.class);
        Host.press('3', '0', '0', -5);
        assertSame(t, Host.waitFor(TranslationScreen.class));
        assertTrue(at >= top(t).start && at < top(t).end);
        Host.press(-7, -2, -5, '1', -5);
        assertEquals(0, top(t).start);
        assertEquals(0, find(text, 1));

        Host.press(-6);
        assertSame(reader, Host.waitFor(ReaderScreen.class));
        Host.press(-6);
        Host.waitFor(IndexScreen.class);
        Host.press(-6);
        Host.waitFor(SimpleMenuScreen.class);
    }

    @Test
    public void translationOpensAtTheReadersVerseInBothLanguages() throws Exception {
        Host.home(false);
        Host.press(-5);
        Host.waitFor(IndexScreen.class);
        Host.press(-2, -6);
        Host.waitFor(SimpleMenuScreen.class);
        translationAtVerse();

        // settings (home item 5): the language picker one step back is English; save
        Host.press(-2, -2, -2, -2, -2, -5);
        Host.waitFor(unnamed.OptionsScreen.class);
        Host.press(-4, -7, -5);
        Host.waitFor(SimpleMenuScreen.class);
        assertEquals(2, Theme.type);
        translationAtVerse();

        // graphical mode: the text dragged up scrolls, and no line of it falls on
        // the title strip or the soft-key bar
        Host.graphicalReader();
        Host.press('2');
        TranslationScreen t = (TranslationScreen) Host.waitFor(TranslationScreen.class);
        Rect b = t.menu.bounds;
        int below = MainCanvas.screenHeight() - b.bottom();
        int[] title = Host.rows(0, b.y), bar = Host.rows(b.bottom(), below);
        int start = top(t).start;
        Host.drag(b.x + b.width / 2, b.y + b.height / 2, -64);
        assertTrue(Host.release(b.x + b.width / 2, b.y + b.height / 2 - 64));
        assertTrue(top(t).start > start);
        assertArrayEquals(title, Host.rows(0, b.y));
        assertArrayEquals(bar, Host.rows(b.bottom(), below));
    }
}
