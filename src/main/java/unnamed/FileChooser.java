package unnamed;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import sama.framework.app.Application;
import sama.framework.app.DialogListener;

/**
 * Form field holding a folder of the phone's file system (JSR-75), shown as its URL. The select
 * key, or a tap released on the field, opens a folder browser that starts at the file-system
 * roots: choosing a folder opens it, ".." goes up, "Select" takes the folder on display as
 * selectedPath (a URL ending in '/') and tells the listener, "Cancel" keeps the old one.
 */
public final class FileChooser extends FormItem implements CommandListener
{
	private static final String ROOTS = "file:///";

	public String selectedPath;
	private final DialogListener owner;
	private List browser;
	private String folder;

	public FileChooser(FontMetrics form, String iconPath, short[] label, String initialPath, DialogListener listener)
	{
		super(form, iconPath, label, new StringBuffer(initialPath), true);
		selectedPath = initialPath;
		owner = listener;
	}

	public final boolean onKey(int keyCode, boolean isDown)
	{
		if (keyCode != -5)
			return false;
		open();
		return true;
	}

	public final boolean onPointerDrag(int x, int y)
	{
		if (!hitTest(x, y))
			return false;
		open();
		return true;
	}

	private void open()
	{
		browser = new List(ROOTS, List.IMPLICIT);
		browser.addCommand(new Command("Select", Command.OK, 1));
		browser.addCommand(new Command("Cancel", Command.BACK, 2));
		browser.setCommandListener(this);
		show(ROOTS);
		Application.showOtherForm(browser);
	}

	/**
	 * Lists the folders in url: the roots for "file:///", else ".." and the sub-folders. A folder
	 * that cannot be read shows only "..".
	 */
	private void show(String url)
	{
		folder = url;
		browser.deleteAll();
		browser.setTitle(url);
		try
		{
			Enumeration names;
			FileConnection connection = null;
			if (url.equals(ROOTS))
			{
				names = FileSystemRegistry.listRoots();
			} else
			{
				browser.append("..", null);
				connection = (FileConnection) Connector.open(url, Connector.READ);
				names = connection.list();
			}
			while (names.hasMoreElements())
			{
				String name = (String) names.nextElement();
				if (name.endsWith("/"))
					browser.append(name, null);
			}
			if (connection != null)
				connection.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == List.SELECT_COMMAND)
		{
			int index = browser.getSelectedIndex();
			if (index < 0)
				return;
			String name = browser.getString(index);
			if (name.equals(".."))
				show(folder.substring(0, folder.lastIndexOf('/', folder.length() - 2) + 1));
			else
				show(folder + name);
			return;
		}
		if (command.getCommandType() == Command.OK)
		{
			// the list of roots is no folder to keep
			if (folder.equals(ROOTS))
				return;
			selectedPath = folder;
			browser = null;
			Application.showSamaForm();
			setText(new StringBuffer(selectedPath), true);
			owner.onDialogClosed(this);
			return;
		}
		browser = null;
		Application.showSamaForm();
	}
}
