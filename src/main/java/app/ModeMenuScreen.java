/*
 * Offers a two-item menu that chooses the display mode, saves the choice in GameOptions and then
 * moves to the next start-up screen. Item 1 also turns on the application's low-memory flag, and
 * item 0 turns it off. Which screen comes next depends on the application type, the hints option
 * and a saved-data check.
 */
package app;

import sama.framework.app.Application;

import unnamed.MenuScreen;
import unnamed.GameOptions;
import unnamed.ResourceManager;
import unnamed.ItemList;
import unnamed.TextItem;
import unnamed.Rect;

/**
 * Mode choice. Item 0 sets GameOptions.displayMode to 0 and item 1 sets it to 1.
 */
public final class ModeMenuScreen extends MenuScreen {
    public ModeMenuScreen() {
        super(unnamed.Theme.type == 1 ? new short[]{-5, 83, 101, 108, 101, 99, 116, 71, 114, 97, 112, 104, 105, 99, 77, 111, 100, 101, -5} : unnamed.Theme.instance.getText(89), (byte) 0);
    }

    protected final void populateItems(unnamed.ItemList list) {
        list.setWrapping(true);
        TextItem item;
        item = new TextItem(
                0,
                unnamed.Theme.type == 1
                        ? new short[]{-5, 71, 114, 97, 112, 104, 105, 99, 97, 108, -5}
                        : unnamed.Theme.instance.getText(90)
        );
        this.addItem(item);
        item = new TextItem(
                1,
                unnamed.Theme.type == 1
                        ? new short[]{-5, 83, 105, 109, 112, 108, 101, -5}
                        : unnamed.Theme.instance.getText(91)
        );
        this.addItem(item);
    }

    protected final Rect createLayout() {
        Rect rect = new Rect(super.createLayout());
        // The menu area is shifted 5 pixels down from the base layout.
        rect.y += 5;

        return rect;
    }

    public final void onShow() {
        super.onShow();
    }

    protected final void buildCommands() {
        this.addCommand(new unnamed.MenuCommand(1, unnamed.Theme.instance.getText(1)), 1);
        this.setRightCommand(new unnamed.MenuCommand(1, unnamed.Theme.instance.getText(1)));
    }

    @Override
    public final void onCommand(unnamed.MenuCommand command) {
        GameOptions opts = GameOptions.getInstance();
        // The choice is made by the selected item's key, not by the command, so the soft key and
        // the menu command act the same.
        switch (this.itemList.getSelected().index) {
            case 0:
                // Item 0 releases resources and clears the low-memory flag. It creates the
                // resource managers only when resourceManager is missing, so choosing it again keeps the
                // existing ones.
                this.release();

                opts.displayMode = 0;

                Application.hasLowMemory = false;
                if (Application.resourceManager == null) {
                    Application.resourceManager = new ResourceManager();
                    QuranApp.indexHeader = new unnamed.HeaderBar();
                }
                break;

            case 1:
                opts.displayMode = 1;
                Application.hasLowMemory = true;
                break;
        }

        // The options are saved for either choice before navigating.
        opts.save();

        QuranApp.activate = opts.isShowHints();
        // Type 2 without hints opens the about screen. Type 0 opens the share screen when
        // SaveData.createIfMissing("m") returns true, and that call is made only for type 0. Every
        // other case goes to the home screen.
        if (QuranApp.appType == 2 && !QuranApp.activate) {
            this.canvas.setScreen(new AboutScreen(1));
        } else if (QuranApp.appType == 0 && sama.framework.app.SaveData.createIfMissing("m")) {
            this.canvas.setScreen(new ShareScreen());
        } else {
            this.canvas.setScreen(HomeScreenFactory.create());
        }
    }
}
