package app;

import java.util.Vector;

import unnamed.TextRenderer;
import unnamed.GlyphFont;
import unnamed.MenuCommand;
import unnamed.ItemList;
import unnamed.MenuScreen;
import unnamed.NotesManager;
import unnamed.Note;
import unnamed.TextItem;
import unnamed.Theme;

/**
 * Lists every stored note across the 114 chapters, one item per note. Open shows the note's verse.
 */
public final class BookmarkListScreen
extends MenuScreen
{
    ///////////////////////////////////////////////////////////////////////
    // fields
    ///////////////////////////////////////////////////////////////////////

    // open chapter command
    private MenuCommand openCommand;


    public BookmarkListScreen()
    {
        super(Theme.instance.getText(64), (byte) 0);
    }


    protected final void buildCommands()
    {
        // back command
        backCommand = new MenuCommand(1,
            Theme.instance.getText(13),
            "/gfx/ret.bin");

        // operations command
        optionsCommand = new MenuCommand(0,
            Theme.instance.getText(12),
            "/gfx/op.bin");

        // add main options
        addCommand(backCommand, 0);

        // open chapter command
        openCommand =
            new MenuCommand(5,
                Theme.instance.getText(33));

        addCommand(optionsCommand, 1);
        // open chapter command
        addCommand(openCommand, 1);

        // show chapter command
        setRightCommand(openCommand);
    }


    /**
     * For each of the 114 list positions, the chapter id comes from the index screen. Notes are
     * looked up by that id, while names are looked up by position.
     */
    protected final void populateItems(ItemList itemList)
    {
        itemList.setWrapping(false);
        // reference to index form
        IndexScreen indexScreen = IndexScreen.getInstance();

        // stream surah list
        for (int index = 0; index < 114; index++)
        {
            // get chapter id
            final int chapterIndex = indexScreen.getItemId(index);

            // retrieve chapter notes
            Vector chapterNotes =
                NotesManager.getInstance().getNotes(chapterIndex);

            // iterate notes
            for (int noteIndex = 0; noteIndex < chapterNotes.size(); noteIndex++)
            {
                // get note
                final Note chapterNote =
                    (Note)chapterNotes.elementAt(noteIndex);

                // Theme type 2 shows the English name, the other types the Arabic-script one.
                short[] translation = null;

                if (Theme.type != 2)
                {
                    TextRenderer textRenderer = (TextRenderer)Theme.getTextStyle();

                    String line = QuranData.suraNames[index] +
                        " (";

                    String dataBuffer = chapterNote.text;
                    // shorten long note text
                    if (dataBuffer.length() > 30)
                    {
                        // Notes longer than 30 characters are cut to 30 followed by " . .". For
                        // example, a 45 character note becomes 34 characters.
                        dataBuffer = dataBuffer.substring(0, 30) + " . .";
                    }
                    // set text
                    line += chapterNote.id + " ) : " + dataBuffer;

                    // create chapter item
                    translation =
                        textRenderer.encodeText(line);
                }
                else if (Theme.type == 2)
                {
                    GlyphFont textRenderer = Theme.getTextStyle();

                    String line = QuranData.englishNames[index] +
                        " (";

                    String dataBuffer = chapterNote.text;
                    // shorten long note text
                    if (dataBuffer.length() > 30)
                    {
                        dataBuffer = dataBuffer.substring(0, 30) + " . .";
                    }
                    // set text
                    line += chapterNote.id + " ) : " + dataBuffer;

                    // create chapter item
                    translation =
                        textRenderer.encodeString(line);
                }

                // The item fields are reused: index holds the verse, offsetX the list position and
                // offsetY the chapter id. onCommand reads them back with these meanings.
                TextItem textEntry =
                    new TextItem(chapterNote.id, null, translation, null);
                // set chapter marker
                textEntry.offsetX = index;
                // set index item
                textEntry.offsetY = chapterIndex;
                itemList.addItem(textEntry);
            }
        }
    }


    public final void onCommand(MenuCommand command)
    {
        switch (command.getId())
        {
            // An empty menu has no current item, so open does nothing then.
            case 5: // open note

                // verify menu size
                if (itemList.size() > 0)
                {
                    // get highlight item
                    TextItem noteItem =
                        itemList.getSelected();
                    // get note verse number
                    int verseNumber = noteItem.index;
                    // get note chapter
                    // index
                    int chapterIndex = noteItem.offsetX;
                    // get item id
                    int index = noteItem.offsetY;

                    // set verse screen
                    canvas.setScreen(
                        new VerseScreen(this, index, chapterIndex, verseNumber)
                    );
                }
                break;

            // Back always goes to the home screen, whichever screen opened this one.
            case 1: // back command
                // reset main menu
                canvas.setScreen(HomeScreenFactory.create());
                break;
        }
    }
}
