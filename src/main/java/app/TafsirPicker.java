package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.SaveData;

import unnamed.MenuCommand;
import unnamed.Dialog;
import unnamed.GameOptions;
import unnamed.ItemView;
import unnamed.GlyphFont;
import unnamed.Theme;

/**
 * Tafsir chooser shown over the reader: left and right step through the three tafsir names, OK
 * stores the choice and opens the tafsir of the current verse.
 */
final class TafsirPicker implements ItemView {
    private static final short[][] names = {
        new short[]{169, 75, 164, 130, 59, 168, 69},
        new short[]{169, 75, 70, 48, 128, 169, 69},
        new short[]{71, 148, 70, 100, -2, 169, 75, 164, 48, 168, 69}
    };
    private final ReaderScreen owner;
    private final Image background;
    private Dialog dialog;
    private int selected;
    private int nameY;

    TafsirPicker(ReaderScreen owner, Image background) {
        this.owner = owner;
        this.background = background;
        this.selected = GameOptions.getInstance().tafsir;
    }

    final void show() {
        MenuCommand back = new MenuCommand(0, Theme.instance.getText(0));
        MenuCommand apply = new MenuCommand(1, Theme.instance.getText(10));
        this.dialog = new Dialog(this.background, boxHeight(), this, back, apply, null, apply, false);
        Application.appViewer.setScreen(this.dialog);
    }

    /** The dialog's height, by which paint also finds the box's top. */
    private static int boxHeight() {
        return SaveData.platformType == 1 ? 110 : 185;
    }

    /**
     * The label is drawn with the box, the name in the text pass at the place kept from the box
     * pass.
     */
    public final void paint(Graphics g, int y, int x, int width, boolean textPass) {
        GlyphFont font = Theme.getSelectedDigitStyle(1);
        if (!textPass) {
            font.drawCentered(g, y + 20, x + width - 5, Theme.instance.getText(68));
            this.nameY = y + 45;
            if (!Application.hasLowMemory) {
                this.nameY += (Application.appViewer.getHeight() - boxHeight()) / 3;
            }
        } else {
            font.drawCentered(g, this.nameY, x + width - 5, names[this.selected]);
        }
    }

    public final boolean handleKey(int keyCode, boolean repeat) {
        if (keyCode == -3 || keyCode == -4) {
            this.selected = (this.selected + (keyCode == -3 ? 1 : 2)) % 3;
            this.dialog.render();
            return true;
        }
        return false;
    }

    public final boolean handlePointer(int x, int y) {
        return false;
    }

    public final void setListener(MenuCommand command) {
        this.dialog.release();
        Application.appViewer.setScreen(this.owner);
        if (command.getId() == 1) {
            GameOptions options = GameOptions.getInstance();
            options.tafsir = this.selected;
            options.save();
            this.owner.openCurrentPage();
        }
    }
}
