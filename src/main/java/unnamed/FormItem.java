package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;
import sama.framework.app.PopupListener;
import sama.framework.app.SaveData;

/**
 * A form item: a label row (icon and encoded label) above a value box. Used as it is, it is the
 * editable number or text field of the forms and of the number dialogs; the pickers and editors
 * extend it and paint their own value box.
 *
 * The item is laid out with layout(x, width), placed with setY(y) or paint(g, y, dx), and painted in
 * two passes: paint(g, y, dx) for the whole item and paintContent(g) for the label and value. While
 * active (editing), keys reach handleKey and the value box shows a blinking caret.
 *
 * The subclasses and the callers use several names for the same members. Those names are kept here
 * as aliases: the methods call the canonical member, and the fields marked "as X names them" are
 * the storage of that subclass alone.
 */
public class FormItem extends Widget implements Runnable
{
	/** Background image of the value box, stretched to its width (3-slice, 10 px caps). */
	private static final String FIELD_IMAGE = "/frm/fld.png";

	// Look of the field; QuranApp sets all of them for low memory.
	public static int borderWidth = 1;
	public static int textColor = 0x000000;
	public static int backgroundColor = 0xFFFFFF;
	public static int focusColor = 0xFFFFFF;
	public static int outlineColor = 0x999999;
	public static int lineHeight = 21;
	// Label font: activeFont when set, else the Theme style primaryFontId.
	public static int primaryFontId = 1;
	public static int secondaryFontId = 0;
	public static GlyphFont activeFont = null;

	protected static Hashtable imageCache;

	protected final Object lock = new Object();

	// The form that holds the item (its getGraphics() is the form's offscreen copy); may be null.
	protected FontMetrics fontMetrics;
	protected PopupListener listener;
	protected GlyphFont renderer;
	// The encoded value shown in the value box.
	protected short[] selectedItem;
	protected Image icon;
	protected Image overlay;
	protected Image background;
	protected String backgroundSource = FIELD_IMAGE;
	protected int imageWidth;
	// Right edge of the value box.
	protected int imageX;
	// Room kept right of the value box for the icon.
	protected int labelWidth;
	// Top of the value row.
	protected int y;
	protected int height;
	// Height of the value box in low memory, where no background image is built.
	protected int lowMemoryBuffer;
	protected int colorId = 0;
	protected int fillColor;
	protected int shadowColor;
	// Left-to-right layout (English), taken from Widget.leftToRight.
	protected boolean alignLeft;
	protected boolean originY;
	protected boolean needsRedraw;
	protected boolean clickable = false;
	// Reachable through the field as ReaderScreen reads it (view.hitTest).
	public final FormItem view = this;

	// Where the next character goes; CharPicker opens its popup just above it.
	public int caretX;
	public int caretY;

	private StringBuffer text = new StringBuffer();
	private boolean editable;
	private boolean multiTap;
	private boolean caretOn;
	private Thread caretThread;
	// The screen the item is edited on; the caret is painted only while it is current.
	private GameScreen screen;
	private CharPicker charPicker;
	private Image popupBackground;

	// As VerseSelector names them.
	protected FontMetrics theme;
	protected GlyphFont textRenderer;
	protected GlyphFont sharedRenderer;
	protected short[] headerText;
	protected String backgroundPath = FIELD_IMAGE;
	protected static Hashtable scaledCache;
	protected Image scaledBackground;
	protected int backgroundHeight;
	protected int maxWidth;
	protected int rightX;
	protected int leftX;
	protected int topY;
	protected int iconSpace;
	protected int digitStyleId = 0;
	protected int defaultStyleId;
	protected int arrowColor;
	protected int rowHeight;
	protected boolean flipped;
	protected boolean pressed;
	protected boolean noArrows = false;

	// As DigitGroupEditor names them (labelText is its icon path).
	protected String labelText;
	protected String imagePath = FIELD_IMAGE;
	protected Image cachedImage;
	protected Image arrowImage;
	protected Image backImage;
	protected int totalWidth;
	protected int iconWidth;
	protected int pathX;
	protected int top;
	protected int styleId = 0;
	protected boolean initialized;

	// As DateEditor and TimePicker name them.
	protected DateEditor linkedScreen;
	protected int calendarType = 0;
	protected short[] renderedText;
	protected short[] encodedText;
	protected String sourceImage = FIELD_IMAGE;
	protected GlyphFont textPainter;
	protected GlyphFont defaultRenderer;
	protected GlyphFont defaultPainter;
	protected int rowY;
	protected int textX;
	protected int textY;
	protected int iconGap;
	protected int styleIndex = 0;
	protected int selectedStyle = 0;
	protected int digitStyle = 0;
	protected int activeDigitStyle = 0;

