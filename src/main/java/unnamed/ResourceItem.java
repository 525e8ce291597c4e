package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture of a form page read from a resource of the jar (the publisher's logo), centred on a
 * row as high as the picture. It takes no pointer.
 */
public final class ResourceItem extends Widget
{
	private final Image image;

	public ResourceItem(String path)
	{
		image = GfxUtils.loadImage(path);
	}

	public final void setSize(int x, int width)
	{
		bounds = new Rect(x, 0, width, image.getHeight());
	}

	public final void paint(Graphics g, int y, int x)
	{
		bounds.y = y;
		g.drawImage(image, bounds.x + bounds.width / 2, y, Graphics.TOP | Graphics.HCENTER);
	}

	public final boolean hitTest(int x, int y)
	{
		return false;
	}
}
