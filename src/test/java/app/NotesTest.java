package app;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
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
        Host.firstRun(false, -3);
        Host.press(-6);
        Host.waitFor(SimpleMenuScreen.class);
        assertEquals(1, unnamed.Theme.type);

        Host.press(-5);
        Host.waitFor(IndexScreen.class);
        Host.press(-2, -5);
        Host.waitFor(ReaderScreen.class);
        Host.command(12);
        SuraNotesScreen notes = (SuraNotesScreen) Host.waitFor(SuraNotesScreen.class);

        addNote("255", "first");
        addNote("255", "second");
        // sura 2 has 286 verses: 300 gets no text box
        Host.command(6);
        Host.waitFor(unnamed.Dialog.class);
        Host.press('3', '0', '0', -5);
        Host.waitFor(SuraNotesScreen.class);
        Thread.sleep(200);
        assertSame(Application.appViewer, Host.shown(Displayable.class));

        ItemList list = (ItemList) Host.field(notes, "itemList");
        assertEquals(1, list.size());
        assertEquals(255, list.getSelected().index);
        assertEquals("second", NotesManager.getInstance().getNoteText(2, 255));
        assertTrue(mark(1));

        // the select key shows the note
        Host.press(-5);
        VerseScreen view = (VerseScreen) Host.waitFor(VerseScreen.class);
        assertEquals(255, ((Integer) Host.field(view, "verse")).intValue());
        assertEquals(1, ((Integer) Host.field(view, "suraIndex")).intValue());
        Host.press(-6);
        Host.waitFor(SuraNotesScreen.class);

        // home item 4: the note with the sura's name, shown from there too
        Host.press(-6);
        Host.waitFor(ReaderScreen.class);
        Host.press(-6);
        Host.waitFor(IndexScreen.class);
        Host.press(-6);
        Host.waitFor(SimpleMenuScreen.class);
        Host.press(-2, -2, -2, -2, -5);
        BookmarkListScreen all = (BookmarkListScreen) Host.waitFor(BookmarkListScreen.class);
        TextItem row = ((ItemList) Host.field(all, "itemList")).getSelected();
        assertNotNull(row.getTextChars());
        Host.press(-5);
        view = (VerseScreen) Host.waitFor(VerseScreen.class);
        assertEquals(2, ((Integer) Host.field(view, "chapterKey")).intValue());
        assertEquals(255, ((Integer) Host.field(view, "verse")).intValue());

        // back to the sura's notes: "no" keeps the note, "yes" deletes it
        Host.press(-6);
        Host.waitFor(BookmarkListScreen.class);
        Host.press(-6);
        Host.waitFor(SimpleMenuScreen.class);
        Host.press(-1, -1, -1, -1, -5);
        Host.waitFor(IndexScreen.class);
        Host.press(-5);
        Host.waitFor(ReaderScreen.class);
        Host.command(12);
        notes = (SuraNotesScreen) Host.waitFor(SuraNotesScreen.class);
        Host.command(4);
        Host.waitFor(LoadingScreen.class);
        Host.press(-6);
        Host.waitFor(SuraNotesScreen.class);
        assertEquals(1, ((ItemList) Host.field(notes, "itemList")).size());
        Host.command(4);
        Host.waitFor(LoadingScreen.class);
        Host.press(-5);
        Host.waitFor(SuraNotesScreen.class);
        Thread.sleep(200);
        assertEquals(0, ((ItemList) Host.field(notes, "itemList")).size());
        assertFalse(mark(1));
    }

    /** The note mark of the sura at a position of the index. */
    static boolean mark(int pos) throws Exception {
        ItemList l = (ItemList) Host.field(IndexScreen.getInstance(), "itemList");
        return ((Boolean) Host.field(l.getItemAt(pos), "checked")).booleanValue();
    }

    /** Adds a note as a user does: the add command, the verse number, OK, then the text and Ok. */
    static void addNote(String verse, String text) throws Exception {
        Host.command(6);
        Host.waitFor(unnamed.Dialog.class);
        for (int i = 0; i < verse.length(); i++)
            Host.press(verse.charAt(i));
        Host.press(-5);
        AddNoteBox box = (AddNoteBox) Host.shown(AddNoteBox.class);
        box.setString(text);
        box.commandAction(new Command("Ok", Command.OK, 2), box);
        Host.waitFor(SuraNotesScreen.class);
    }
}
