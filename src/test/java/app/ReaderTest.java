package app;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.DisplayAccess;

import unnamed.ItemListPanel;
import unnamed.ItemUpdater;
import unnamed.RenderItem;
import unnamed.TextSpan;

public class ReaderTest {

    /** Passes the painting on and keeps the marks of the last line painted. */
    static final class Marks extends ItemUpdater {
        final ItemUpdater painter;
        Vector last;

        Marks(ItemUpdater painter) {
            this.painter = painter;
        }

        public void update(RenderItem item, int x, int y, Vector marks, boolean rotated) {
            last = marks;
            painter.update(item, x, y, marks, rotated);
        }
    }

    @Test
    public void openSuraGoToVerseThenResumeAfterRestart() throws Exception {
        Host.home(false);
        Host.press(-5);
        IndexScreen index = (IndexScreen) Host.waitFor(IndexScreen.class);
        assertEquals(114, index.getItemId(113));

        // sura 1: a verse past its end leaves the page as it was
        Host.press(-5);
        ReaderScreen reader = (ReaderScreen) Host.waitFor(ReaderScreen.class);
        Host.press('5', '3', '0', '0', -5);
        assertSame(reader, Host.screen());
        assertEquals(1, reader.menu.getFirstItemEnd());
        Host.press(-6);

        // Juz 2 (the index's Juz command) opens sura 2 at verse 142
        Host.waitFor(IndexScreen.class);
        Host.press(-7, -2, -5);
        Host.waitFor(JuzListScreen.class);
        Host.press(-2, -5);
        reader = (ReaderScreen) Host.waitFor(ReaderScreen.class);
        assertEquals(2, index.getCurrentIndex());
        assertEquals(141, reader.getCurrentIndex());

        // verse 255: its first line is at the top, the verse painted marked
        ItemListPanel list = (ItemListPanel) reader.menu;
        Marks marks = new Marks(list.palette);
        list.palette = marks;
        // the number field is painted inside the dialog, not over the title strip
        Host.press('5', '2');
        unnamed.Dialog dialog = (unnamed.Dialog) Host.waitFor(unnamed.Dialog.class);
        int height = ((Integer) Host.field(dialog, "height")).intValue();
        int top = (dialog.screenHeight() - height) / 3;
        unnamed.FormItem number = (unnamed.FormItem) Host.field(reader, "pageRenderer");
        assertTrue(number.bounds.y > top && number.bounds.bottom() < top + height);
        Host.press('5', '5', -5);
        assertEquals(254, reader.getCurrentIndex());
        TextSpan verse = (TextSpan) marks.last.lastElement();
        short[] text = list.getItemData();
        assertEquals(26, text[verse.firstIndex - 2]);
        assertEquals(27, text[verse.lastIndex + 1]);
        int line = list.getFirstItemEnd();
        Host.press('5', '3', '0', '0', -5);
        assertEquals(line, reader.menu.getFirstItemEnd());

        // full-screen view on and off keeps the verse; the view is turned a quarter, and so are
        // the keys: up moves one line on, down one line back
        Host.press('#');
        assertTrue(ReaderScreen.alternateMode);
        assertEquals(254, reader.getCurrentIndex());
        line = reader.menu.getFirstItemEnd();
        Host.press(-1);
        assertEquals(line + 1, reader.menu.getFirstItemEnd());
        Host.press(-2);
        Host.press('#');
        assertFalse(ReaderScreen.alternateMode);
        assertEquals(254, reader.getCurrentIndex());

        // leave, restart, resume: the same sura at the same line
        Host.press(-2);
        line = reader.menu.getFirstItemEnd();
        Host.press(-6);
        Host.waitFor(JuzListScreen.class);
        Host.restart();
        Host.waitFor(SimpleMenuScreen.class);
        Host.press(-2, -5);
        reader = (ReaderScreen) Host.waitFor(ReaderScreen.class);
        assertEquals(2, IndexScreen.getInstance().getCurrentIndex());
        assertEquals(line, reader.menu.getFirstItemEnd());

        // graphical mode: the text dragged up and down again and again follows each drag, and
        // the host's event thread is free after each release (the drag's scroll thread ended)
        Host.press(-6);
        reader = Host.graphicalReader();
        line = reader.menu.getFirstItemEnd();
        int x = reader.menu.bounds.x + reader.menu.bounds.width / 2;
        int y = reader.menu.bounds.y + reader.menu.bounds.height / 2;
        for (int drag = 0; drag < 4; drag++) {
            int dy = drag % 2 == 0 ? -64 : 64;
            DisplayAccess host = Host.drag(x, y, dy);
            // the event thread busy for a moment, as with a slow paint: the release waits behind
            // it, and the scroll thread shows its next frame while the release is queued
            host.getDisplay().callSerially(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                }
            });
            assertTrue("no answer after drag " + drag, Host.release(x, y + dy));
            if (dy < 0)
                assertTrue(reader.menu.getFirstItemEnd() > line);
            else
                assertEquals(line, reader.menu.getFirstItemEnd());
        }
    }
}
