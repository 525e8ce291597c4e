package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * State of a smoothly scrolled list, read by ScrollAnimator (which nothing creates).
 */
public class ScrollData
{
	public Rect bounds;
	public int itemHeight;
	public int targetPosition;
	public int firstIndex;
	public int subOffset;
	public int visibleCount;
	public Vector items;
	public boolean animating;

	public void draw(Graphics g)
	{
	}

	static boolean isDone(ScrollData data)
	{
		return !data.animating;
	}

	static int getScrollOffset(ScrollData data)
	{
		return data.subOffset;
	}
}
