package app;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.DialogListener;
import sama.framework.app.GameScreen;
import sama.framework.app.LoadingScreen;
import unnamed.BookmarkManager;
import unnamed.MenuCommand;
import unnamed.ItemList;
import unnamed.MenuScreen;
import unnamed.TextItem;
import unnamed.Theme;
import unnamed.GlyphFont;

/**
 * Lists the bookmarked verses of one chapter. Each item's index is the verse number.
 */
public final class VerseListScreen
extends MenuScreen
implements DialogListener
{
    ///////////////////////////////////////////////////////////////////////
    // fields
    ///////////////////////////////////////////////////////////////////////

    private static int chapterIndex;
    // chapter option commands
    private MenuCommand detailCommand;
    private MenuCommand openCommand;
    // bookmarked verse numbers
    private Vector verseNumbers;
    // screen shown on back
    private final GameScreen returnScreen;


    /**
     * chapterIndex is static, so building another instance also changes the chapter used by every
     * existing instance.
     */
    public VerseListScreen(int chapterIndex, GameScreen returnScreen)
    {
        super(Theme.instance.getText(22));

        // set chapter item
        VerseListScreen.chapterIndex = chapterIndex;
        // set return panel
        this.returnScreen = returnScreen;
    }

    /**
     * Command ids used here: 1 back, 0 operations, 4 detail, 5 open, 6 bookmark operations. The
     * right soft key opens.
     */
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
        // add main options
        addCommand(optionsCommand, 1);

        // detail command
        detailCommand =
            new MenuCommand(4,
                Theme.instance.getText(20));

        // open command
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
     * Rebuilds the list, then re-adds the slot 1 commands. The detail command is added only when
     * the list has items.
     */
    public final void onShow()
    {
        // invoke parent method
        super.onShow();
        // synch chapters
        clearCommands();

        // add operations command
        addCommand(optionsCommand, 1);

        // bookmark operations command
        addCommand(new MenuCommand(6,
            Theme.instance.getText(30)),
            1
        );

        // open chapter command
        addCommand(openCommand, 1);

        // verify if menu is empty
        if (itemList.size() == 0)
        {
            return;
        }
        else
        {
            addCommand(detailCommand, 1);
        }
    }

    /**
     * Bookmarks are fetched again on every build, so the list follows removals made in the dialog.
     */
    protected final void populateItems(ItemList itemList)
    {
        itemList.setWrapping(false);

        // retrieve bookmarked verses
        verseNumbers =
            BookmarkManager.getInstance().getBookmarks(chapterIndex);

        GlyphFont textRenderer = Theme.getTextStyle();

        // iterate verses
        for (int index = 0; index < verseNumbers.size(); index++)
        {
            // get verse number
            int verseNumber = ((Integer)verseNumbers.elementAt(index)).intValue();

            // This prefix is used for theme types other than 1 and 2.
            String translation = "\u0622\u06cc\u0647 : ";

            if (Theme.type == 1)
            {
                translation = "\u0622\u06cc\u0629 : ";
            }
            else if (Theme.type == 2)
            {
                translation = "verse : ";
            }

            // The item index carries the verse number, which both open and onDialogClosed read
            // back.
            itemList.addItem(new TextItem(verseNumber, null,
                textRenderer.encodeBuffer(new StringBuffer(
                translation + verseNumber)), null));
        }
    }


    public final void onCommand(MenuCommand command)
    {
        switch (command.getId())
        {
            // An empty menu has no current item, so open does nothing then.
            case 5: // open verse

                // verify menu size
                if (itemList.size() > 0)
                {
                    // get verse number
                    int verseNumber = itemList.getSelected().index;
                    // release panel
                    release();
                    // initiate full text opening
                    ReaderScreen readerScreen =
                        new ReaderScreen(this, null);
                    // set reader screen
                    canvas.setScreen(
                        readerScreen
                    );
                    // jump to verse
                    readerScreen.jumpToVerse(verseNumber);
                }
                break;

            case 1: // back command
                // set previous screen
                canvas.setScreen(returnScreen);
                break;

            case 4: // detail command
                // verify menu size
                if (itemList.size() > 0)
                {
                    // Detail opens a loading screen only when the list has items.
                    canvas.setScreen(new LoadingScreen(this, this));
                }
                break;

            case 6: // operations command

                // create canvas snapshot
                Image backgroundSnapshot = null;
                // verify screen resources
                if (background != null)
                {
                    // create image
                    backgroundSnapshot = background.getBuffer();
                    // draw current canvas
                    drawBackground(backgroundSnapshot.getGraphics());
                }

                // The snapshot is null when there is no background, and the bookmark dialog
                // receives it that way.
                BookmarkManager.getInstance().open(
                    this, backgroundSnapshot);
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // INTERFACE: DIALOG-LISTENER
    ///////////////////////////////////////////////////////////////////////
    public final void onDialogClosed(Object dialog)
    {
        // get selected verse
        // number
        int noteVerseNumber =
            itemList.getSelected().index;
        
        // remove bookmark of the verse
        BookmarkManager.getInstance().removeBookmark(
            chapterIndex, noteVerseNumber
        );

        // synch chapters
        itemList.reload();
        // update index screen when empty
        if (itemList.size() == 0)
        {
            // refresh index form
            IndexScreen.getInstance().refreshBookmarks();
        }
        // reset view
        itemList.refresh();
        // Closing the dialog has removed the highlighted verse's bookmark. When the list became
        // empty, the index screen was refreshed first.
        refresh();
    }


    /**
     * Dropping the menu makes init build the list again from scratch.
     */
    public final void reload()
    {
        itemList = null;
        initMenu();
    }
}