	public FormItem()
	{
		this((short[]) null);
	}

	public FormItem(short[] label)
	{
		super(label);
		headerText = label;
		alignLeft = leftToRight;
		fillColor = backgroundColor;
		shadowColor = outlineColor;
		arrowColor = textColor;
		lowMemoryBuffer = lineHeight;
		rowHeight = lineHeight;
		sharedRenderer = activeFont;
		defaultStyleId = primaryFontId;
	}

	/**
	 * The number field: readOnly false lets digit keys edit it.
	 */
	public FormItem(FontMetrics form, String iconPath, short[] label, StringBuffer value, boolean readOnly)
	{
		this(form, iconPath, label, value);
		editable = !readOnly;
	}

	/**
	 * The text field: once setEditable(true), digit keys type letters through the multi-tap popup,
	 * which restores the screen from popupBackground when it closes.
	 */
	public FormItem(FontMetrics form, String iconPath, short[] label, StringBuffer value, Image popupBackground)
	{
		this(form, iconPath, label, value);
		this.popupBackground = popupBackground;
		multiTap = true;
	}

	private FormItem(FontMetrics form, String iconPath, short[] label, StringBuffer value)
	{
		this(label);
		fontMetrics = form;
		icon = Theme.loadIcon(iconPath);
		renderer = createRenderer();
		setText(value == null ? new StringBuffer() : value, false);
	}

	protected GlyphFont createRenderer()
	{
		return SaveData.platformType == 1 ? Theme.getTextStyle() : Theme.getButtonStyle();
	}

	public final GlyphFont getRenderer()
	{
		return renderer;
	}

	public final void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	// ---- value ----

	public final void setText(StringBuffer value, boolean repaint)
	{
		text = value;
		selectedItem = renderer.encodeBuffer(text);
		if (repaint)
			repaintValue();
	}


