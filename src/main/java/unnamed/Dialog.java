package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameScreen;

/**
 * A modal box over a snapshot of the screen behind it. The body paints the box content and gets
 * the keys, the pointer and the commands. The box is height pixels tall, its top a third of the
 * free height down. The body's static content is painted once into the box image, or straight
 * onto the screen on every paint in low memory; its live part on every paint.
 */
public class Dialog extends GameScreen
{
	// colour id of the text in low memory
	public static int textAlign = 1;
	public static int titleColor = 0xCBB973;
	public static int dialogColor = 0xAE9A4B;
	public static int dialogBorderColor = 0x312804;
	private Image background;
	private Image box;
	private final int height;
	private final ItemView body;
	private final boolean highlighted;

	/**
	 * left goes on the left soft key, right and extraRight on the right one; dflt is the
	 * select-key command. Null slots are skipped. highlighted draws the box border in titleColor.
	 */
	public Dialog(Image background, int height, ItemView body, MenuCommand left, MenuCommand right, MenuCommand extraRight, MenuCommand dflt, boolean highlighted)
	{
		this.background = background;
		this.height = height;
		this.body = body;
		this.highlighted = highlighted;
		if (left != null)
		{
			addCommand(left, 0);
		}
		if (right != null)
		{
			addCommand(right, 1);
		}
		if (extraRight != null)
		{
			addCommand(extraRight, 1);
		}
		if (dflt != null)
		{
			setRightCommand(dflt);
		}
	}

	public void onCommand(MenuCommand command)
	{
		body.setListener(command);
	}

	private void drawBox(Graphics g, int x, int y, int width)
	{
		g.setColor(dialogColor);
		g.fillRect(x, y, width, height);
		g.setColor(highlighted ? titleColor : dialogBorderColor);
		g.drawRect(x, y, width - 1, height - 1);
	}

	public void paint()
	{
		Graphics g = getGraphics();
		int width = screenWidth();
		int top = (screenHeight() - height) / 3;
		if (background != null)
		{
			g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
		if (!Application.hasLowMemory)
		{
			if (box == null)
			{
				box = Image.createImage(width, height);
				Graphics bg = box.getGraphics();
				drawBox(bg, 0, 0, width);
				body.paint(bg, 0, 0, width, false);
			}
			g.drawImage(box, 0, top, Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			// no snapshot: the screen behind stays in the canvas buffer and the box goes over it
			drawBox(g, 0, top, width);
			body.paint(g, top, 0, width, false);
		}
		body.paint(g, top, 0, width, true);
	}

	public boolean onKey(int keyCode, boolean repeated)
	{
		if (super.onKey(keyCode, repeated))
		{
			return true;
		}
		if (body.handleKey(keyCode, repeated))
		{
			render();
			return true;
		}
		return false;
	}

	public boolean onPointerPressed(int x, int y)
	{
		super.onPointerPressed(x, y);
		if (body.handlePointer(x, y))
		{
			render();
			return true;
		}
		return false;
	}

	public boolean onPointerDragged(int x, int y)
	{
		if (body.handlePointer(x, y))
		{
			render();
			return true;
		}
		return false;
	}

	/**
	 * Frees the images; called as the dialog closes.
	 */
	public void release()
	{
		background = null;
		box = null;
	}

}
