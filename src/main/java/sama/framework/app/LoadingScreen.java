/*
 * Full screen that shows Theme text 11 in a coloured strip at the bottom of the content area. Two
 * commands are added, ids 1 and 2, and id 2 is also the right command. onCommand switches the
 * canvas to nextScreen for either id and notifies the listener only for id 2.
 */
package sama.framework.app;

import unnamed.MenuCommand;
import unnamed.ArabicTextRenderer;
import unnamed.Rect;
import unnamed.ScrollList;
import unnamed.GlyphFont;
import unnamed.Theme;

public final class LoadingScreen extends GameScreen {

	private ScrollList messageStrip;
	private GameScreen nextScreen;
	private DialogListener listener;
	private static int backgroundColor = 0xF7F5C3;

	public LoadingScreen(GameScreen nextScreen, DialogListener listener) {
		this.nextScreen = nextScreen;
		this.listener = listener;
		short[] cancelLabel=Theme.instance.getText(0);
		short[] okLabel=Theme.instance.getText(10);
		int item=0;
		addCommand(new MenuCommand(1, cancelLabel),item++);
		MenuCommand cmd=new MenuCommand(2, okLabel);
		addCommand(cmd,item++);
		setRightCommand(cmd);
		GlyphFont myFont=null;
		if (Theme.type == 3)
			myFont = ArabicTextRenderer.getInstance();
		else if (SaveData.platformType==1) {
			myFont = Theme.getTextStyle();
		}
		else myFont = Theme.getAltTextStyle();
		// The strip is 2.7 text lines high, truncated. For example, a font height of 16 gives 43
		// pixels.
		int h=(int) (myFont.height * 2.7);
		
		// contentHeight() is read after the commands created the action bar, so the strip ends
		// just above the bar.
		messageStrip = new ScrollList(getGraphics(),new Rect(
				0,contentHeight()-h,
				screenWidth(),
				h
		), Theme.instance.getText(11), myFont,0, false);
		messageStrip.setFillColor(
				0,
				backgroundColor
		);

	}

	public final void paint() {
		messageStrip.repaint();
	}

	public final void onCommand(MenuCommand command) {
		switch (command.getId()) {
		case 1:
			canvas.setScreen(nextScreen);
			break;
		default:
			canvas.setScreen(nextScreen);
			if (listener != null)
				listener.onDialogClosed(this);
			break;
		}
	}
}
