package app;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import sama.framework.app.Application;
import sama.framework.app.LoadingScreen;
import unnamed.ItemList;
import unnamed.NotesManager;
import unnamed.TextItem;

public class NotesTest {

    @Test
    public void addReplaceViewAndDeleteANoteOfSura2() throws Exception {
        // first run: Arabic (the theme the list of all notes built no row text for),
        // then the simple menu (low memory: no shared background)
        Host.startApp();
        Host.waitFor(unnamed.OptionsScreen.class);
        Host.press(-3, -7, -5);
        Host.waitFor(MainMenuScreen2.class);
        Host.restart();
        Host.waitFor(ModeMenuScreen.class);
        Host.press(-2, -5);
        Host.waitFor(ShareScreen.class);
        Host.press(-6);
        Host.waitFor(MainMenuScreen2.class);
        assertEquals(1, unnamed.Theme.type);

        Host.press(-5);
        Host.waitFor(IndexScreen.class);
        Host.press(-2, -5);
        Host.waitFor(ReaderScreen.class);
        fire(12);
        ChapterListScreen2 notes = (ChapterListScreen2) Host.waitFor(ChapterListScreen2.class);

        addNote("255", "first");
        addNote("255", "second");
        // sura 2 has 286 verses: 300 gets no text box
        fire(6);
        Host.waitFor(unnamed.Dialog.class);
        Host.press('3', '0', '0', -5);
        Host.waitFor(ChapterListScreen2.class);
        Thread.sleep(200);
        assertSame(Application.appViewer, current());

        ItemList list = (ItemList) field(notes, "itemList");
        assertEquals(1, list.size());
        assertEquals(255, list.getSelected().index);
        assertEquals("second", NotesManager.getInstance().getNoteText(2, 255));
        assertTrue(mark(1));

        // the select key shows the note
        Host.press(-5);
        VerseScreen view = (VerseScreen) Host.waitFor(VerseScreen.class);
        assertEquals(255, ((Integer) field(view, "verse")).intValue());
        assertEquals(1, ((Integer) field(view, "suraIndex")).intValue());
        Host.press(-6);
        Host.waitFor(ChapterListScreen2.class);

        // home item 4: the note with the sura's name, shown from there too
        Host.press(-6);
        Host.waitFor(ReaderScreen.class);
        Host.press(-6);
        Host.waitFor(IndexScreen.class);
        Host.press(-6);
        Host.waitFor(MainMenuScreen2.class);
        Host.press(-2, -2, -2, -2, -5);
        BookmarkListScreen all = (BookmarkListScreen) Host.waitFor(BookmarkListScreen.class);
        TextItem row = ((ItemList) field(all, "itemList")).getSelected();
        assertNotNull(row.getTextChars());
        Host.press(-5);
        view = (VerseScreen) Host.waitFor(VerseScreen.class);
        assertEquals(2, ((Integer) field(view, "chapterKey")).intValue());
        assertEquals(255, ((Integer) field(view, "verse")).intValue());

        // back to the sura's notes: "no" keeps the note, "yes" deletes it
        Host.press(-6);
        Host.waitFor(BookmarkListScreen.class);
        Host.press(-6);
        Host.waitFor(MainMenuScreen2.class);
        Host.press(-1, -1, -1, -1, -5);
        Host.waitFor(IndexScreen.class);
        Host.press(-5);
        Host.waitFor(ReaderScreen.class);
        fire(12);
        notes = (ChapterListScreen2) Host.waitFor(ChapterListScreen2.class);
        fire(4);
        Host.waitFor(LoadingScreen.class);
        Host.press(-6);
        Host.waitFor(ChapterListScreen2.class);
        assertEquals(1, ((ItemList) field(notes, "itemList")).size());
        fire(4);
        Host.waitFor(LoadingScreen.class);
        Host.press(-5);
        Host.waitFor(ChapterListScreen2.class);
        Thread.sleep(200);
        assertEquals(0, ((ItemList) field(notes, "itemList")).size());
        assertFalse(mark(1));
    }

    /** The note mark of the sura at a position of the index. */
    static boolean mark(int pos) throws Exception {
        ItemList l = (ItemList) field(IndexScreen.getInstance(), "itemList");
        return ((Boolean) field(l.getItemAt(pos), "checked")).booleanValue();
    }

    /** Adds a note as a user does: the add command, the verse number, OK, then the text and Ok. */
    static void addNote(String verse, String text) throws Exception {
        fire(6);
        Host.waitFor(unnamed.Dialog.class);
        for (int i = 0; i < verse.length(); i++)
            Host.press(verse.charAt(i));
        Host.press(-5);
        for (int i = 0; i < 500 && !(current() instanceof AddNoteBox); i++)
            Thread.sleep(10);
        AddNoteBox box = (AddNoteBox) current();
        box.setString(text);
        box.commandAction(new Command("Ok", Command.OK, 2), box);
        Host.waitFor(ChapterListScreen2.class);
    }

    static Displayable current() {
        return Display.getDisplay(Application.instance).getCurrent();
    }

    /** Fires a command of the current screen from its right-key menu, moving down to its row. */
    static void fire(int id) throws Exception {
        Vector items = (Vector) field(field(Host.screen(), "actionBar"), "rightItems");
        for (int i = 1; i < items.size(); i++)
            if (((unnamed.Command2) items.elementAt(i)).getId() == id) {
                Host.press(-7);
                for (int k = 1; k < i; k++)
                    Host.press(-2);
                Host.press(-5);
                return;
            }
        throw new AssertionError("no command " + id + " on " + Host.screen());
    }

    static Object field(Object o, String name) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        throw new NoSuchFieldException(name);
    }
}
