/*
 * Lets the user pick the audio folder with a file chooser prefilled from the saved audioFolder.
 * Saving, either by command 2 or when the dialog closes, stores the chosen path, calls
 * startLoading on the parent reader and returns to it.
 */
package app;

import unnamed.FileChooser;
import unnamed.FontMetrics;
import unnamed.GameOptions;

/**
 * Edits the folder kept in audioFolder, which getSoundPath uses for sound files. The parent must
 * be a ReaderScreen because it is cast to one.
 */
public final class StoragePathScreen extends unnamed.Screen implements sama.framework.app.DialogListener {
    private final sama.framework.app.GameScreen parentScreen;
    private FileChooser pathField;

    public StoragePathScreen(sama.framework.app.GameScreen parent) {
        super(unnamed.Theme.type == 1 ? new short[] { 169, 75, 110, 164, 108 } : unnamed.Theme.instance.getText(4), (byte) 0);
        this.parentScreen = parent;
    }

    protected final void createContent(FontMetrics container) {
        // This screen is passed to the chooser as its DialogListener.
        this.pathField = new FileChooser(container, "/gfx/i_su.png", unnamed.Theme.instance.getText(98), GameOptions.getInstance().audioFolder, this);
        container.add(this.pathField);
    }

    public final void onCommand(unnamed.MenuCommand command2) {
        switch (command2.getId()) {
            // Only command 2 saves; every command, including back and options, then returns to the
            // parent screen.
            case 2:
                GameOptions opts = GameOptions.getInstance();
                opts.audioFolder = this.pathField.selectedPath;
                opts.save();
                ((ReaderScreen)this.parentScreen).startLoading();
                break;
        }

        this.canvas.setScreen(this.parentScreen);
    }

    protected final void buildCommands() {
        this.addCommand(new unnamed.MenuCommand(0, unnamed.Theme.instance.getText(12), "/gfx/op.bin"), 1);
        this.addCommand(new unnamed.MenuCommand(1, unnamed.Theme.instance.getText(13), "/gfx/ret.bin"), 0);
        this.addCommand(new unnamed.MenuCommand(2, unnamed.Theme.instance.getText(19)), 1);
    }

    public final void onDialogClosed(Object result) {
        // The path is stored whatever result the dialog passes, the same way command 2 stores it.
        GameOptions opts = GameOptions.getInstance();
        opts.audioFolder = this.pathField.selectedPath;
        opts.save();
        ReaderScreen readerScreen = (ReaderScreen) this.parentScreen;
        readerScreen.startLoading();
        this.canvas.setScreen(this.parentScreen);
    }
}
