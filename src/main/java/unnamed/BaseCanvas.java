package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;

/**
 * Base of the titled screens: the shared background Component with its title, the content
 * rectangle, a snapshot of the screen for dialogs, and the key and pointer hooks that come after
 * the action bar. Commands are built on the first onShow, once the subclass is fully set up.
 */
public abstract class BaseCanvas extends GameScreen
{
	// low-memory colours of the slider track and thumb
	public static int trackColor = 0xD8D0B8;
	public static int progressColor = 0x8C7A3C;
	protected short[] title;
	protected Component background;
	protected int screenWidth, screenHeight;
	protected boolean lowMemFlag;
	protected boolean pointerMode;
	protected boolean doubleBuffered;
	protected Image buffer;
	protected MenuCommand backCommand, optionsCommand;
	private boolean commandsBuilt;

	/**
	 * doubleBuffered screens paint their content into a screen-sized image first.
	 */
	public BaseCanvas(short[] title, boolean doubleBuffered)
	{
		this.title = title;
		background = Application.resourceManager;
		screenWidth = MainCanvas.screenWidth();
		screenHeight = MainCanvas.screenHeight();
		lowMemFlag = Application.hasLowMemory;
		pointerMode = Application.touchScreenPhone;
		this.doubleBuffered = doubleBuffered;
		if (doubleBuffered && !lowMemFlag)
		{
			buffer = Image.createImage(screenWidth, screenHeight);
		}
	}

	/**
	 * The content rectangle: the background's, or below the title and above the action bar.
	 */
	protected Rect createLayout()
	{
		if (background != null && background.bounds != null)
		{
			return new Rect(background.bounds);
		}
		int top = Theme.getTextStyle().height + 6;
		return new Rect(0, top, screenWidth, screenHeight - ActionBar.getBarHeight() - top - 5);
	}

	protected abstract void render(Graphics g);

	protected abstract void buildCommands();

	/**
	 * A hook run before every paint.
	 */
	public void update()
	{
	}

	/**
	 * Draws the background and the title over the area above the action bar.
	 */
	protected void paintContent(Graphics g)
	{
		int height = screenHeight - ActionBar.getBarHeight();
		if (background != null && background.overlay != null)
		{
			g.drawRegion(background.overlay, 0, 0, screenWidth, height, 0, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, screenWidth, height);
		}
		if (title == null)
		{
			return;
		}
		if (background != null)
		{
			background.paint(g, title);
		}
		else
		{
			GlyphFont font = Theme.getTextStyle();
			font.setColorId(0);
			font.drawTextRight(g, 3, screenWidth / 2, title);
		}
	}

	public void paint()
	{
		drawBackground(getGraphics());
	}

	/**
	 * Repaints the screen and shows it.
	 */
	public void refresh()
	{
		paint();
		flushScreen();
	}

	/**
	 * Paints the whole screen into g, the snapshot a dialog draws behind itself.
	 */
	protected void drawBackground(Graphics g)
	{
		update();
		paintContent(g);
		render(g);
	}

	/**
	 * Paints the whole screen into img; nothing in low memory, where there is no image.
	 */
	protected void setImage(Image img)
	{
		if (img != null)
		{
			drawBackground(img.getGraphics());
		}
	}

	/**
	 * Frees the screen's cached images; the screen stays usable. The base holds none of its own.
	 */
	public void release()
	{
		System.gc();
	}

	public void onShow()
	{
		if (!commandsBuilt)
		{
			commandsBuilt = true;
			buildCommands();
		}
	}

	public boolean onKey(int keyCode, boolean repeated)
	{
		if (handleKey2(keyCode, repeated))
		{
			return true;
		}
		return false;
	}

	/**
	 * The action bar sees the key first; subclasses call this before their own handling.
	 */
	public boolean handleKey2(int keyCode, boolean repeated)
	{
		return super.onKey(keyCode, repeated);
	}

	public boolean onPointerPressed(int x, int y)
	{
		return handlePointerPressed(x, y);
	}

	public boolean onPointerDragged(int x, int y)
	{
		return handlePointerDragged(x, y);
	}

	public boolean onPointerReleased(int x, int y)
	{
		return handlePointerReleased(x, y);
	}

	public boolean handlePointerPressed(int x, int y)
	{
		return super.onPointerPressed(x, y);
	}

	public boolean handlePointerDragged(int x, int y)
	{
		return super.onPointerDragged(x, y);
	}

	public boolean handlePointerReleased(int x, int y)
	{
		return super.onPointerReleased(x, y);
	}
}
