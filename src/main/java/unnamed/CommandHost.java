package unnamed;

import sama.framework.app.GameScreen;

/**
 * Base of every screen: holds the screen's action bar and receives the commands it fires.
 */
public abstract class CommandHost {
    protected ActionBar actionBar;

    /**
     * Slot 0 puts the command on the left soft key, slot 1 on the right one (several right
     * commands open as a menu). The bar is created on the first command.
     */
    public final void addCommand(MenuCommand command, int slot) {
        if (actionBar == null)
            actionBar = new ActionBar((GameScreen) this);
        if (slot == 0)
            actionBar.addLeftItem(command);
        else if (slot == 1)
            actionBar.addRightItem(command);
    }

    /** Drops the right-hand commands, so that a screen can add its set again. */
    public final void clearCommands() {
        if (actionBar != null)
            actionBar.clearRightItems();
    }

    /** Called by the action bar when one of the screen's commands is chosen. */
    public abstract void onCommand(MenuCommand command);
}
