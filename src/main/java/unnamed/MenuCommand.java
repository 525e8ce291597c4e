package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.SaveData;

/**
 * A command of the action bar: an id the screen switches on, a label in glyph codes (null for
 * the select-key command), an optional icon path and an optional direct key.
 */
public final class MenuCommand {
    /** Direct key that fires the command while the bar is closed; 0 matches no key. */
    public int keyCode = 0;
    private final int id;
    private final short[] label;
    private final String iconPath;
    private Image icon;
    private boolean selected;

    public MenuCommand(int id, short[] label) {
        this(id, label, null);
    }

    public MenuCommand(int id, short[] label, String iconPath) {
        this.id = id;
        this.label = label;
        this.iconPath = iconPath;
    }

    public MenuCommand(int id, short[] label, String iconPath, int keyCode) {
        this(id, label, iconPath);
        this.keyCode = keyCode;
    }

    public final int getId() {
        return id;
    }

    public final short[] getLabel() {
        return label;
    }

    /**
     * Loaded on the first call; null when the command has no icon or the image cannot be read.
     */
    public final Image getIcon() {
        if (icon == null && iconPath != null)
            icon = GfxUtils.loadImage(iconPath);
        return icon;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Height of one row of the open menu: the bar font plus 2 * platformType above and below. */
    public static int getItemHeight() {
        return ActionBar.textRenderer.height + 4 * SaveData.platformType;
    }

    /** Width of the icon column of the open menu. */
    public static int getIconColumnWidth() {
        return 20;
    }
}
