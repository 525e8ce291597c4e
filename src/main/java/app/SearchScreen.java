package app;

import javax.microedition.lcdui.Image;

import sama.framework.app.DialogListener;
import sama.framework.app.MessageForm;
import sama.framework.app.SaveData;

import unnamed.MenuCommand;
import unnamed.DigitGroupEditor;
import unnamed.FontMetrics;
import unnamed.GameOptions;
import unnamed.ImageLabel;
import unnamed.Screen;
import unnamed.Registration;
import unnamed.Theme;

/**
 * Search screen.
 */
public final class SearchScreen extends Screen implements DialogListener
{
	/**
	 * Constructor.
	 * 
	 * @param parentScreen
	 *            Parent screen.
	 */
	public SearchScreen(AboutScreen parentScreen)
	{
		/* create the menu screen */
		super(Theme.instance.getText(99), (byte) 0);
		this.parentScreen = parentScreen;
	}

	/**
	 * Called when commands should be defined.
	 */
	protected final void buildCommands()
	{
		/* create commands */
		backCommand = new MenuCommand(1, Theme.instance.getText(0));
		addCommand(backCommand, 0);
		addCommand(new MenuCommand(2, Theme.instance.getText(10)), 1);
	}

	/**
	 * Called to build screen elements.
	 */
	protected final void createContent(FontMetrics fm)
	{
		/* get current query */
		StringBuffer query = Registration.getInstance().getQueryBuffer();

		/* add label */
		infoField = new ImageLabel(null, Theme.instance.getText(103), query);
		fm.add(infoField);

		/* create list editor */
		resultList = new DigitGroupEditor(fm, null, Theme.instance.getText(102));
		fm.add(resultList);
		// Focus goes to index 1, the editor added second, rather than the label.
		fm.focusIndex = 1;

		/* prepare input field */
		resultList.resetSelection();
	}

	/**
	 * Called when a command is selected.
	 */
	public final void onCommand(MenuCommand c)
	{
		switch (c.getId())
		{
			case 1:
				/* return to parent screen */
				canvas.setScreen(parentScreen);
				break;

			// Hint flags are turned on only when the entered values validate.
			case 2:
				/* check if the input data is valid */
				if (Registration.getInstance().validate(resultList.getValues()))
				{
					/* turn on help flags */
					GameOptions.getInstance().setHintsShown(true);

					/* get form background */
					Image bg = null;

					// With no background, bg stays null.
					if (background != null)
					{
						/* get the background image */
						bg = background.getBuffer();
						setImage(bg);
					}

					/* show success */
					int option = SaveData.platformType;

					// Success uses height 140 on platform 1 and 180 on platform 2. Other
					// platformType values show no message.
					if (option == 1)
					{
						canvas.setScreen(new MessageForm(bg, this, this, false, Theme.instance
								.getText(104), null, 140, null)
								.getCommandBar());
					}

					else if (option == 2)
					{
						canvas.setScreen(new MessageForm(bg, this, this, false, Theme.instance.getText(104),
								null, 180, null).getCommandBar());
					}
				}

				else
				{
					/* get form background */
					Image bg = null;

					if (background != null)
					{
						/* get the background image */
						bg = background.getBuffer();
						setImage(bg);
					}

					/* show failure */
					int option = SaveData.platformType;

					if (option == 1)
					{
						canvas.setScreen(new MessageForm(
								bg,
								this,
								null,
								true,
								Theme.instance.getText(105),
								null,
								100, null).getCommandBar());
					}

					else if (option == 2)
					{
						canvas.setScreen(new MessageForm(
								bg,
								this,
								null,
								true,
								Theme.instance.getText(105),
								null,
								185, null).getCommandBar());
					}
				}
				break;
		}
	}

	/**
	 * Called when a dialog is closed.
	 */
	public final void onDialogClosed(Object context)
	{
		if (QuranApp.appType == 0)
		{
			// createIfMissing("m") runs only for appType 0. When it returns true, ShareScreen
			// replaces the home screen.
			if (SaveData.createIfMissing("m"))
			{
				canvas.setScreen(new ShareScreen());
				return;
			}
		}

		/* go back home */
		canvas.setScreen(HomeScreenFactory.create());
	}

	/**
	 * Called when a key is pressed.
	 */
	public final boolean onKey(int rawCode, boolean first)
	{
		/* check dialog keys */
		if (actionBar.handleKey(rawCode))
			return true;

		/* check field handler */
		if (resultList.handleKey(rawCode, first))
		{
			// After the editor consumes a key, the view is refreshed, yet false is still returned.
			view.refresh();
			return false;
		}

		return false;
	}

	public final boolean onPointerPressed(int x, int y)
	{
		// The editor gets the first chance at a tap before the base screen handles it.
		if (resultList.handlePointer(x, y))
			return true;

		return super.onPointerPressed(x, y);
	}

	/* member variables */
	private AboutScreen parentScreen;
	private ImageLabel infoField;
	private DigitGroupEditor resultList;
}
