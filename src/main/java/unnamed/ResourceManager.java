package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

/**
 * The screen frame of the normal-memory mode (Application.resourceManager): a full-screen page image with a
 * title strip on top, the content rectangle below the strip and above the action bar, and the
 * screen's snapshot buffer. Built only when memory allows, so users must allow for a null resourceManager.
 */
public final class ResourceManager extends Component
{
	/** Same as active: screens wider than 300 px. */
	public boolean largeScreen;
	/** Same as active: the Bismillah header is drawn as text, not as an image. */
	public boolean showTitleText;
	/** Same as focused: screens narrower than 240 px. */
	public boolean compactLayout;

	public ResourceManager()
	{
		originX = MainCanvas.screenWidth();
		originY = MainCanvas.screenHeight();
		focused = originX < 240;
		active = originX > 300;
		compactLayout = focused;
		largeScreen = active;
		showTitleText = active;
		// The title strip is as tall as the action bar: 25 px, or 50 on platform type 2.
		width = 25 * SaveData.platformType;
		overlay = Image.createImage(originX, originY);
		Graphics g = overlay.getGraphics();
		g.setColor(0xF4E8B8);
		g.fillRect(0, 0, originX, originY);
		g.setColor(0xE6D17A);
		g.fillRect(0, 0, originX, width);
		g.setColor(new Color(0xE6D17A).darker().getRGB());
		g.drawLine(0, width, originX, width);
		// Example: a 240x320 screen and a 25 px strip and bar give content from y 30, 260 tall.
		this.bounds = new Rect(0, (this.width + 5), this.originX, ((this.originY - this.width) - ActionBar.getBarHeight()) - 10);
	}

	/**
	 * The title is centred in the strip; a screen without a title passes null.
	 */
	public final void paint(Graphics g, short[] title)
	{
		if (title == null)
			return;
		GlyphFont font = Theme.getTitleStyle(0);
		font.drawTextRight(g, (width - font.height) / 2, originX / 2, title);
	}

	/** Makes the snapshot buffer ready, as getBuffer does. */
	public final Image load()
	{
		return getBuffer();
	}

	public final Image prepare()
	{
		return getBuffer();
	}

	public final Image reset()
	{
		return getBuffer();
	}

	public final Image getBackBuffer()
	{
		return getBuffer();
	}

	public final void show()
	{
	}

	public final void hide()
	{
	}
}
