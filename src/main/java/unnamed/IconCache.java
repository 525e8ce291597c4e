package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The tree marks of Tile rows, unchecked and checked: blank 14 px squares, made once.
 */
public final class IconCache
{
    private static Image icon, checkedIcon;

    public static Image getIcon()
    {
        if (icon == null)
            icon = Image.createImage(14, 14);
        return icon;
    }

    public static Image getCheckedIcon()
    {
        if (checkedIcon == null)
            checkedIcon = Image.createImage(14, 14);
        return checkedIcon;
    }
}
