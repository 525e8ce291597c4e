/*
 * Drives the running program through the headless host, from the simple home menu to sura 2 in the
 * reader and then into its bookmark list. Bookmarks are added by typing verse numbers into the add
 * dialog, then one is opened and one is deleted behind a confirmation. The test then clears the
 * bookmark singleton and the index, restarts on the same stores, and checks that the bookmark and
 * the index mark have both come back.
 */
package app;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import sama.framework.app.LoadingScreen;
import unnamed.BookmarkManager;
import unnamed.Dialog;
import unnamed.ItemList;

public class BookmarksTest {

    /**
     * Reads the current screen's private itemList on every call, so it follows whatever screen is
     * showing; a screen without that field throws NoSuchFieldException.
     */
    private static ItemList rows() throws Exception {
        return (ItemList) Host.field(Host.screen(), "itemList");
    }

    /**
     * Joins the row indexes in list order; for example, rows 255 then 5 give "255 5", so the test
     * also checks that insertion order is kept.
     */
    private static String list() throws Exception {
        String s = "";
        for (int i = 0; i < rows().size(); i++)
            s += " " + rows().getItemAt(i).index;
        return s.trim();
    }

    private static void add(String verse) throws Exception {
        Host.command(6);
        Host.waitFor(Dialog.class);
        // Each char is passed as its key code, so '2' arrives as 50, just as a keypad digit would.
        for (int i = 0; i < verse.length(); i++)
            Host.press(verse.charAt(i));
        Host.press(-5);
        Host.waitFor(VerseListScreen.class);
    }

    @Test
    public void addListOpenDeleteAndKeepAcrossRestart() throws Exception {
        Host.home(false);
        Host.press(-5);
        Host.waitFor(IndexScreen.class);
        // One step down from the first index row, then select, opens sura 2.
        Host.press(-2, -5);
        Host.waitFor(ReaderScreen.class);
        Host.command(4);
        Host.waitFor(VerseListScreen.class);

        // verses 1..286 of sura 2; a repeated verse adds nothing
        add("255");
        add("5");
        add("255");
        // 0 and 300 fall outside the sura's verses, so the list stays at the two earlier entries.
        add("0");
        add("300");
        assertEquals("255 5", list());

        // opening a bookmark reads the sura at that verse
        Host.press(-5);
        ReaderScreen reader = (ReaderScreen) Host.waitFor(ReaderScreen.class);
        assertEquals(2, IndexScreen.getInstance().getCurrentItem().index);
        // Accepts either 254 or 255 as the reader's position for verse 255.
        assertTrue(reader.getCurrentIndex() >= 254 && reader.getCurrentIndex() <= 255);
        Host.press(-6);
        Host.waitFor(VerseListScreen.class);

        // delete asks first: cancel keeps the bookmark, confirm removes it
        Host.press(-2);
        // On the list screen, command 4 is delete; its confirmation appears as a LoadingScreen,
        // where -6 cancels and -5 confirms.
        Host.command(4);
        Host.waitFor(LoadingScreen.class);
        Host.press(-6);
        Host.waitFor(VerseListScreen.class);
        assertEquals("255 5", list());
        Host.command(4);
        Host.waitFor(LoadingScreen.class);
        Host.press(-5);
        Host.waitFor(VerseListScreen.class);
        // The highlight had been moved down one row, so bookmark 5 was the one removed.
        assertEquals("255", list());

        // a new start reads the stores afresh
        Field manager = BookmarkManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // Clearing the static instance makes the next access reload bookmarks from the record
        // stores.
        manager.set(null, null);
        IndexScreen.reset();
        Host.restart();
        Host.waitFor(SimpleMenuScreen.class);
        Host.press(-2, -2, -2, -5);
        Host.waitFor(ChapterListScreen.class);
        assertEquals("255", list());
        assertEquals(1, rows().getSelected().offsetX);
        Host.press(-5);
        reader = (ReaderScreen) Host.waitFor(ReaderScreen.class);
        assertEquals(2, IndexScreen.getInstance().getCurrentItem().index);
        assertTrue(reader.getCurrentIndex() >= 254 && reader.getCurrentIndex() <= 255);

        // the index marks sura 2 wherever its selection stands
        Host.press(-6);
        Host.waitFor(ChapterListScreen.class);
        Host.press(-6);
        Host.waitFor(SimpleMenuScreen.class);
        Host.press(-1, -1, -1, -5);
        Host.waitFor(IndexScreen.class);
        Host.press(-2);
        // After one step down the highlight is on sura 3, yet row 1 still reports selected, so
        // isSelected follows the current sura rather than the highlight.
        assertEquals(3, rows().getSelected().index);
        assertTrue(rows().getItemAt(1).isSelected());
        assertFalse(rows().getItemAt(2).isSelected());
    }
}
