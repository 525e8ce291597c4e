package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the list screens: an ItemList filled by populateItems when the screen is first shown.
 * Keys and taps move the selection; the select key, or a tap on the selected row, fires the
 * screen's select-key command.
 */
public abstract class MenuScreen extends BaseCanvas
{
	protected ItemList itemList;
	// true once populateItems has filled itemList
	protected boolean loaded;
	protected boolean locked;
	private boolean headerVisible = true;

	public MenuScreen(short[] title, byte mode)
	{
		super(title, false);
	}

	/**
	 * header replaces the shared background, e.g. a HeaderBar.
	 */
	public MenuScreen(short[] title, Component header)
	{
		super(title, false);
		background = header;
	}

	public MenuScreen(short[] title)
	{
		super(title, false);
	}

	protected abstract void populateItems(ItemList list);

	protected final void addItem(TextItem item)
	{
		itemList.addItem(item);
	}

	/**
	 * Creates the list if needed and fills it once.
	 */
	protected final void initMenu()
	{
		if (itemList == null)
		{
			itemList = new ItemList(this, createLayout());
			loaded = false;
		}
		if (!loaded)
		{
			loaded = true;
			populateItems(itemList);
			itemList.commit();
		}
	}

	/**
	 * Redraws the rows after their content changed.
	 */
	public void refreshItems()
	{
		if (itemList != null)
		{
			itemList.refresh();
		}
		refresh();
	}

	/**
	 * false leaves off the title strip the background would paint, where its header image stands
	 * for it.
	 */
	protected void setHeaderVisible(boolean visible)
	{
		headerVisible = visible;
	}

	public void onShow()
	{
		super.onShow();
		initMenu();
	}

	protected void paintContent(Graphics g)
	{
		short[] shown = title;
		if (!headerVisible && background != null)
		{
			title = null;
		}
		super.paintContent(g);
		title = shown;
	}

	protected void render(Graphics g)
	{
		initMenu();
		itemList.paint(g);
	}

	public boolean handleKey2(int keyCode, boolean repeated)
	{
		if (super.handleKey2(keyCode, repeated))
		{
			return true;
		}
		initMenu();
		if (itemList.handleKey(keyCode, repeated))
		{
			refresh();
			return true;
		}
		return false;
	}

	public boolean handlePointerPressed(int x, int y)
	{
		if (super.handlePointerPressed(x, y))
		{
			return true;
		}
		initMenu();
		int row = itemList.rowAt(x, y);
		if (row < 0)
		{
			return false;
		}
		if (itemList.getSelected() == itemList.getItemAt(row) && actionBar != null && actionBar.getFallbackItem() != null)
		{
			onCommand(actionBar.getFallbackItem());
			return true;
		}
		itemList.select(row);
		refresh();
		return true;
	}

	public void release()
	{
		if (itemList != null)
		{
			itemList.release();
		}
		super.release();
	}
}
