package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Breaks encoded text into lines of a given pixel width. Words end after a space (-2) or a hard
 * break (-3, -4); a hard break also ends the line. A -5 ... -5 run is never split, and marks
 * (200 + glyph) take no width of their own.
 */
public final class LineIterator
{
	public CharSource source;
	public GlyphFont font;
	public int backgroundColor;
	private int width;
	private final int styleId;
	private final boolean justify;
	private final Graphics graphics;
	private int offset;
	// number of the line last returned; the next line gets line + 1
	private int line;
	// start offset of each line built at this width, keyed by its end offset
	private final Hashtable starts = new Hashtable();

	public LineIterator(short[] data, int width, int backgroundColor, int styleId, GlyphFont font, boolean justify, Graphics g)
	{
		source = new CharSource(data);
		this.width = width;
		this.backgroundColor = backgroundColor;
		this.styleId = styleId;
		this.font = font;
		this.justify = justify;
		graphics = g;
		reset();
	}

	public final void setWidth(int width)
	{
		this.width = width;
		starts.clear();
	}

	public final void reset()
	{
		offset = 0;
		line = -1;
	}

	public final void seek(int offset)
	{
		this.offset = offset;
	}

	public final void setLine(int line)
	{
		this.line = line;
	}

	/**
	 * The line starting at the current offset, or null at the end of the text.
	 */
	public final RenderItem next()
	{
		if (offset >= source.length)
		{
			return null;
		}
		RenderItem item = build(offset);
		item.line = ++line;
		offset = item.end;
		return item;
	}

	/**
	 * The line ending just before the current offset, or null at the start. Its paragraph is laid
	 * out again from the previous hard break.
	 */
	public final RenderItem previous()
	{
		if (offset <= 0)
		{
			return null;
		}
		Integer known = (Integer) starts.get(new Integer(offset));
		int from = offset - 1;
		if (known != null)
		{
			from = known.intValue();
		}
		else while (from > 0 && !isHardBreak(source.chars[from - 1]))
		{
			from--;
		}
		RenderItem item = build(from);
		while (item.end < offset)
		{
			item = build(item.end);
		}
		item.line = --line;
		offset = item.start;
		return item;
	}

	private static boolean isHardBreak(short c)
	{
		return c == -3 || c == -4;
	}

	// end of the word starting at from: after its space or break, or after a whole -5 run
	private int wordEnd(int from)
	{
		short[] chars = source.chars;
		int length = source.length;
		int i = from;
		if (chars[i] == -5)
		{
			return runEnd(i);
		}
		while (i < length)
		{
			short c = chars[i];
			if (c == -5)
			{
				i = runEnd(i);
				continue;
			}
			i++;
			if (c == -2 || isHardBreak(c))
			{
				break;
			}
		}
		return i;
	}

	// index after the -5 closing the run opened at from
	private int runEnd(int from)
	{
		int i = from + 1;
		while (i < source.length && source.chars[i] != -5)
		{
			i++;
		}
		return i < source.length ? i + 1 : i;
	}

	// end of one unbreakable unit: a glyph with its marks, or a whole run
	private int unitEnd(int from)
	{
		if (source.chars[from] == -5)
		{
			return runEnd(from);
		}
		int i = from + 1;
		while (i < source.length && source.chars[i] > 200)
		{
			i++;
		}
		return i;
	}

	private RenderItem build(int from)
	{
		int length = source.length;
		int pos = from;
		int used = 0;
		int words = 0;
		// width of the space hanging after the last word
		int hanging = 0;
		boolean lastLine = false;
		while (pos < length)
		{
			int end = wordEnd(pos);
			int w = font.findBreak(source, pos, end);
			// a trailing space may hang past the edge
			int visible = source.chars[end - 1] == -2 ? w - font.findBreak(source, end - 1, end) : w;
			if (used + visible > width)
			{
				if (words == 0)
				{
					// a word wider than the line is cut between glyphs
					end = unitEnd(pos);
					w = font.findBreak(source, pos, end);
					int next;
					while (end < length && !isHardBreak(source.chars[end]) && source.chars[end] != -2
							&& w + font.findBreak(source, end, next = unitEnd(end)) <= width)
					{
						w += font.findBreak(source, end, next);
						end = next;
					}
					used = w;
					words = 1;
					pos = end;
				}
				break;
			}
			used += w;
			hanging = w - visible;
			words++;
			pos = end;
			if (isHardBreak(source.chars[end - 1]))
			{
				lastLine = true;
				break;
			}
		}
		RenderItem item = new RenderItem();
		item.start = from;
		item.end = pos;
		item.font = font;
		item.model = source;
		item.graphics = graphics;
		item.styleId = styleId;
		used -= hanging;
		if (justify && !lastLine && pos < length && words > 1 && used < width)
		{
			item.spacing = (width - used) / (words - 1);
		}
		item.width = used + item.spacing * (words - 1);
		item.indent = width - item.width;
		starts.put(new Integer(pos), new Integer(from));
		return item;
	}
}
