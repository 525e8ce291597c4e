/*
 * A two-entry menu: item 1 opens IntroScreen and item 2 opens SecondaryListScreen, each with this
 * screen as its parent. Command id 0 returns to a freshly created home screen. Every other command
 * id acts on whichever item is selected.
 */
package app;

import unnamed.MenuCommand;
import unnamed.ItemList;
import unnamed.MenuScreen;
import unnamed.TextItem;
import unnamed.Theme;

public final class OptionsMenuScreen
extends MenuScreen
{
    ///////////////////////////////////////////////////////////////////////
    // FUNCTION: PUBLIC
    ///////////////////////////////////////////////////////////////////////

    public OptionsMenuScreen()
    {
        super(Theme.instance.getText(7), (byte) 0);
    }


    protected final void buildCommands()
    {
        // add back command
        addCommand(new MenuCommand(
            0, Theme.instance.getText(13)),
            0
        );

        // The listed command and the right soft key both use id 1. Neither matches case 0, so both
        // reach the default branch and open the selected item.
        addCommand(new MenuCommand(1,
            Theme.instance.getText(33)), 1
        );
        // handle item
        setRightCommand(new MenuCommand(1,
            Theme.instance.getText(33)));
    }


    protected final void populateItems(ItemList itemList)
    {
        // Fixed glyph codes for item 1's title. Theme type 2 replaces them with a second code
        // array, and every other type keeps the first.
        short[] title = {71, 64, 123, 122, 60, -2, 71, 164, 52, 68, -2, 71, 64, 165, 168, 53, 76};

        if (Theme.type == 2)
        {
            title = new short[] {12, 40, 27, 34, 39, 12, 40, 27, 34, 37, 30, -2, 2, 40, 38, 41, 26, 39, 50};
        }

        itemList.setWrapping(false);
        // add first menu item
        itemList.addItem(new TextItem(1,
           "/frm/aby.png",
           title, null));

        // add second menu item
        itemList.addItem(new TextItem(2,
           "/frm/ab.png",
            Theme.instance.getText(96), null));
    }


    public final void onCommand(MenuCommand command)
    {
        // verify action
        switch (command.getId())
        {
            case 0: // back command
                // return to home
                canvas.setScreen(HomeScreenFactory.create());
                break;

            // Any non-zero id lands here, not only id 1, so an added command with a new id would
            // also open the selected item.
            default:
                // handle action
                switch (itemList.getSelected().index)
                {
                    case 1:
                        // open menu screen
                        canvas.setScreen(new IntroScreen(this));
                        break;

                    // Both branches create the same screen, so the result does not depend on
                    // Theme.type.
                    case 2:
                        // verify language
                        if (Theme.type == 2)
                        {
                            canvas.setScreen(new SecondaryListScreen(this));
                        }
                        else
                        {
                            // open menu screen
                            canvas.setScreen(new SecondaryListScreen(this));
                        }
                        break;
                }
            break;
        }
    }
}
