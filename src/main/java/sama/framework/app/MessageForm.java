/*
 * Single-command message dialog: it builds a Dialog with one command, id 2, labelled from
 * labelData or Theme text 10. On paint it draws either a background image or the message text as a
 * SwipeList sized by textHeight. Choosing the command releases the dialog unless memory is low,
 * switches to nextScreen, then notifies the listener. readPackedInt is a separate helper for
 * little-endian integers.
 */
package sama.framework.app;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MenuCommand;
import unnamed.Dialog;
import unnamed.ItemView;
import unnamed.Rect;
import unnamed.SwipeList;
import unnamed.GlyphFont;
import unnamed.Theme;

public class MessageForm implements ItemView {

	private GameScreen nextScreen;
	private Dialog commandBar;
	private Image background,image;
	private SwipeList textView;
	private short[] textData;
	private int textHeight;
	private DialogListener listener;
	private short[] labelData;

	public MessageForm(Image back, GameScreen next, DialogListener listener,
			boolean positive, short[] data, String title,
			int height, short[] labelData) {
		this.nextScreen = next;
		this.listener = listener;
		this.textData = data;
		this.labelData = labelData;
		this.textHeight = height;
		this.image=back;

		short[] commandLabel = Theme.instance.getText(10);
		if (labelData != null)
			commandLabel = labelData;
		
		MenuCommand cmd = new MenuCommand(2, commandLabel);
		// positive is passed as the Dialog's last flag, and the one command fills two argument
		// positions.
		commandBar = new Dialog(image, textHeight, this, null,null,cmd,cmd,positive);
	}

	public final Dialog getCommandBar() {
		return commandBar;
	}

	public final void paint(Graphics g, int y1, int x1, int x2, boolean vertical) {
		if (!vertical) {
			if (background != null) {
				// The image is centred horizontally 20 pixels down. For example, x2 of 240 and a
				// 200-pixel image give x = 20.
				g.drawImage(background, (x2 - background.getWidth()) / 2, 20, Graphics.TOP | Graphics.LEFT);
			} else {
				GlyphFont myFont=null;				
				if (SaveData.platformType == 1)
					myFont = Theme.getTextStyle();
				else if (SaveData.platformType == 2)
					myFont = Theme.getAltTextStyle();
				// The text box is 20 pixels shorter than textHeight. For example, a height of 120
				// gives a 100-pixel box starting 10 pixels down.
				if (!Application.hasLowMemory){
					textView = new SwipeList(g, new Rect(0,
							10, x2, textHeight - 20),
	                        textData,
							myFont,
							1, false,null);
				}else{
					textView = new SwipeList(g, new Rect(x1,
							y1 + 10, x2, textHeight - 20),
	                        textData,
	                        myFont,
	                        Dialog.textAlign, false,null);
				}
				textView.redrawItems(false);
			}
		}
	}

	public final boolean handleKey(int keycode, boolean msgOffset) {
		return false;
	}

	public final void setListener(MenuCommand command) {
		if (!Application.hasLowMemory){			
			commandBar.release();
		}
		Application.appViewer.setScreen(nextScreen);
		if (listener != null) {
			listener.onDialogClosed(this);
		}
	}

	public final boolean handlePointer(int x, int y) {
		return false;
	}

	/**
	 * Leaves every field null, so getCommandBar returns null for forms built this way.
	 */
	public MessageForm() {
	}
	
	// reads a little-endian 32-bit integer
	public static int readPackedInt(DataInputStream dis) throws IOException
	{
	    // Reads exactly four bytes, lowest first, and throws EOFException if the stream ends
	    // early.
	    int b0 = dis.readUnsignedByte();
	    int b1 = dis.readUnsignedByte();
	    int b2 = dis.readUnsignedByte();
	    int b3 = dis.readUnsignedByte();
	    // For example, bytes 01 02 00 00 give 1 + 2*256 = 513. A top byte of 0x80 or more yields a
	    // negative int.
	    return b0
	            + (b1 << 8)
	            + (b2 << 8 << 8)
	            + (b3 << 8 << 8 << 8);
	}
}
