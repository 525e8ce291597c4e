/*
 * Multi-tap character entry for a text form item: each keypad digit picks a row of characters,
 * repeated presses of one key cycle through that row, and a strip drawn just above the host's
 * caret shows the row with the current glyph highlighted. Every press starts a thread that draws
 * the strip, sleeps 700 ms and, unless a later press or clearSelection has replaced pickerThread
 * meanwhile, commits the character and hides the strip. selectKey, run and clearSelection share
 * selectedIndex, charIndex and pickerThread. Hiding repaints the covered area and then notifies
 * the listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;
import sama.framework.app.PopupListener;
import sama.framework.app.SaveData;

public class CharPicker extends Popup
	implements Runnable
{
	/**
	 * At -1 the microedition.platform property picks the tables; 0 forces tables A or B, and any
	 * other value forces C or D.
	 */
	private static int platformMode = -1;
	public static int focusColor = 0xa8b3c9;
	public static int highlightColor = 0xfbfcfd;
	public static int normalStyle = 1;
	public static int selectedStyle = 0;
	public static int backgroundColor = 0;

	protected Thread pickerThread = null;
	protected int popupY;
	protected int popupX;
	/**
	 * The constructor sets 20 px per platformType step, capped at 30: type 1 gives 20, and type 2
	 * gives 30 instead of 40.
	 */
	protected int rowHeight = 20;
	protected FormItem host = null;
	protected boolean visible = false;
	protected int selectedIndex = -1;
	protected int charIndex = 0;
	protected Rect bounds;
	protected Image backgroundImage;
	protected Image overlayImage;
	// Per keypad key: glyph codes shown in the popup and the characters they stand for
	private static short codeRowsA[][];
	private static char charRowsA[][] = {
		{
			' ', '0'
		}, {
			'.', '\u060C', ':', '1'
		}, {
			'\u0628', '\u067E', '\u062A', '\u062B', '2'
		}, {
			'\u0627', '\u0622', '\u0623', '\u0625', '\u0624', '\u0626', '3'
		}, {
			'\u0633', '\u0634', '\u0635', '\u0636', '4'
		}, {
			'\u062F', '\u0630', '\u0631', '\u0632', '\u0698', '5'
		}, {
			'\u062C', '\u0686', '\u062D', '\u062E', '6'
		}, {
			'\u0646', '\u0647', '\u0648', '\u064A', '7'
		}, {
			'\u0641', '\u0642', '\u0643', '\u06AF', '\u0644', '\u0645', '8'
		}, {
			'\u0637', '\u0638', '\u0639', '\u063A', '9'
		}
	};
	private static short codeRowsB[][];
	private static char charRowsB[][] = {
		{
			' ', '0'
		}, {
			'.', '\u060C', ':', '1'
		}, {
			'\u0628', '\u062A', '\u062B', '2'
		}, {
			'\u0627', '\u0622', '\u0623', '\u0625', '\u06CC', '\u0624', '\u0626', '3'
		}, {
			'\u0633', '\u0634', '\u0635', '\u0636', '4'
		}, {
			'\u062F', '\u0630', '\u0631', '\u0632', '5'
		}, {
			'\u062C', '\u062D', '\u062E', '6'
		}, {
			'\u0646', '\u0647', '\u0648', '\u064A', '7'
		}, {
			'\u0641', '\u0642', '\u0643', '\u0644', '\u0645', '8'
		}, {
			'\u0637', '\u0638', '\u0639', '\u063A', '9'
		}
	};
	private static short codeRowsC[][];
	private static char charRowsC[][] = {
		{
			' ', '0'
		}, {
			'.', '\u060C', ':', '1'
		}, {
			'\u062C', '\u0686', '\u062D', '\u062E', '2'
		}, {
			'\u0627', '\u0622', '\u0628', '\u067E', '\u062A', '\u062B', '3'
		}, {
			'\u0637', '\u0638', '\u0639', '\u063A', '4'
		}, {
			'\u0633', '\u0634', '\u0635', '\u0636', '5'
		}, {
			'\u062F', '\u0630', '\u0631', '\u0632', '\u0698', '6'
		}, {
			'\u0648', '\u064A', '7'
		}, {
			'\u0645', '\u0646', '\u0647', '8'
		}, {
			'\u0641', '\u0642', '\u0643', '\u06AF', '\u0644', '9'
		}
	};
	private static short codeRowsD[][];
	private static char charRowsD[][] = {
		{
			' ', '0'
		}, {
			'.', '\u060C', ':', '1'
		}, {
			'\u062C', '\u062D', '\u062E', '2'
		}, {
			'\u0627', '\u0622', '\u0628', '\u062A', '\u062B', '3'
		}, {
			'\u0637', '\u0638', '\u0639', '\u063A', '4'
		}, {
			'\u0633', '\u0634', '\u0635', '\u0636', '5'
		}, {
			'\u062F', '\u0630', '\u0631', '\u0632', '6'
		}, {
			'\u0648', '\u064A', '\u06CC', '7'
		}, {
			'\u0645', '\u0646', '\u0647', '8'
		}, {
			'\u0641', '\u0642', '\u0643', '\u0644', '9'
		}
	};
	/**
	 * These are the active tables. charIndex indexes both of them, so each codeRows row must be
	 * exactly as long as its charRows row, and row k ends with the digit k itself.
	 */
	protected short codeRows[][];
	protected char charRows[][];
	public boolean enabled;
	protected PopupListener listener;
	private final int variant;

	public CharPicker(FormItem host, Image bgImage, int variant)
	{
		this.enabled = true;
		this.variant = variant;
		setGraphics(MainCanvas.currentGraphics());
		rowHeight = 20 * SaveData.platformType;
		if (rowHeight > 30) {
			rowHeight = 30;
		}
		this.host = host;
		backgroundImage = bgImage;
		popupY = 3 * SaveData.platformType;
		popupX = MainCanvas.screenWidth() - 3;
		if (platformMode == -1) {
			String platform = System.getProperty("microedition.platform");
			// This is a case-insensitive prefix test, and a missing property gets the default
			// tables. Only this detected case clears enabled; forcing C or D through platformMode
			// leaves enabled true.
			if (platform == null || !platform.regionMatches(true, 0, "sony", 0, "sony".length())) {
				useDefaultLayout();
			}
			else {
				enabled = false;
				useSonyLayout();
			}
		}
		else if (platformMode == 0) {
			useDefaultLayout();
		}
		else {
			useSonyLayout();
		}
	}

	private void useSonyLayout()
	{
		if (variant == 0) {
			codeRows = codeRowsC;
			charRows = charRowsC;
		}
		else {
			codeRows = codeRowsD;
			charRows = charRowsD;
		}
	}

	private void useDefaultLayout()
	{
		if (variant == 0) {
			codeRows = codeRowsA;
			charRows = charRowsA;
		}
		else {
			codeRows = codeRowsB;
			charRows = charRowsB;
		}
	}

	public void setOverlayImage(Image image)
	{
		overlayImage = image;
	}

	public synchronized void setPopupVisible(boolean flag)
	{
		int width = 16 * SaveData.platformType;
		visible = flag;
		Graphics g = getGraphics();
		if (flag) {
			// The strip grows leftwards from a point 5 px left of the caret and sits 2 px above
			// the caret's row. At platformType 1 with five codes and caretX 100, width is 16, sx
			// is 86, popupX is 95 and bounds.x is 9.
			int sx = codeRows[selectedIndex].length * width + 6;
			popupX = host.caretX - 5;
			popupY =  host.caretY - rowHeight - 2;
			bounds = new Rect(popupX - sx, popupY, sx, rowHeight);
			g.setColor(backgroundColor);
			bounds.fill(g);
			g.setColor(highlightColor);
			// Cells run right to left. For charIndex 2 in that example, the highlight starts at 95
			// - 48 - 3 = 44 and is 18 px wide.
			g.fillRect((popupX - (charIndex + 1) * width) - 3, popupY + 1, width + 2, rowHeight - 1);
			GlyphFont f = null;
			// On platformType 1 both variants use ArabicTextRenderer. Otherwise variant 0 uses
			// BitmapFont and variant 1 uses MediumArabicFont.
			if (variant == 0) {
				if (SaveData.platformType == 1) {
					f = ArabicTextRenderer.getInstance();
				}
				else {
					f = BitmapFont.get();
				}
			}
			else
			if (variant == 1) {
				if (SaveData.platformType == 1) {
					f = ArabicTextRenderer.getInstance();
				}
				else {
					f = MediumArabicFont.getInstance();
				}
			}
			// This centres the glyphs vertically in the row, while dx centres each measured glyph
			// within its cell.
			int y = popupY + (rowHeight - f.height) / 2;
			for (int i = 0; i < codeRows[selectedIndex].length; i++) {
				int x = popupX - i * width;
				f.setColorId(i == charIndex ? selectedStyle : normalStyle);
				int dx = (width - f.measureChar(codeRows[selectedIndex][i])) / 2;
				f.drawExtra(g, y, (x - 3) - dx, codeRows[selectedIndex][i], -1);
			}

			g.setColor(focusColor);
			bounds.drawOutline(g);
		}
		else {
			if (bounds != null) {
				if (bounds.x < 0) {
					bounds.x = 0;
				}
				// With low memory the whole current screen is repainted instead of restoring the
				// covered area piece by piece, and the listener is still told.
				if (Application.hasLowMemory) {
					MainCanvas.renderCurrent();
					if (listener != null) {
						listener.onPopupHidden(host);
					}
					return;
				}
				// The background image is drawn first at the same screen position (anchor 20 is
				// TOP | LEFT), then the host's content is drawn clipped to the strip.
				g.drawRegion(backgroundImage, bounds.x, bounds.y, bounds.width + 1, bounds.height + 1, 0, bounds.x, bounds.y, 20);
				ClipState state = new ClipState(g);
				state.setClipRect(bounds.x, bounds.y, bounds.width + 1, bounds.height + 1);
				host.paintContent(g);
				state.restoreClip();
				if (bounds.width > 200) {
					bounds.width = 200;
				}
				if (overlayImage != null) {
					g.drawRegion(overlayImage, bounds.x - 1, bounds.y - host.bounds.y, bounds.width + 1, bounds.height + 1, 0, bounds.x, bounds.y, 20);
				}
				Application.appViewer.flushGraphics(bounds.x, bounds.y, bounds.width + 1, bounds.height + 1);
			}
			if (listener != null) {
				listener.onPopupHidden(host);
			}
		}
	}

	public void run()
	{
		try {
			Thread thread = Thread.currentThread();
			setPopupVisible(true);
			MainCanvas.flushCurrent();
			Thread.sleep(700L);
			// A later press or clearSelection replaces pickerThread, and this stale timer then
			// returns without committing or hiding, so only the newest press's timer acts.
			if (pickerThread != thread) {
				return;
			}
			// Resetting selectedIndex makes the next press of the same key start a new character
			// rather than cycle.
			host.updateChar(charRows[selectedIndex][charIndex]);
			setPopupVisible(false);
			selectedIndex = -1;
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void selectKey(int keyCode)
	{
		// When the same key is pressed while the strip shows, charIndex advances and wraps at the
		// row's length. Key 7 in table A has five entries, so the sixth press returns to index 0.
		// The new thread replaces pickerThread, which restarts the 700 ms wait.
		if (keyCode == selectedIndex && visible) {
			if (visible) {
				charIndex++;
				if (charIndex == codeRows[selectedIndex].length) {
					charIndex = 0;
				}
				host.updateChar(charRows[selectedIndex][charIndex]);
				pickerThread = new Thread(this);
				pickerThread.start();
			}
		}
		else {
			// This branch handles a different key, or the same key after the strip has closed. It
			// commits any pending character, then inserts the row's first character. keyCode
			// indexes the ten rows, so only 0 to 9 are valid.
			if (selectedIndex != -1) {
				host.updateChar(charRows[selectedIndex][charIndex]);
				setPopupVisible(false);
			}
			selectedIndex = keyCode;
			charIndex = 0;
			pickerThread = new Thread(this);
			pickerThread.start();
			host.insertChar(charRows[selectedIndex][charIndex]);
			host.updateChar(charRows[selectedIndex][charIndex]);
		}
	}

	/**
	 * This commits at once, and nulling pickerThread makes the sleeping timer thread return
	 * without acting. It does nothing when no key is pending.
	 */
	public final void clearSelection()
	{
		if (selectedIndex == -1) {
			return;
		}
		setPopupVisible(false);
		host.updateChar(charRows[selectedIndex][charIndex]);
		selectedIndex = -1;
		charIndex = 0;
		pickerThread = null;
	}

	public final void onIdle()
	{
	}

	public final void setListener(PopupListener listener)
	{
		this.listener = listener;
	}

	static
	{
		codeRowsA = (new short[][] {
			{
				-2, 33
			}, {
				23, 22, 32, 34
			}, {
				167, 163, 159, 155, 35
			}, {
				169, 175, 173, 171, 63, 47, 
				36
			}, {
				125, 121, 117, 113, 37
			}, {
				135, 133, 131, 129, 127, 38
			}, {
				151, 147, 143, 139, 39
			}, {
				69, 61, 65, 51, 40
			}, {
				93, 89, 85, 81, 77, 73, 
				41
			}, {
				109, 105, 101, 97, 42
			}
		});
		codeRowsB = (new short[][] {
			{
				-2, 33
			}, {
				23, 22, 32, 34
			}, {
				167, 159, 155, 35
			}, {
				169, 175, 173, 171, 55, 63, 
				47, 36
			}, {
				125, 121, 117, 113, 37
			}, {
				135, 133, 131, 129, 38
			}, {
				151, 143, 139, 39
			}, {
				69, 61, 65, 51, 40
			}, {
				93, 89, 85, 77, 73, 
				41
			}, {
				109, 105, 101, 97, 42
			}
		});
		codeRowsC = (new short[][] {
			{
				-2, 33
			}, {
				23, 22, 32, 34
			}, {
				151, 147, 143, 139, 35
			}, {
				169, 175, 167, 163, 159, 155, 
				36
			}, {
				109, 105, 101, 97, 37
			}, {
				125, 121, 117, 113, 38
			}, {
				135, 133, 131, 129, 127, 39
			}, {
				65, 51, 40
			}, {
				73, 69, 61, 41
			}, {
				93, 89, 85, 81, 77, 
				42
			}
		});
		codeRowsD = (new short[][] {
			{
				-2, 33
			}, {
				23, 22, 32, 34
			}, {
				151, 143, 139, 35
			}, {
				169, 175, 167, 159, 155, 36
			}, {
				109, 105, 101, 97, 37
			}, {
				125, 121, 117, 113, 38
			}, {
				135, 133, 131, 129, 39
			}, {
				65, 51, 55, 40
			}, {
				73, 69, 61, 41
			}, {
				93, 89, 85, 77, 42
			}
		});
	}
}
