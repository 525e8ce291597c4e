/*
 * Builds, in its constructor only, a full-screen overlay from a header strip (a fill, a left image
 * and a repeated right image) and a width-dependent icon, then derives the content area below the
 * icon. Painting and the buffer are delegated to resource managers.
 */
package unnamed;

import app.QuranApp;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;

public final class HeaderBar extends Component
{
	public HeaderBar()
	{
		originX = MainCanvas.screenWidth();
		originY = MainCanvas.screenHeight();
		// Below 240 px wide the icon suffix is "s"; above 300 it is "l" and the strip is 26 px
		// tall instead of 29. For example, a width of 240 gives no suffix.
		focused = originX < 240;
		active = originX > 300;
		Image img = Image.createImage(originX, active ? 26 : 29);
		Graphics g = img.getGraphics();
		g.setColor(15126650);
		g.fillRect(0, 0, originX, img.getHeight());
		String suffix = focused ? "s" : "";
		if (active) {
			suffix = "l";
		}
		Image leftImg = GfxUtils.loadLocalizedImage("/i/0.bin");
		g.drawImage(leftImg, 0, 0, Graphics.TOP | Graphics.LEFT);
		int lx = leftImg.getWidth();
		Image rightImg = GfxUtils.loadLocalizedImage("/i/1.bin");
		ImageUtil.tileHorizontal(g, 0, lx, originX - lx / 2 + 3, rightImg, 5, 5);
		overlay = Image.createImage(originX, originY);
		g = overlay.getGraphics();
		ImageUtil.tileVertical(g, 0, 0, originY, img, 0, 0);
		// This is reassessed at 200 only after the suffix has been fixed, so it no longer affects
		// the icon.
		focused = originX < 200;
		String path = "/gfx/i/he" + suffix + ".bin";
		Image icon = GfxUtils.loadImage(path);
		// The icon is centred across the screen.
		g.drawImage(icon, originX / 2, 0, Graphics.TOP | Graphics.HCENTER);
		width = icon.getHeight();
        // width holds the icon height. A 30 px icon, a 40 px action bar and a 320 px screen give a
        // y of 35 and a height of 240.
        this.bounds = new Rect(0, (this.width + 5), this.originX, ((this.originY - this.width) - ActionBar.getBarHeight()) - 10);
        this.background = QuranApp.resourceManager.background;
        this.lowMemoryImage = QuranApp.resourceManager.lowMemoryImage;
        this.icon = Application.resourceManager.icon;
	}

	public final Image getBuffer()
	{
		return Application.resourceManager.getBuffer();
	}

	public final void paint(Graphics g, short[] palette)
	{
		QuranApp.resourceManager.paint(g, palette);
	}

	public final void hide()
	{
	}

	public final void show()
	{
	}
}
