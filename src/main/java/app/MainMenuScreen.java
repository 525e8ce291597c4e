/*
 * Shows a text menu of five entries and turns the chosen one into a screen change. Command 0 opens
 * an information form directly. Command 1 reads the selected item's index and switches on it, so
 * the item indices 0 to 4 must match the switch cases. Each information form opened here gets this
 * screen as its dialog listener, so closing the form quits the application through onDialogClosed.
 */
package app;

import sama.framework.app.Application;
import sama.framework.app.DialogListener;
import sama.framework.app.InfoForm;
import sama.framework.app.SaveData;

import unnamed.MenuCommand;
import unnamed.ItemList;
import unnamed.MenuScreen;
import unnamed.OptionsScreen;
import unnamed.TextItem;
import unnamed.Theme;

public final class MainMenuScreen extends MenuScreen implements DialogListener
{
	/**
	 * Constructor.
	 */
	public MainMenuScreen()
	{
		super(Theme.instance.getText(69), (byte) 0);
	}

	/**
	 * Called when the menu list should be populated.
	 * 
	 * @param itemList
	 *            The item list object.
	 */
	protected final void populateItems(ItemList itemList)
	{
		/* add items */
		addItem(new TextItem(0, Theme.instance.getText(61)));
		addItem(new TextItem(1, Theme.instance.getText(76)));
		addItem(new TextItem(2, Theme.instance.getText(75)));
		addItem(new TextItem(3, Theme.instance.getText(77)));
		addItem(new TextItem(4, Theme.instance.getText(8)));
	}

	/**
	 * Called to define commands.
	 */
	protected final void buildCommands()
	{
		addCommand(new MenuCommand(0, Theme.instance.getText(8)), 0);
		addCommand(new MenuCommand(1, Theme.instance.getText(1)), 1);
		// The right command reuses id 1 with no label, so it behaves like the second command and
		// opens the selected item.
		setRightCommand(new MenuCommand(1, null));
	}

	/**
	 * Called when a command is selected.
	 */
	public final void onCommand(MenuCommand c)
	{
		switch (c.getId())
		{
			case 0:
				canvas.setScreen(new InfoForm(null, this, this, false).getCommandBar());
				break;

			case 1:
				switch (itemList.getSelected().index)
				{
					case 0:
						canvas.setScreen(IndexScreen.getInstance());
						break;

					case 1:
						canvas.setScreen(new ReaderAction());
						break;

					case 2:
						canvas.setScreen(new OptionsScreen(this));
						break;

					case 3:
						canvas.setScreen(new SecondaryListScreen(this));
						break;

					case 4:
						short[] str = Theme.instance.getText(11);

						// Only platform types 1 and 2 open a form; type 2 also passes text 11 and
						// the value 185, and any other type leaves the menu showing.
						if (SaveData.platformType == 1)
							canvas.setScreen(new InfoForm(null, this, this, false).getCommandBar());

						else if (SaveData.platformType == 2)
							canvas.setScreen(new InfoForm(null, this, this, str, 185, false).getCommandBar());
						break;
				}
				break;
		}
	}

	/**
	 * Called when the dialog is closed.
	 * 
	 * @param context
	 *            Object context.
	 */
	public final void onDialogClosed(Object context)
	{
		Application.quitApp();
	}
}
