/*
 * Abstract base for elements that paint themselves and answer hit tests. It holds optional bounds,
 * a short data array, an active flag and a text direction derived from a mode. Every constructor
 * applies Theme.type through setMode, so a widget takes the theme in force when it was created.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget
{
	public Rect bounds = null;
	private boolean active = false;
	public short data[];
	protected int mode;
	protected boolean leftToRight;
	protected boolean dirty;
	public abstract void paint(Graphics g, int origin, int scale);

	public Widget()
	{
		setMode(Theme.type);
	}

	public Widget(Rect rect)
	{
		bounds = new Rect(rect);
		setMode(Theme.type);
	}

	public Widget(short fd[])
	{
		data = fd;
		setMode(Theme.type);
	}

	public void activate()
	{
		active = true;
	}

	public void deactivate()
	{
		active = false;
	}

	public final boolean isActive()
	{
		return active;
	}

	public boolean onKey(int keyCode, boolean isDown)
	{
		return false;
	}

	public void setSize(int x, int width)
	{
		// Height is the font line height and y stays 0 until setY is called. getHeight and setY
		// need bounds to have been set first, either here or by the Rect constructor.
		bounds = new Rect(x, 0, width, FontMetrics.lineHeight);
	}

	public int getHeight()
	{
		return bounds.height;
	}

	public void setY(int y)
	{
		bounds.y = y;
	}

	/**
	 * This goes through activate, so a subclass that overrides activate also changes what a press
	 * does.
	 */
	public void press()
	{
		activate();
	}

	public abstract boolean hitTest(int x, int y);

	public boolean onPointerDrag(int x, int y)
	{
		return false;
	}

	public final void markDirty()
	{
		dirty = true;
	}

	/**
	 * leftToRight is true only for modes 2 and 3. Every other mode, unknown values included, clears
	 * it.
	 */
	public final void setMode(int mode)
	{
		this.mode = mode;
		boolean flag;
		switch( mode )
		{
		case 2:
			flag = true;
			break;

		case 3:
			flag = true;
			break;

		case 0:
			flag = false;
			break;

		case 1:
			flag = false;
			break;

		default:
			flag = false;
			break;
		}
		leftToRight = flag;
	}
}
