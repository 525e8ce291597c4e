/*
 * The main menu of nine items, with ids 0 to 8 that onCommand maps to screens. Command 0 and item
 * 8 open an InfoForm with this screen as its dialog listener, and closing that dialog quits the
 * app through onDialogClosed. Item 1 reads a stored reading position and opens the reader there.
 */
package app;

import java.io.DataInputStream;

import sama.framework.app.Application;
import sama.framework.app.DialogListener;
import sama.framework.app.InfoForm;
import sama.framework.app.SaveData;
import unnamed.MenuCommand;
import unnamed.ItemList;
import unnamed.MenuScreen;
import unnamed.OptionsScreen;
import unnamed.TextItem;
import unnamed.Theme;

public final class SimpleMenuScreen
extends MenuScreen
implements DialogListener
{
    ///////////////////////////////////////////////////////////////////////
    // FUNCTION: PUBLIC
    ///////////////////////////////////////////////////////////////////////

    public SimpleMenuScreen()
    {
        super(Theme.instance.getText(69), (byte) 0);
    }


    /**
     * The ids given here are the values the inner switch in onCommand matches, while the order of
     * the addItem calls sets the shown order. An id changed here must also be changed in its case.
     */
    protected final void populateItems(ItemList itemList)
    {
        // iterate items
        addItem(new TextItem(0,
            Theme.instance.getText(61)));

        // Fixed glyph codes for item 1's title. Theme type 2 swaps in a second array, and other
        // types keep this one.
        short[] title = {175, 137, 130, 53, 68, -2, 71, 106, 168, 75, 98, 60};
        if (Theme.type == 2)
        {
            title = new short[]{11, 26, 44, 45, -2, 17, 30, 26, 29, 34, 39, 32, -2, 15, 40, 44, 34, 45, 34, 40, 39};
        }
        addItem(new TextItem(1, title));

        addItem(new TextItem(2,
            Theme.instance.getText(3)));
        addItem(new TextItem(3,
            Theme.instance.getText(22)));
        addItem(new TextItem(4,
            Theme.instance.getText(64)));

        addItem(new TextItem(5,
            Theme.instance.getText(4)));

        addItem(new TextItem(6,
            Theme.instance.getText(6)));

        addItem(new TextItem(7,
            Theme.instance.getText(77)));

        addItem(new TextItem(8,
            Theme.instance.getText(8)));
    }

    protected final void buildCommands()
    {
        // Command 0 reuses text 8, the same label as item 8, and both open an InfoForm.
        addCommand(new MenuCommand(
            0,Theme.instance.getText(8)),
            0
        );
        // add ok command
        addCommand(new MenuCommand(
            1,Theme.instance.getText(1)),
            1
        );

        // The right soft key has id 1 and a null label, so pressing it acts like the ok command on
        // the selected item.
        setRightCommand(new MenuCommand(1, null));
    }


    public final void onCommand(MenuCommand command)
    {
        // verify command type
        switch (command.getId())
        {
            // This screen is passed as the dialog listener, so closing this form calls
            // onDialogClosed, which quits the application.
            case 0:
                canvas.setScreen(new InfoForm(null, this,
                    this, false).getCommandBar());
                break;

            // Actions depend on the selected item's id, not on its position in the list.
            case 1:
                {
                    // handle action
                    switch (itemList.getSelected().index)
                    {
                        case 6:
                            // open display mode screen
                            canvas.setScreen(new ModeMenuScreen());
                            break;

                        case 4:
                            // open notes screen
                            canvas.setScreen(
                                new BookmarkListScreen());
                            break;

                        case 0:
                            // open index screen
                            canvas.setScreen(
                                IndexScreen.getInstance());
                            break;

                        // Item 1 restores the stored chapter, verse and mode; see resumeReading.
                        case 1:
                            // resume reading from last position
                            resumeReading();
                            break;

                        case 2:
                            canvas.setScreen(new ReaderAction());
                            break;

                        case 3:
                            canvas.setScreen(new ChapterListScreen());
                            break;

                        case 5:
                            canvas.setScreen(
                                new OptionsScreen(this));
                            break;

                        // App type 0 opens OptionsMenuScreen. Any other app type opens
                        // SecondaryListScreen, and both language branches build the same screen.
                        case 7:

                            // verify application type
                            if (QuranApp.appType == 0)
                            {
                                // open menu screen
                                canvas.setScreen(
                                    new OptionsMenuScreen());
                            }
                            else
                            {
                                // verify language
                                if (Theme.type == 2)
                                {
                                    // open english menu screen
                                    canvas.setScreen(
                                        new SecondaryListScreen(this));
                                }
                                else
                                {
                                    // open primary list screen
                                    canvas.setScreen(
                                        new SecondaryListScreen(this));
                                }
                            }
                            break;

                        // Platform type 1 shows an InfoForm with no title, while type 2 passes
                        // text 11 and the value 185. For any other platform type no screen is set,
                        // and the title is read but left unused.
                        case 8:
                            {
                                short[] title = 
                                    Theme.instance.getText(11);

                                // verify platform
                                if (SaveData.platformType == 1)
                                {
                                    canvas.setScreen(new InfoForm(null, this,
                                        this, false).getCommandBar());
                                }
                                else if (SaveData.platformType == 2)
                                {
                                    canvas.setScreen(new InfoForm(null, this,
                                        this, title, 185,
                                        false).getCommandBar());
                                }
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Reads the "_lpos" record as an int chapter, an int verse and a boolean mode, in that order.
     * Then it opens a ReaderScreen, placed at that position only if the chapter was read. chapter
     * starts at -1 as the marker for no stored position, and any exception, such as a missing or
     * short record, keeps that marker and is ignored.
     */
    private void resumeReading()
    {
        // release main menu item
        release();
        int chapter = -1;
        int verse = -1;
        // attempt to read last saved position
        try
        {
            // If opening the record throws, the outer catch handles it and the reader opens at its
            // default position.
            DataInputStream reader =
                SaveData.openReader("_lpos");
            // The finally block closes the reader even when a read fails partway.
            try
            {
                // read last reading position
                int savedChapter = reader.readInt();
                verse = reader.readInt();
                // read and restore last mode
                boolean alternateMode = reader.readBoolean();
                // chapter is set only after all three reads succeed. A record that ends before the
                // boolean leaves chapter at -1, even though verse may already hold a value.
                chapter = savedChapter;
                // override current mode
                ReaderScreen.alternateMode = alternateMode;
            }
            finally
            {
                // dispose reader
                SaveData.closeReader(reader);
            }
        }
        catch (Exception ex)
        {
            // do nothing
        }

        // create reader screen
        ReaderScreen readerScreen = new ReaderScreen(this, null);
        // get index instance
        IndexScreen indexScreen = IndexScreen.getInstance();
        // verify form state
        indexScreen.ensureLoaded();

        // verify saved position
        if (chapter != -1)
        {
            // ensureLoaded runs before this call so the index screen is ready. For example, a
            // record of chapter 2 and verse 7 gives onProgress(indexScreen, 2, 7).
            readerScreen.onProgress(indexScreen, chapter, verse);
        }

        // The reader is shown whether or not a position was restored.
        canvas.setScreen(
            readerScreen
        );
    }   

    ///////////////////////////////////////////////////////////////////////
    // INTERFACE: DIALOG-LISTENER
    ///////////////////////////////////////////////////////////////////////
    public final void onDialogClosed(Object dialog)
    {
        // quit the application
        Application.quitApp();
    }
}
