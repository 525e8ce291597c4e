package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.SaveData;

/**
 * The rows of a list screen (TextItem / IconTextItem) in the content rectangle, one of them
 * selected. Up and down move the selection, wrapping from one end to the other when wrapping is
 * on; the list scrolls to keep the selected row in sight.
 */
public final class ItemList
{
	// colour ids of the row text: plain, and on the selected row
	private static final int textColorId = 0;
	private static final int selectedColorId = 1;
	private final MenuScreen owner;
	private final Vector items = new Vector();
	private final Rect bounds;
	private GlyphFont font;
	private int selectedIndex;
	private int firstVisible;
	private int rowHeight;
	private boolean wrapping = true;

	public ItemList(MenuScreen owner, Rect bounds)
	{
		this.owner = owner;
		this.bounds = bounds;
		layout();
	}

	public final void addItem(TextItem item)
	{
		item.setFont(font);
		item.setIconsVisible(true);
		items.addElement(item);
	}

	/**
	 * A plain label row closing the list.
	 */
	public final void addFooter()
	{
		addItem(new PlainTextItem(0, ""));
	}

	/**
	 * Ends a bulk add: the selection is kept inside the list and in sight.
	 */
	public final void commit()
	{
		select(selectedIndex);
	}

	public final void setWrapping(boolean wrapping)
	{
		this.wrapping = wrapping;
	}

	public final int size()
	{
		return items.size();
	}

	public final TextItem getItemAt(int index)
	{
		return (TextItem) items.elementAt(index);
	}

	/**
	 * The selected row, or null when the list is empty.
	 */
	public final TextItem getSelected()
	{
		if (items.size() == 0)
		{
			return null;
		}
		return getItemAt(selectedIndex);
	}

	public final void select(int index)
	{
		if (index >= items.size())
		{
			index = items.size() - 1;
		}
		if (index < 0)
		{
			index = 0;
		}
		// the rows' own selected flag is theirs (IndexScreen's bookmark mark): the list paints its
		// selection from selectedIndex alone
		selectedIndex = index;
		int visible = visibleCount();
		if (selectedIndex < firstVisible)
		{
			firstVisible = selectedIndex;
		}
		else if (selectedIndex >= firstVisible + visible)
		{
			firstVisible = selectedIndex - visible + 1;
		}
		if (firstVisible > items.size() - visible)
		{
			firstVisible = Math.max(0, items.size() - visible);
		}
	}

	/**
	 * Restores the selection saved under name, if any.
	 */
	public final void loadSelection(String name)
	{
		try
		{
			DataInputStream in = SaveData.openReader(name);
			int index = in.readInt();
			SaveData.closeReader(in);
			select(index);
		}
		catch (Exception e)
		{
			// nothing saved yet
		}
	}

	/**
	 * Saves the selection under name.
	 */
	public final void saveSelection(String name)
	{
		try
		{
			DataOutputStream out = SaveData.openWriter();
			out.writeInt(selectedIndex);
			SaveData.saveRecord(name, out);
		}
		catch (Exception e)
		{
			// the selection is only a convenience
		}
	}

	/**
	 * Takes the font and the row height from the current theme.
	 */
	public final void layout()
	{
		font = Theme.getTextStyle();
		int icon = (Application.hasLowMemory ? 10 : 20) * SaveData.platformType;
		rowHeight = Math.max(font.height, icon) + 6 * SaveData.platformType;
		for (int i = 0; i < items.size(); i++)
		{
			getItemAt(i).setFont(font);
		}
	}

	private int visibleCount()
	{
		int count = bounds.height / rowHeight;
		return count < 1 ? 1 : count;
	}

	/**
	 * Builds the rows again from the screen.
	 */
	public final void reload()
	{
		items.removeAllElements();
		owner.populateItems(this);
		commit();
	}

	/**
	 * Keeps the selection valid and in sight after rows changed.
	 */
	public final void refresh()
	{
		select(selectedIndex);
	}

	/**
	 * Drops the rows' images; they load again when painted.
	 */
	public final void release()
	{
		for (int i = 0; i < items.size(); i++)
		{
			TextItem item = getItemAt(i);
			item.leftIcon = null;
			item.rightIcon = null;
		}
	}

	/**
	 * Up and down move the selection; true when it moved.
	 */
	public final boolean handleKey(int key, boolean repeated)
	{
		int count = items.size();
		if (count == 0)
		{
			return false;
		}
		int index = selectedIndex;
		if (key == -1)
		{
			index--;
		}
		else if (key == -2)
		{
			index++;
		}
		else
		{
			return false;
		}
		if (index < 0)
		{
			if (!wrapping)
			{
				return false;
			}
			index = count - 1;
		}
		else if (index >= count)
		{
			if (!wrapping)
			{
				return false;
			}
			index = 0;
		}
		select(index);
		return true;
	}

	/**
	 * The row under the point, or -1.
	 */
	public final int rowAt(int x, int y)
	{
		if (!bounds.contains(x, y))
		{
			return -1;
		}
		int index = firstVisible + (y - bounds.y) / rowHeight;
		return index < items.size() ? index : -1;
	}

	public final void paint(Graphics g)
	{
		int visible = visibleCount();
		int top = bounds.y;
		for (int i = firstVisible; i < items.size() && i < firstVisible + visible; i++)
		{
			TextItem item = getItemAt(i);
			int colorId = textColorId;
			if (i == selectedIndex)
			{
				g.setColor(Application.hasLowMemory ? SystemTheme.midColor : Palette.highlightColor);
				g.fillRect(bounds.x, top, bounds.width, rowHeight);
				colorId = selectedColorId;
			}
			item.paint(g, colorId, bounds.right(), bounds.x, top, 0, bounds.y, bounds.bottom(), rowHeight);
			top += rowHeight;
		}
	}
}