	/**
	 * The entered number; 0 when the field is empty or holds no number.
	 */
	public int getSelectedIndex()
	{
		try
		{
			return text.length() == 0 ? 0 : Integer.parseInt(text.toString());
		} catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public final int getPage()
	{
		return getSelectedIndex();
	}

	public final int getCount()
	{
		return getSelectedIndex();
	}

	/** Adds a character at the end (the multi-tap popup's first character of a key). */
	public final void insertChar(char c)
	{
		text.append(c);
		setText(text, true);
	}

	/** Replaces the last character (the multi-tap popup cycling through a key). */
	public final void updateChar(char c)
	{
		if (text.length() == 0)
			return;
		text.setCharAt(text.length() - 1, c);
		setText(text, true);
	}

	public final void replaceChar(char c)
	{
		updateChar(c);
	}

	private void deleteChar()
	{
		if (text.length() > 0)
			text.setLength(text.length() - 1);
		setText(text, true);
	}

	/**
	 * Only an editable field that is being edited takes keys: '0'..'9' type (a digit, or through the
	 * multi-tap popup in a text field) and -8 or '*' delete the last character. Other keys are left
	 * to the caller.
	 */
	public boolean handleKey(int key, boolean repeated)
	{
		if (!editable || !isActive())
			return false;
		if (key >= '0' && key <= '9')
		{
			if (!multiTap)
				insertChar((char) key);
			else
				getCharPicker().selectKey(key - '0');
			return true;
		}
		if (key == -8 || key == '*')
		{
			if (charPicker != null)
				charPicker.clearSelection();
			deleteChar();
			return true;
		}
		return false;
	}

	public boolean onKey(int keyCode, boolean isDown)
	{
		return handleKey(keyCode, isDown);
	}

	private CharPicker getCharPicker()
	{
		if (charPicker == null)
		{
			if (Theme.type == 2)
				charPicker = new MultiTapTextField(this, popupBackground);
			else
				charPicker = new CharPicker(this, popupBackground, Theme.type == 0 ? 0 : 1);
			charPicker.setListener(listener);
		}
		return charPicker;
	}

	// ---- editing ----

	public void activate()
	{
		super.activate();
		onFocusChanged(true);
	}

	public void deactivate()
	{
		super.deactivate();
		onFocusChanged(false);
	}

	/**
	 * Gaining focus starts the caret thread (run); losing it commits a character still pending in
	 * the multi-tap popup. The value is kept.
	 */
	protected void onFocusChanged(boolean gained)
	{
		if (gained && caretThread == null)
		{
			screen = MainCanvas.getCurrentScreen();
			caretThread = new Thread(this);
			caretThread.start();
		}
		else if (charPicker != null)
			charPicker.clearSelection();
	}

	/** Blinks the caret every 500 ms while the item is active on its screen. */
	public void run()
	{
		while (isActive() && MainCanvas.getCurrentScreen() == screen)
		{
			caretOn = !caretOn;
			repaintValue();
			try
			{
				Thread.sleep(500);
			} catch (InterruptedException e)
			{
			}
		}
		caretOn = false;
		caretThread = null;
	}

	/** Stops editing; the value stays. */
	public void reset()
	{
		deactivate();
	}

	public final void init()
	{
		reset();
	}

	public final void initialize()
	{
		reset();
	}

	public final void clear()
	{
		reset();
	}

	public final void clearSelection()
	{
		reset();
	}

	public final void stopEditing()
	{
		reset();
	}

	public final void stopScrolling()
	{
		reset();
	}

	public void resetSelection()
	{
		reset();
	}

	public void resetState()
	{
		reset();
	}

	/** Starts editing. */
	public final void layout()
	{
		activate();
	}

	public final void refresh()
	{
		activate();
	}

	public final void startEditing()
	{
		activate();
	}

	public final boolean isPressed()
	{
		return isActive();
	}

	public final boolean isVisible()
	{
		return isActive();
	}

	// ---- layout ----

	/**
	 * One form row at x, width wide. The value box fills the row right of the icon room (left of
	 * it in a left-to-right layout); its stretched background is cached by width. The row keeps the
	 * top that setY or paint gave it.
	 */
	public void layout(int x, int width)
	{
		needsRedraw = false;
		bounds = new Rect(x, bounds == null ? 0 : bounds.y, width, FontMetrics.lineHeight);
		layoutLabel();
		labelWidth = icon == null ? 3 : 9 + icon.getWidth();
		imageWidth = width - labelWidth - 3;
		imageX = alignLeft ? 6 + imageWidth : bounds.x + bounds.width - labelWidth + 3;
		height = lowMemoryBuffer;
		if (!Application.hasLowMemory)
		{
			if (imageCache == null)
				imageCache = new Hashtable();
			background = (Image) imageCache.get(new Integer(imageWidth));
			if (background == null)
			{
				background = ImageUtil.stretch(imageWidth, GfxUtils.loadImage(backgroundSource), 10, 10);
				imageCache.put(new Integer(imageWidth), background);
			}
			height = background.getHeight();
		}
	}

	public void setSize(int x, int width)
	{
		layout(x, width);
	}

	public final void setScroll(int x, int width)
	{
		layout(x, width);
	}

	public final void setViewport(int x, int width)
	{
		layout(x, width);
	}

	/** Places the value row: under the label when there is one. */
	protected final void layoutLabel()
	{
		y = bounds.y;
		if (data != null && renderer != null)
			y += 3 + renderer.height;
		top = y;
		caretY = y;
	}

	protected final void updateLayout()
	{
		topY = bounds.y + 3 + (textRenderer == null ? 0 : textRenderer.height);
	}

	protected final void initLayout()
	{
		rowY = bounds.y + 3 + (renderer == null ? 0 : renderer.height);
	}

	protected final void computeLayout()
	{
		textY = bounds.y + 3 + (textPainter == null ? 0 : textPainter.height);
	}

	public void setY(int y)
	{
		super.setY(y);
		layoutLabel();
	}

	public final void setOffset(int y)
	{
		setY(y);
	}

	public final void setTop(int y)
	{
		setY(y);
	}

	public final void scrollTo(int y)
	{
		setY(y);
	}

	// ---- painting ----

	/**
	 * The whole item with its top at y, shifted dx to the left for this paint only.
	 */
	public void paint(Graphics g, int y, int dx)
	{
		paintAt(g, y, dx);
	}

	protected final void paintAt(Graphics g, int y, int dx)
	{
		bounds.y = y;
		layoutLabel();
		bounds.x -= dx;
		imageX -= dx;
		paintContent(g);
		bounds.x += dx;
		imageX += dx;
	}

	public void paintShifted(Graphics g, int y, int dx)
	{
		paint(g, y, dx);
	}

	public void drawAt(Graphics g, int y, int dx)
	{
		paint(g, y, dx);
	}

	public void paintSelectedItem(Graphics g, int y, int dx)
	{
		paint(g, y, dx);
	}

	/** The label and the value: the whole value box while active, else the value text alone. */
	public void paintContent(Graphics g)
	{
		paintLabel(g);
	}

	protected final void paintLabel(Graphics g)
	{
		synchronized (lock)
		{
			if (icon != null)
			{
				if (alignLeft)
					g.drawImage(icon, 3 + icon.getWidth(), bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
				else
					g.drawImage(icon, bounds.x + bounds.width - 3, bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
			}
			if (overlay != null)
				drawOverlay(g);
			if (data != null)
			{
				GlyphFont font = activeFont == null ? Theme.getSelectedDigitStyle(primaryFontId) : activeFont;
				if (alignLeft)
					font.drawText(g, bounds.y + 3, 6 + (icon == null ? 0 : icon.getWidth()), data);
				else
					font.drawCentered(g, bounds.y + 3, bounds.x + bounds.width - labelWidth, data);
			}
			if (isActive())
				paint(g);
			else
				paintValue(g);
		}
	}

	public void drawContent(Graphics g)
	{
		paintContent(g);
	}

	public void draw(Graphics g)
	{
		paintContent(g);
	}

	public void paintHeader(Graphics g)
	{
		paintContent(g);
	}

	public void paintSelectedText(Graphics g)
	{
		paintContent(g);
	}

	/** The value box: background, value and, while editing, the caret. */
	protected void paint(Graphics g)
	{
		paintBackground(g);
		paintValue(g);
		if (caretOn && isActive())
		{
			g.setColor(textColor);
			g.fillRect(caretX, caretY + 4, 1, height - 8);
		}
	}

	private void paintValue(Graphics g)
	{
		GlyphFont font = Application.hasLowMemory ? Theme.getSelectedDigitStyle(colorId) : renderer;
		int width = font.measure(selectedItem);
		if (alignLeft)
		{
			caretX = imageX - imageWidth + 6 + width;
			font.drawText(g, y, imageX - imageWidth + 6, selectedItem);
		} else
		{
			caretX = imageX - 6 - width;
			font.drawCentered(g, y, imageX - 6, selectedItem);
		}
	}

	private void repaintValue()
	{
		if (bounds == null)
			return;
		synchronized (lock)
		{
			paint(MainCanvas.currentGraphics());
			if (fontMetrics != null)
				paint(fontMetrics.getGraphics());
		}
		MainCanvas.flushCurrent();
	}

	/** The value box background: the stretched image, or in low memory a filled box. */
	protected void paintBackground(Graphics g)
	{
		if (background != null)
		{
			g.drawImage(background, imageX, y, Graphics.TOP | Graphics.RIGHT);
			return;
		}
		Rect box = new Rect(imageX - imageWidth, y, imageWidth, height);
		g.setColor(isActive() ? focusColor : fillColor);
		box.fill(g);
		if (borderWidth > 0)
		{
			g.setColor(shadowColor);
			box.outline(g);
		}
	}

	/** paintBackground for VerseSelector's fields. */
	protected final void drawBase(Graphics g)
	{
		paintBox(g, scaledBackground, rightX, topY, maxWidth, rowHeight);
	}

	/** paintBackground for DigitGroupEditor's fields. */
	protected final void drawBackground(Graphics g)
	{
		paintBox(g, cachedImage, pathX, top, totalWidth, lowMemoryBuffer);
	}

	/** paintBackground for TimePicker's fields. */
	protected final void drawBorder(Graphics g)
	{
		paintBox(g, cachedImage, textX, textY, totalWidth, lowMemoryBuffer);
	}

	/**
	 * The field's background image with its right edge at right, or without one a filled and
	 * outlined box of the given size.
	 */
	private void paintBox(Graphics g, Image image, int right, int y, int width, int height)
	{
		if (image != null)
		{
			g.drawImage(image, right, y, Graphics.TOP | Graphics.RIGHT);
			return;
		}
		Rect box = new Rect(right - width, y, width, height);
		g.setColor(fillColor);
		box.fill(g);
		g.setColor(shadowColor);
		box.outline(g);
	}

	/** The overlay image, centred on the bottom edge of the item. */
	protected final void drawOverlay(Graphics g)
	{
		if (overlay != null && !Application.hasLowMemory)
			g.drawImage(overlay, bounds.x + bounds.width / 2, bounds.bottom() - 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	protected final void paintFrame(Graphics g)
	{
		drawOverlay(g);
	}

	// ---- pointer ----

	public boolean hitTest(int x, int y)
	{
		return bounds != null && bounds.contains(x, y);
	}

	/** A tap inside the item starts editing it. */
	public boolean handlePointer(int x, int y)
	{
		if (!hitTest(x, y))
			return false;
		if (!isActive())
			activate();
		return true;
	}

	public boolean onPointerDrag(int x, int y)
	{
		return handlePointer(x, y);
	}

	public boolean pointerPressed(int x, int y)
	{
		return handlePointer(x, y);
	}

	public boolean onPointerPressed(int x, int y)
	{
		return handlePointer(x, y);
	}

	public boolean handleTouch(int x, int y)
	{
		return handlePointer(x, y);
	}

	public boolean handleTap(int x, int y)
	{
		return handlePointer(x, y);
	}
}
