/*
 * Lists the thirty juz and opens the reader at the start of the chosen one. populateItems adds one
 * IconTextItem per juz, using the 0-based position as the item id and position plus one as the
 * shown number. The label depends on Theme.type. The open command turns that id into a row of
 * QuranData.chapterRanges. It selects the row's first chapter on the shared IndexScreen, builds a
 * ReaderScreen, shows it, and then jumps to the row's verse.
 */
package app;

import unnamed.MenuCommand;
import unnamed.IconTextItem;
import unnamed.ItemList;
import unnamed.MenuScreen;
import unnamed.TextItem;
import unnamed.Theme;

public final class JuzListScreen
extends MenuScreen
{
    ///////////////////////////////////////////////////////////////////////
    // FUNCTION: PUBLIC
    ///////////////////////////////////////////////////////////////////////

    public JuzListScreen()
    {
        super(Theme.instance.getText(67),
            QuranApp.indexHeader);
    }


    protected final void buildCommands()
    {
        addCommand(new MenuCommand(0,
            Theme.instance.getText(13),
            "/gfx/ret.bin"), 0
        );
        // operations command
        addCommand(new MenuCommand(2,
            Theme.instance.getText(12),
            "/gfx/op.bin"), 1
        );
        // open command
        addCommand(new MenuCommand(1,
            Theme.type == 1 ? new short[] {99, 130, 113} :
            Theme.instance.getText(33)), 1
        );
        // This extra command reuses id 0, so choosing it leads to the index screen, the same as
        // the back command.
        addCommand(new MenuCommand(0,
            new short[] {169, 137, 156, 48,
                168, 131, -2,
                169, 75, 122, 64, 131, 56
                }), 1
        );

        // set right soft key command
        setRightCommand(new MenuCommand(1, null));
    }


    protected final void populateItems(ItemList itemList)
    {
        // disable headers
        setHeaderVisible(false);
        // stream item data
        for (int index = 0; index < 30; index++)
        {
            // The item id is the 0-based juz position that onCommand uses as the row of
            // chapterRanges. For example, the item showing 5 has id 4.
            IconTextItem entry;
            if (Theme.type == 1)
            {
                entry =
                    new IconTextItem(index, null, null,
                    String.valueOf(index + 1),
                        "\u0627\u0644\u062c\u0632 \u0621 " + (index + 1)
                    );
            }
            else if (Theme.type == 2)
            {
                entry =
                    new IconTextItem(index, null, null,
                    String.valueOf(index + 1),
                        "Juz " + (index + 1)
                    );
            }
            else
            {
                entry =
                    new IconTextItem(index, null, null,
                    String.valueOf(index + 1),
                        "\u062C\u0632 \u0621 " + (index + 1)
                    );
            }

            itemList.addItem(entry);
        }

        // The footer is added only when the screen is not locked and the app type is not 0.
        if (!locked && QuranApp.appType != 0)
        {
            itemList.addFooter();
        }
    }

    public final void onCommand(MenuCommand command)
    {
        // verify action
        switch (command.getId())
        {
            // Both id-0 commands land here.
            case 0: // back command
                canvas.setScreen(IndexScreen.getInstance());
                break;

            // The chapter is selected on the index screen before the ReaderScreen is created. The
            // verse jump comes after the screen is set. The row's first value is 1-based, so it is
            // lowered by one for selectItem: a row starting at chapter 3 selects position 2.
            case 1: // open command
                // release visual display
                release();
                // selected juz
                TextItem headerItem =
                    itemList.getSelected();

                // select first chapter of the juz
                IndexScreen.getInstance().selectItem(
                    QuranData.chapterRanges[headerItem.index][0] - 1);

                // open full-text screen
                ReaderScreen readerScreen =
                    new ReaderScreen(this, null);
                // set reader screen
                canvas.setScreen(readerScreen);
                // set verse number
                readerScreen.jumpToVerse(
                    QuranData.chapterRanges[headerItem.index][1]);
                break;
        }
    }   
}
