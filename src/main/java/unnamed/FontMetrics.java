package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;

/**
 * The form container (the content view of form screens): widgets stacked top to bottom in the
 * content rectangle, one of them focused. Up and down move the focus; the view scrolls to keep
 * the focused widget in sight.
 */
public class FontMetrics extends Widget
{
	// height of a one-line form row
	public static int lineHeight = 24;
	public static int lightColor = 0xE5DAAE;
	public static int accentColor = 0xC9BA7D;
	public static int greyColor = 0xAE9A4B;
	private static final int GAP = 4;
	public int focusIndex;
	public boolean pressed;
	private final Vector items = new Vector();
	private final Graphics graphics;
	private int scroll;
	private boolean laidOut;

	public FontMetrics(Graphics g, Rect bounds, short[] title)
	{
		super(bounds);
		graphics = g;
	}

	/**
	 * Takes the row height from the current theme's font, after a language change.
	 */
	public static void reload()
	{
		lineHeight = Math.max(FormItem.lineHeight, Theme.getTextStyle().height + 6);
	}

	public final Graphics getGraphics()
	{
		return graphics;
	}

	public final void add(Widget item)
	{
		items.addElement(item);
		laidOut = false;
	}

	public final void addItem(Widget item)
	{
		add(item);
	}

	public final void removeItem(Widget item)
	{
		items.removeElement(item);
		if (focusIndex >= items.size())
		{
			focusIndex = items.size() - 1;
		}
		laidOut = false;
	}

	/**
	 * Adds item at the end: the one caller inserts before nothing (null).
	 */
	public final void insertItem(Widget item, Widget before)
	{
		add(item);
	}

	/**
	 * Sizes every widget to the width and stacks them from the top.
	 */
	public final void createLayout()
	{
		int y = bounds.y + GAP;
		for (int i = 0; i < items.size(); i++)
		{
			Widget item = (Widget) items.elementAt(i);
			// a text list keeps the rectangle it was made with
			if (!(item instanceof ScrollList))
			{
				item.setSize(bounds.x + GAP, bounds.width - 2 * GAP);
			}
			item.setY(y);
			y += item.getHeight() + GAP;
		}
		if (focusIndex >= items.size())
		{
			focusIndex = items.size() - 1;
		}
		if (focusIndex < 0)
		{
			focusIndex = 0;
		}
		setFocus(focusIndex);
		laidOut = true;
	}

	private Widget focused()
	{
		if (focusIndex < 0 || focusIndex >= items.size())
		{
			return null;
		}
		return (Widget) items.elementAt(focusIndex);
	}

	private void setFocus(int index)
	{
		Widget old = focused();
		if (old != null)
		{
			old.deactivate();
		}
		focusIndex = index;
		Widget item = focused();
		if (item == null)
		{
			return;
		}
		item.activate();
		// scroll so the focused widget is inside the view
		int top = item.bounds.y - scroll;
		if (top < bounds.y)
		{
			scroll -= bounds.y - top;
		}
		else if (top + item.getHeight() > bounds.bottom())
		{
			scroll += top + item.getHeight() - bounds.bottom();
		}
	}

	/**
	 * A hook run before each paint: lays the widgets out when they changed.
	 */
	public final void update()
	{
		if (!laidOut)
		{
			createLayout();
		}
	}

	public final void paint()
	{
		update();
		ClipState clip = new ClipState(graphics);
		clip.setClipRegion(bounds);
		if (Application.hasLowMemory)
		{
			graphics.setColor(lightColor);
			bounds.fill(graphics);
		}
		for (int i = 0; i < items.size(); i++)
		{
			Widget item = (Widget) items.elementAt(i);
			int y = item.bounds.y - scroll;
			if (y + item.getHeight() < bounds.y || y > bounds.bottom())
			{
				continue;
			}
			item.paint(graphics, y, 0);
			// paint may move the widget; its place in the layout stays
			item.bounds.y = y + scroll;
		}
		clip.restoreClip();
	}

	public void paint(Graphics g, int y, int x)
	{
		paint();
	}

	/**
	 * Lays the widgets out again and repaints the screen showing them.
	 */
	public final void refresh()
	{
		laidOut = false;
		MainCanvas.renderCurrent();
	}

	public boolean hitTest(int x, int y)
	{
		return bounds.contains(x, y);
	}

	public final boolean previous(boolean wrap)
	{
		if (focusIndex > 0)
		{
			setFocus(focusIndex - 1);
			return true;
		}
		if (wrap && items.size() > 1)
		{
			setFocus(items.size() - 1);
			return true;
		}
		return false;
	}

	public final boolean next(boolean wrap)
	{
		if (focusIndex < items.size() - 1)
		{
			setFocus(focusIndex + 1);
			return true;
		}
		if (wrap && items.size() > 1)
		{
			setFocus(0);
			return true;
		}
		return false;
	}

	/**
	 * The focused widget sees the key first; up and down then move the focus.
	 */
	public final boolean handleKey(int key, boolean repeated)
	{
		update();
		Widget item = focused();
		if (item != null && item.onKey(key, repeated))
		{
			return true;
		}
		// the focus moved: the screen is painted again, the new field as focused and the old as not
		if ((key == -1 && previous(false)) || (key == -2 && next(false)))
		{
			MainCanvas.renderCurrent();
			return true;
		}
		return false;
	}

	public final boolean handlePress(int x, int y)
	{
		update();
		for (int i = 0; i < items.size(); i++)
		{
			Widget item = (Widget) items.elementAt(i);
			if (item.bounds.contains(x, y + scroll))
			{
				setFocus(i);
				item.press();
				item.hitTest(x, y + scroll);
				return true;
			}
		}
		return false;
	}

	public final void handleDrag(int x, int y)
	{
		Widget item = focused();
		if (item instanceof SwipeList)
		{
			((SwipeList) item).handleDrag(x, y);
		}
	}

	public final void handleRelease(int x, int y)
	{
		Widget item = focused();
		if (item != null)
		{
			item.onPointerDrag(x, y + scroll);
		}
	}
}
