/*
 * Two-command dialog body: it builds a Dialog whose commands have ids 1 and 2, and it draws the
 * dialog's text as a SwipeList when asked to paint. Text comes from the supplied short array, or
 * from Theme text 11 when none was given. When a command is chosen, setListener releases the
 * dialog unless memory is low and switches the canvas to nextScreen. Only id 2 also calls the
 * DialogListener, after the switch.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MenuCommand;
import unnamed.Dialog;
import unnamed.ItemView;
import unnamed.Rect;
import unnamed.SwipeList;
import unnamed.GlyphFont;
import unnamed.Theme;

public class InfoForm implements ItemView {

	private GameScreen nextScreen;
	private Dialog commandBar;
	private Image image;
	private SwipeList textView;
	private short[] textData;
	private int textHeight;
	private DialogListener listener;

	public InfoForm(Image back, GameScreen next, DialogListener listener, short[] data,
			int height, boolean logo) {
		this.textHeight = 90;
		this.nextScreen = next;
		this.listener = listener;
		this.image = back;
		this.textData = data;
		this.textHeight = 185;
		buildCommandBar(false);
	}

	public InfoForm(Image backImage, GameScreen next, DialogListener listener,
			boolean logo) {
		// Leaves textData null, so paint falls back to Theme text 11, and fixes the height at 90.
		this(backImage, next, listener, 90, false);
	}

	private InfoForm(Image back, GameScreen next, DialogListener listener, int height,
			boolean logo) {
		this.textHeight = 90;
		this.nextScreen = next;
		this.listener = listener;
		this.image = back;
		this.textHeight = 90;
		buildCommandBar(logo);
	}

	/**
	 * Must run after image and textHeight are set, because the Dialog receives both. The id-2
	 * command is passed in two argument positions.
	 */
	private void buildCommandBar(boolean logo) {
		short[] yesLabel = Theme.instance.getText(14);
		short[] noLabel = Theme.instance.getText(15);
		MenuCommand cmd1 = new MenuCommand(1, noLabel);
		MenuCommand cmd = new MenuCommand(2, yesLabel);
		commandBar = new Dialog(image, textHeight, this, cmd1,
				cmd,null,cmd,logo);
	}

	public final Dialog getCommandBar() {
		return commandBar;
	}

	/**
	 * Only draws when vertical is false. A new SwipeList is created on every paint.
	 */
	public final void paint(Graphics g, int y1, int x1, int x2, boolean vertical) {
		if (!vertical) {
			GlyphFont myFont=null;
			// The font stays null when platformType is neither 1 nor 2.
			if (SaveData.platformType == 1)
				myFont = Theme.getTextStyle();
			else if (SaveData.platformType == 2)
				myFont = Theme.getAltTextStyle();
			short[] shortMessage = Theme.instance.getText(11);
			if (textData != null)
				shortMessage = textData;
			if (!Application.hasLowMemory){
				// With normal memory, the text box ignores x1 and y1 and sits at (0,10) with width
				// x2. Its height is 50 on platform 1 and 200 otherwise.
				if (SaveData.platformType == 1)
					textView = new SwipeList(g, new Rect(0,
							10, x2, 50),
							shortMessage,
							myFont,
							1, false,null);
				else 
					textView = new SwipeList(g, new Rect(0,
							10, x2, 200),
							shortMessage,
							myFont,
							1, false,null);
				}
			else{
				textView = new SwipeList(g, new Rect(x1,
						y1 + 10, x2, 50),
                        shortMessage,
                        myFont,
                        Dialog.textAlign, false,null);
			}
			textView.redrawItems(false);
		}
	}

	public final boolean handleKey(int keycode, boolean msgOffset) {
		return false;
	}

	/**
	 * Both branches release the dialog and switch the screen in that order, but only ids other
	 * than 1 notify the listener, so the listener sees the new screen already current.
	 */
	public final void setListener(MenuCommand command) {
		switch (command.getId()) {
		case 1:
			if (!Application.hasLowMemory){				
				commandBar.release();
			}
			Application.appViewer.setScreen(nextScreen);

			break;
		default:
			if (!Application.hasLowMemory){
				commandBar.release();
			}
			Application.appViewer.setScreen(nextScreen);
			if (listener != null) {
				listener.onDialogClosed(this);
			}
			break;
		}
	}

	public final boolean handlePointer(int x, int y) {
		return false;
	}

	/**
	 * Leaves every field null, so getCommandBar returns null for forms built this way.
	 */
	public InfoForm() {
	}
}
