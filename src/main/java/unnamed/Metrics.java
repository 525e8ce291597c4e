package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scroll indicator of a text list: a track along bounds with a thumb for the visible span
 * current..end out of range.
 */
public class Metrics
{
	public static int barWidth = 5;
	// x of the bar from the list's width when it sits right of left-to-right text
	public static int headerGap = -5;
	private static int trackColor = 0xE8E0C8;
	private static int thumbColor = 0xBEB613;
	public Rect bounds;
	protected int current, end, range;
	private final Graphics graphics;

	public Metrics(Graphics g, Rect bounds)
	{
		graphics = g;
		this.bounds = bounds;
	}

	public final Graphics getGraphics()
	{
		return graphics;
	}

	public final void setPosition(int x, int y)
	{
		bounds.x = x;
		bounds.y = y;
	}

	public final void setRange(int start, int end, int total, int unused)
	{
		current = start;
		this.end = end;
		range = total;
	}

	public void paint(Graphics g)
	{
		g.setColor(trackColor);
		bounds.fill(g);
		if (range == 0)
		{
			return;
		}
		int offset = current * bounds.height / range;
		int length = (end - current) * bounds.height / range;
		if (length < 5)
		{
			length = 5;
			if (offset + 5 > bounds.height) offset = bounds.height - 5;
		}
		g.setColor(thumbColor);
		g.fillRect(bounds.x, bounds.y + offset, bounds.width, length);
	}

	public boolean handlePointerPressed(int x, int y)
	{
		return false;
	}
}
