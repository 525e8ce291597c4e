package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the overlays and form sub-widgets (Slider, ItemListView, CharPicker, CharSelector,
 * NumberInputField): a rectangle on a target graphics, shown or not. Every hook does nothing
 * until a subclass gives it a body.
 */
public class Popup
{
	public Rect bounds;
	public boolean selectable;
	protected short[] labelChars;
	private Graphics graphics;
	private boolean shown;

	public Popup()
	{
	}

	public Popup(Graphics g, Rect bounds)
	{
		graphics = g;
		this.bounds = bounds;
	}

	public final Graphics getGraphics()
	{
		return graphics;
	}

	public final void setGraphics(Graphics g)
	{
		graphics = g;
	}

	/**
	 * Places the item at y, x with the given width and its preferred height.
	 */
	public void setBounds(int y, int x, int width)
	{
		bounds = new Rect(x, y, width, getPreferredHeight());
	}

	protected int getPreferredHeight()
	{
		return 0;
	}

	public int getHeight()
	{
		return bounds.height;
	}

	public void drawItem(Graphics g)
	{
	}

	public void paintItems()
	{
	}

	public void selectCurrent()
	{
	}

	public void deselectCurrent()
	{
	}

	public boolean handleKey(int key, boolean repeated)
	{
		return false;
	}

	public boolean handlePointer(int x, int y)
	{
		return false;
	}

	public boolean handleKeyPress(int key, boolean repeated)
	{
		return false;
	}

	public final boolean isShown()
	{
		return shown;
	}

	public void show()
	{
		shown = true;
	}

	public void stop()
	{
		shown = false;
	}
}
