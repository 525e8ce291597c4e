/*
 * Lists the notes of one chapter from NotesManager, each labelled with its verse id and a short
 * preview, and keys every item by its note id. The details command opens the note's verse, and the
 * add command hands over to NotesManager.show. onDialogClosed deletes the selected note and
 * reloads the list. The open command shows a loading screen that gets this screen as its listener.
 * The chapter index is held in a static field set by the constructor, so a new screen changes it
 * for all instances.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.TextRenderer;
import unnamed.MenuScreen;
import unnamed.NotesManager;
import unnamed.ItemList;
import unnamed.TextItem;
import unnamed.Note;

public final class SuraNotesScreen extends MenuScreen implements sama.framework.app.DialogListener {
    private static int chapterIndex;
    private unnamed.MenuCommand openCommand;
    private unnamed.MenuCommand detailsCommand;
    private Vector items;
    private final sama.framework.app.GameScreen returnScreen;

    public SuraNotesScreen(int index, sama.framework.app.GameScreen parent) {
        super(unnamed.Theme.instance.getText(64));
        chapterIndex = index;
        this.returnScreen = parent;
    }

    protected final void buildCommands() {
        this.backCommand = new unnamed.MenuCommand(1, unnamed.Theme.instance.getText(13), "/gfx/ret.bin");
        this.optionsCommand = new unnamed.MenuCommand(0, unnamed.Theme.instance.getText(12), "/gfx/op.bin");
        this.addCommand(this.backCommand, 0);
        this.addCommand(this.optionsCommand, 1);
        this.openCommand = new unnamed.MenuCommand(4, unnamed.Theme.instance.getText(20));
        this.detailsCommand = new unnamed.MenuCommand(5, unnamed.Theme.instance.getText(33));
        this.addCommand(this.optionsCommand, 1);
        this.addCommand(this.detailsCommand, 1);
        this.setRightCommand(this.detailsCommand);
    }

    public final void onShow() {
        super.onShow();
        // Commands are rebuilt on each show so that the open command appears only while the list
        // has notes.
        this.clearCommands();
        this.addCommand(this.optionsCommand, 1);
        unnamed.MenuCommand noteCmd = new unnamed.MenuCommand(6, unnamed.Theme.instance.getText(37));
        this.addCommand(noteCmd, 1);
        this.addCommand(this.detailsCommand, 1);
        if (this.itemList.size() == 0) {
            return;
        }

        this.addCommand(this.openCommand, 1);
    }

    protected final void populateItems(ItemList list) {
        list.setWrapping(false);
        this.items = NotesManager.getInstance().getNotes(chapterIndex);
        TextRenderer dataSource = (TextRenderer) unnamed.Theme.getTextStyle();
        int i = 0;

        for (int count = this.items.size(); i < count; ++i) {
            Note note = (Note) this.items.elementAt(i);
            String verseWord = "\u0622\u06cc\u0647 ( ";

            // Theme type 1 uses a different spelling of the verse label.
            if (unnamed.Theme.type == 1) {
                verseWord = "\u0622\u06cc\u0629 ( ";
            }

            String bodyPreview = note.text;
            // Note text longer than 30 characters is cut to its first 30 and followed by " . .";
            // for example, a 45-character note shows 30 characters and the marker.
            if (bodyPreview.length() > 30) {
                bodyPreview = bodyPreview.substring(0, 30) + " . .";
            }

            String fullText = verseWord + note.id + " ) : " + bodyPreview;

            short[] encoded = dataSource.encodeText(fullText);
            // The item key is note.id. onCommand and onDialogClosed read it back as the note
            // id.
            TextItem textItem = new TextItem(note.id, null, encoded, null);
            list.addItem(textItem);
        }
    }

    public final void onCommand(unnamed.MenuCommand cmd) {
        switch (cmd.getId()) {
            case 1:
                this.canvas.setScreen(this.returnScreen);
                break;
            case 4:
                if (this.itemList.size() > 0) {
                    this.canvas.setScreen(new sama.framework.app.LoadingScreen(this, this));
                }
                break;
            case 5:
                if (this.itemList.size() > 0) {
                    // The details command passes the chapter, the current sura as a 0-based index
                    // and the selected note id.
                    int noteIndex = this.itemList.getSelected().index;
                    this.canvas.setScreen(new VerseScreen(
                            this,
                            chapterIndex,
                            IndexScreen.getInstance().getCurrentIndex() - 1,
                            noteIndex
                    ));
                }
                break;
            case 6:
                // The current background buffer, or null when there is no background, becomes this
                // screen's image before NotesManager.show is called with it.
                Image bgImg = this.background == null ? null : this.background.getBuffer();
                this.setImage(bgImg);
                NotesManager.getInstance().show(this, bgImg);
        }
    }

    public final void onDialogClosed(Object dialog) {
        // The note removed is the one whose id is the selected item's key, regardless of the
        // dialog result.
        int noteId = this.itemList.getSelected().index;
        NotesManager manager = NotesManager.getInstance();
        manager.removeNote(chapterIndex, noteId);
        this.itemList.reload();
        // When the chapter has no notes left, the index screen recomputes every sura's notes mark.
        if (this.itemList.size() == 0) {
            IndexScreen indexScreen = IndexScreen.getInstance();
            indexScreen.refreshNotes();
        }

        this.itemList.refresh();
        this.refresh();
    }

    public final void clearItems() {
        this.itemList = null;
        this.initMenu();
    }
}
