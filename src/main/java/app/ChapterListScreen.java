package app;

import java.util.Vector;

import unnamed.BookmarkManager;
import unnamed.MenuCommand;
import unnamed.ItemList;
import unnamed.MenuScreen;
import unnamed.TextItem;
import unnamed.GlyphFont;
import unnamed.Theme;

/**
 * Lists every bookmark in all chapters, one item per bookmarked verse.
 */
public final class ChapterListScreen extends MenuScreen
{
	private MenuCommand actionCommand;

	/**
	 * Constructor.
	 */
	public ChapterListScreen()
	{
		/* create the menu */
		super(Theme.instance.getText(22), (byte) 0);
	}

	/**
	 * Called when commands should be defined.
	 */
	protected final void buildCommands()
	{
		/* create commands */
		backCommand = new MenuCommand(1, Theme.instance.getText(13), "/gfx/ret.bin");
		optionsCommand = new MenuCommand(0, Theme.instance.getText(12), "/gfx/op.bin");
		addCommand(backCommand, 0);
		addCommand(optionsCommand, 1);

		/* action command */
		actionCommand = new MenuCommand(5, Theme.instance.getText(33));
		addCommand(actionCommand, 1);
		// actionCommand has id 5, which onCommand handles as opening the selected bookmark.
		setRightCommand(actionCommand);
	}

	/**
	 * Called to define the items.
	 * 
	 * @param itemList
	 *            The item list object.
	 */
	protected final void populateItems(ItemList itemList)
	{
		/* turn off wrap-around */
		itemList.setWrapping(false);

		String name;
		short itemName[];
		TextItem item;
		int chapterId;
		// Names are indexed by list position i, while bookmarks are looked up by the chapter id at
		// that position.
		IndexScreen index = IndexScreen.getInstance();

		/* for each chapter */
		for (int i = 0; i < 114; ++i)
		{
			/* get the list of bookmarks */
			chapterId = index.getItemId(i);
			Vector bookmarks = BookmarkManager.getInstance().getBookmarks(chapterId);
			GlyphFont font = Theme.getTextStyle();

			/* for each bookmark */
			for (int j = 0; j < bookmarks.size(); ++j)
			{
				/* bookmarked verse */
				int verse = ((Integer) bookmarks.elementAt(j)).intValue();

				/* build item text */
				name = QuranData.suraNames[i] + ": ";

				if (Theme.type == 2)
					name = QuranData.englishNames[i] + ": ";

				itemName = font.encodeBuffer(new StringBuffer(name + verse));

				/* create the item */
				item = new TextItem(verse, null, itemName, null);
				// index carries the verse and offsetX the chapter position; onCommand reads both
				// back.
				item.offsetX = i;
				itemList.addItem(item);
			}
		}
	}

	/**
	 * Called when a command is selected.
	 */
	public final void onCommand(MenuCommand c)
	{
		switch (c.getId())
		{
			case 1:
				canvas.setScreen(HomeScreenFactory.create());
				break;

			// Nothing happens when the list is empty.
			case 5:
				{
					/* open the selected bookmark */
					if (itemList.size() <= 0)
						break;

					/* get selected bookmark */
					int verse = itemList.getSelected().index;

					release();

					/* select the bookmarked chapter */
					IndexScreen.getInstance().selectItem(itemList.getSelected().offsetX);

					/* go to bookmark position */
					ReaderScreen reader = new ReaderScreen(this, null);
					// The chapter is selected in IndexScreen before the reader is built, and the
					// jump happens after the reader is shown.
					canvas.setScreen(reader);
					reader.jumpToVerse(verse);
				}
				break;
		}
	}
}
