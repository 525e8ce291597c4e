/*
 * Edits a date as three fields (year, month and day) inside a form; activeField marks the focused
 * one, and editing tells whether its digits are being retyped. Typed digits go into the focused
 * field's buffer. Once the year reaches 4 digits, or the month or day 2, focus moves on and
 * setEditing(false) parses all three buffers back into date. layout must run before drawing or hit
 * tests, since it computes the x positions they use. After a keyed or touched change the item
 * redraws, reloads from linkedScreen when one is set, and flushes.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

public final class DateEditor extends FormItem
{
    /**
     * Focused field: 0 is the year, 1 the month, 2 the day.
     */
    private int activeField;
    /**
     * True while the focused field is being retyped; its buffer then holds only the digits typed
     * so far.
     */
    private boolean editing;
    private PersianDate date;
    private int startX;
    private int yearX;
    private int yearWidth;
    private int monthX;

    private int monthWidth;
    private int dayX;
    private int dayWidth;
    private int gap;
    /**
     * Encoded "/" drawn between fields; its width also sets gap in layout.
     */
    private short separator[];
    /**
     * Unpadded text of each date part (month 7 is "7"). refreshBuffers rebuilds these from date,
     * and setEditing(true) clears the focused one.
     */
    private StringBuffer yearBuffer;
    private StringBuffer monthBuffer;
    private StringBuffer dayBuffer;
    /**
     * Fill colour of the box behind the focused field while it is not being retyped.
     */
    public static int highlightColor = 0x90B5CD;


    /**
     * date is built from initialDate when one is given. refreshBuffers then fills renderedText and
     * the three buffers from it, so they agree from the start.
     */
    public DateEditor(FontMetrics fontmetrics, String s, short label[], PersianDate initialDate)
    {
        super(label);
        activeField = 0;
        editing = false;
        linkedScreen = null;

        // Platform type 1 draws with the text style; every other type uses the button style.
        if (SaveData.platformType == 1)
            renderer = Theme.getTextStyle();
        else
            renderer = Theme.getButtonStyle();

        if (initialDate != null)
            date = new PersianDate(initialDate);
        else if (calendarType == 0)
        {

            // With no initial date, today's date is converted according to calendarType: 0 through
            // gregorianToPersian, 1 through gregorianToHijri, anything else unconverted.
            PersianDate current = DateProvider.today();

            PersianDate converted = PersianCalendar.gregorianToPersian(current);
            date = converted;
        } else if (calendarType == 1)
            date = PersianCalendar.gregorianToHijri(DateProvider.today());
        else
            date = DateProvider.today();
        refreshBuffers();
    }

    /**
     * Rebuilds renderedText and the three buffers from date. The constructor, setDate and
     * setDateText all call it after replacing date.
     */
    private void refreshBuffers()
    {
        renderedText = renderer.encodeBuffer(new StringBuffer(date.toString()));
        yearBuffer = new StringBuffer(String.valueOf(date.year));
        monthBuffer = new StringBuffer(String.valueOf(date.month));
        dayBuffer = new StringBuffer(String.valueOf(date.day));

    }

    public final void layout(int x, int width)
    {

        // Height is one line; the y coordinate is set later by the draw methods.
        bounds = new Rect(x, 0, width, FontMetrics.lineHeight);

        try
        {
            separator = renderer.encodeBuffer(new StringBuffer("/"));
            // Each gap is the separator's width plus 6 pixels of padding.
            gap = renderer.measure(separator) + 6;
            // Field widths are measured on "8888" and "88". For example, with "/" 4 wide, "8888"
            // 32 and "88" 16, gap is 10 and totalWidth is 32+10+16+10+16+12 = 96.
            yearWidth = renderer.measure(renderer.encodeBuffer(new StringBuffer("8888")));
            monthWidth = renderer.measure(renderer.encodeBuffer(new StringBuffer("88")));
            dayWidth = monthWidth;
            totalWidth = yearWidth + gap + monthWidth + gap + dayWidth + 6 + 6;
            // Outside low-memory mode, the stretched background is created once per totalWidth and
            // afterwards taken from imageCache under that width.
            if (!Application.hasLowMemory){
                if (imageCache == null)
                    imageCache = new Hashtable();
                cachedImage = (Image) imageCache.get(new Integer(totalWidth));
                if (cachedImage == null)
    			{
    				cachedImage = ImageUtil.stretch(totalWidth, Image.createImage(imagePath), 10, 10);
    				imageCache.put(new Integer(totalWidth), cachedImage);
    			}
            }

            initLayout();

            // Left-aligned, it anchors rightX from the left edge past the icon; otherwise it is taken
            // from the right edge, leaving room for the icon.
            if (alignLeft)
            {
                iconGap = 9;
                rightX = bounds.x + iconGap + totalWidth + (icon != null ? icon.getWidth() : 3);
            } else
            {
                iconGap = icon != null ? 9 + icon.getWidth() : 3;
                rightX = (bounds.x + bounds.width) - iconGap + 3;
            }
            // The fields occupy totalWidth pixels ending at rightX.
            startX = rightX - totalWidth;
            if (Application.hasLowMemory)
            {
                rightX -= 5;
                startX -= 5;

            }
            // Each field starts after the previous one plus its gap; with the numbers above and
            // startX 0, this gives yearX 6, monthX 48 and dayX 74.
            yearX = 6 + startX;
            monthX = yearX + yearWidth + gap;
            dayX = monthX + monthWidth + gap;

        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final void drawAt(Graphics graphics, int x, int y)
    {
        // The row is placed 10 pixels down. rowY, used for both the text and the field boxes, is 3
        // plus one renderer height below that top.
        bounds.y = 10;
        rowY = bounds.y + 3 + renderer.height;
        int savedStartX = startX;
        int savedX = bounds.x;
        int savedRightX = rightX;
        int savedYearX = yearX;
        int savedMonthX = monthX;
        int savedDayX = dayX;

        drawFields(graphics);

        yearX = savedYearX;
        monthX = savedMonthX;
        dayX = savedDayX;
        bounds.x = savedX;
        rightX = savedRightX;
        startX = savedStartX;
    }

    /**
     * Moves every stored x left by dx for one paint, then adds dx back, so the positions from
     * layout are unchanged on return. The additions must mirror the subtractions exactly.
     */
    public final void drawShifted(Graphics graphics, int y, int dx)
    {
        bounds.y = y;
        rowY = bounds.y + 3 + renderer.height;
        startX -= dx;
        bounds.x -= dx;
        rightX -= dx;
        yearX -= dx;
        monthX -= dx;
        dayX -= dx;
        paint(graphics);
        yearX += dx;
        monthX += dx;
        dayX += dx;
        bounds.x += dx;
        rightX += dx;
        startX += dx;

    }

    public final void drawContent(Graphics graphics)
    {
        // Background first, then the fields over it.
        paintBackground(graphics);
        drawFields(graphics);

    }

    private void drawFields(Graphics graphics)
    {

        GlyphFont digitStyle;
        // In low-memory mode the digits use the selected digit style for styleIndex; otherwise
        // they use the item's renderer.
        if (Application.hasLowMemory)
            digitStyle = Theme.getSelectedDigitStyle(styleIndex);
        else
            digitStyle = renderer;

        graphics.setColor(highlightColor);

        digitStyle.setColorId(0);
        // The field being retyped shows its raw buffer starting at the field's x, with no padding
        // and no highlight box.
        if (editing && activeField == 0)
            ((Application.hasLowMemory ? Theme.getSelectedDigitStyle(styleIndex) : renderer)
             ).drawText(graphics, rowY, yearX, renderer.encodeBuffer(yearBuffer));

        else
        {

            // The focused field gets a box 4 pixels below rowY and 6 pixels shorter than a line.
            if (activeField == 0){
                graphics.fillRect(yearX, rowY + 4, yearWidth, renderer.height - 6);
            }
            digitStyle.drawTextRight(graphics, rowY, yearX + yearWidth / 2, renderer.encodeBuffer(new StringBuffer(String.valueOf(date.year))));
        }
        // The separator is anchored halfway across the gap before the month, that is at monthX
        // minus gap/2.
        digitStyle.drawTextRight(graphics, rowY, monthX - (monthX - yearX - yearWidth) / 2, separator);
        if (editing && activeField == 1)
            ((Application.hasLowMemory ? Theme.getSelectedDigitStyle(styleIndex) : renderer)
             ).drawText(graphics, rowY, monthX, renderer.encodeBuffer(monthBuffer));

        else
        {

            if (activeField == 1){
                graphics.fillRect(this.monthX, rowY + 4, monthWidth, renderer.height - 6);
            }
            PersianDate current;
            GlyphFont monthStyle = digitStyle;
            int textY = rowY;
            int textX = monthX + monthWidth / 2;
            // The month is shown with two digits, so 7 becomes "07"; the year is drawn unpadded.
            StringBuffer monthText = new StringBuffer((current = date).month < 10 ? new StringBuffer().append("0").append(current.month).toString() : String.valueOf(current.month));
            monthStyle.drawTextRight(graphics, textY, textX,
                              renderer.encodeBuffer(monthText));

        }
        digitStyle.drawTextRight(graphics, rowY, dayX - (dayX - monthX - monthWidth) / 2, separator);
        if (editing && activeField == 2)
            ((Application.hasLowMemory ? Theme.getSelectedDigitStyle(styleIndex) : renderer)
             ).drawText(graphics, rowY, dayX, renderer.encodeBuffer(dayBuffer));

        else
        {

            if (activeField == 2){
                graphics.fillRect(this.dayX, rowY + 4, this.dayWidth, renderer.height - 6);
            }
            PersianDate currentDate;
            GlyphFont dayStyle = digitStyle;
            int dayTextY = rowY;
            int dayTextX = dayX + dayWidth / 2;
            // The day gets the same two-digit padding as the month.
            StringBuffer dayText = new StringBuffer((currentDate = date).day < 10 ? new StringBuffer().append("0").append(currentDate.day).toString() : String.valueOf(currentDate.day));
            dayStyle.drawTextRight(graphics, dayTextY, dayTextX,
                              renderer.encodeBuffer(dayText));

        }
    }

    /**
     * The first digit after focusing clears the field through setEditing(true). Filling the
     * field's width commits all three parts and moves focus. For example, with the month focused,
     * '1' then '2' gives "12", which stores month 12 and moves focus to the day.
     */
    public final void typeDigit(char c)
    {
        if (!editing)
            setEditing(true);
        switch (activeField)
        {
        case 0:
            yearBuffer.append(c);
            if (yearBuffer.length() == 4)
            {
                activeField = (activeField + 1) % 3;
                setEditing(false);
            }
            break;

        case 1:
            monthBuffer.append(c);
            if (monthBuffer.length() == 2)
            {
                activeField = (activeField + 1) % 3;
                setEditing(false);
            }
            break;

        case 2:
            dayBuffer.append(c);
            if (dayBuffer.length() == 2)
            {
                // Focus wraps from the day back to the year: (2 + 1) % 3 = 0.
                activeField = (activeField + 1) % 3;
                setEditing(false);
            }
            break;

        default:
        }

        Graphics graphics = MainCanvas.currentGraphics();
        drawContent(graphics);

        // When linked, the date just typed is replaced by linkedScreen's value, and refreshBuffers
        // rebuilds the buffers from it.
        if (linkedScreen != null)
            setDate(linkedScreen.getValue());
        MainCanvas.flushCurrent();
    }

    public final void paint(Graphics graphics)
    {

        synchronized (lock)
        {
            // Anchor 24 is Graphics.TOP | Graphics.RIGHT, so the x given is the icon's right edge.
            if (icon != null)
                if (alignLeft)
                    graphics.drawImage(icon, 3 + icon.getWidth(), bounds.y + 3, 24);
                else
                    graphics.drawImage(icon, (bounds.x + bounds.width) - 3, bounds.y + 3, 24);

            paintFrame(graphics);

            // Only the active item shows the three editable fields; otherwise the whole date is
            // drawn as renderedText.
            if (isActive())
                drawContent(graphics);
            else
            {
                GlyphFont style = Application.hasLowMemory ? Theme.getSelectedDigitStyle(selectedStyle) : defaultRenderer;
                if (alignLeft)
                    style.drawText(graphics, bounds.y + style.height + 3, 3 + (icon != null ? icon.getWidth() : 0), renderedText);

                else
                    style.drawCentered(graphics, rowY, (rightX - 3) , renderedText);

            }

        }
    }

    public final void run()
    {



    }

    /**
     * Returns true for the keys it handles itself and false for -1, -2 and any other code.
     */
    public final boolean handleKey(int i, boolean flag)
    {
        switch (i)
        {
        case -3:
            setEditing(false);
            // Java's % keeps the dividend's sign, so from the year (0) this gives -1, and the next
            // line turns that into 2, the day.
            activeField = (activeField - 1) % 3;
            if (activeField < 0)
                activeField += 3;
            Graphics prevGraphics = MainCanvas.currentGraphics();
            drawContent(prevGraphics);

            if (linkedScreen != null)
                setDate(linkedScreen.getValue());
            MainCanvas.flushCurrent();
            return true;

        case -4:
            setEditing(false);
            activeField = (activeField + 1) % 3;
            Graphics nextGraphics = MainCanvas.currentGraphics();
            drawContent(nextGraphics);

            if (linkedScreen != null)
                setDate(linkedScreen.getValue());
            MainCanvas.flushCurrent();
            return true;

        // Codes -1 and -2 commit the typed digits and report the key as not handled here.
        case -1:
        case -2:
            setEditing(false);
            return false;

        default:
            // Codes 48 to 57 are the characters '0' to '9', passed on as that digit.
            if (i >= 48 && i < 58)
            {
                typeDigit((char) i);
                return true;
            }

            break;
        }
        return false;
    }

    /**
     * Entering edit mode zeroes the focused part of date and empties its buffer, so typed digits
     * replace the old value. Leaving it parses all three buffers and clamps them. A year below 100
     * becomes 1300 plus that value, so "5" gives 1305. A month or day of 0 becomes 1, a month
     * above 12 becomes 12, and a day above 31 becomes 31.
     */
    private void setEditing(boolean flag)
    {
        editing = flag;
        if (editing)
        {
            switch (activeField)
            {
            case 0:
                date.year = 0;
                yearBuffer = new StringBuffer();
                break;

            case 1:
                date.month = 0;
                monthBuffer = new StringBuffer();
                break;

            case 2:
                date.day = 0;
                dayBuffer = new StringBuffer();
                break;
            }
            return;
        }
        date.year = Integer.valueOf(yearBuffer.toString()).intValue();
        date.month = Integer.valueOf(monthBuffer.toString()).intValue();
        date.day = Integer.valueOf(dayBuffer.toString()).intValue();
        if (date.year < 100)
            date.year = 1300 + date.year;
        if (date.month == 0)
            date.month = 1;
        if (date.day == 0)
            date.day = 1;
        if (date.month > 12)
            date.month = 12;
        if (date.day > 31)
            date.day = 31;
        // Only renderedText is refreshed here; the buffers keep the digits as typed, before
        // clamping.
        renderedText = renderer.encodeBuffer(new StringBuffer(date.toString()));


    }

    protected final void onShow(boolean flag)
    {

    }

    public final void reset()
    {
        super.reset();
        activeField = 0;
    }

    /**
     * Commits any typed digits first, then returns the date object held by this item.
     */
    public final PersianDate getDate()
    {
        setEditing(false);
        return date;
    }

    /**
     * The date of a linked editor is read through getValue.
     */
    public final PersianDate getValue()
    {
        return getDate();
    }

    /**
     * A touch inside a field's box commits pending digits, focuses that field, redraws and
     * flushes. The boxes match the focus highlight drawn in drawFields.
     */
    public final boolean handleTouch(int x, int y)
    {

        Rect yearRect = new Rect(yearX, rowY + 4, yearWidth, renderer.height - 6);
        Rect monthRect = new Rect(monthX, rowY + 4, monthWidth, renderer.height - 6);
        Rect dayRect = new Rect(dayX, rowY + 4, dayWidth, renderer.height - 6);


        if (yearRect.contains(x, y))
        {
            setEditing(false);
            activeField = 0;
            Graphics g = MainCanvas.currentGraphics();
            drawContent(g);

            if (linkedScreen != null)
                setDate(linkedScreen.getValue());
            Application.appViewer.flushGraphics();
            return true;
        } else if (monthRect.contains(x, y))
        {
            setEditing(false);
            activeField = 1;
            Graphics g = MainCanvas.currentGraphics();
            drawContent(g);

            if (linkedScreen != null)
                setDate(linkedScreen.getValue());
            Application.appViewer.flushGraphics();
            return true;
        } else if (dayRect.contains(x, y))
        {
            setEditing(false);
            activeField = 2;
            Graphics g = MainCanvas.currentGraphics();
            drawContent(g);

            if (linkedScreen != null)
                setDate(linkedScreen.getValue());
            Application.appViewer.flushGraphics();
            return true;
        }
        // Touches outside the three fields go to FormItem.
        return super.handleTouch(x, y);
    }

    /**
     * When clickable, hides the current screen and replaces it with a Transition from that screen
     * to this item.
     */
    public final boolean handleSelect(int i, int j)
    {

        if (clickable)
        {
            GameScreen gamescreen = MainCanvas.getCurrentScreen();
            gamescreen.onHide();
            Application.appViewer.setScreen(new Transition(gamescreen, this, 2));
            return true;
        }
        return false;
    }

    /**
     * Uses the same boxes as handleTouch, but only commits and moves focus, with no redraw or
     * flush.
     */
    public final boolean hitTest(int x, int y)
    {
        Rect yearRect = new Rect(yearX, rowY + 4, yearWidth, renderer.height - 6);
        Rect monthRect = new Rect(monthX, rowY + 4, monthWidth, renderer.height - 6);
        Rect dayRect = new Rect(dayX, rowY + 4, dayWidth, renderer.height - 6);
        if (yearRect.contains(x, y))
        {
            setEditing(false);
            activeField = 0;
            return true;
        } else if (monthRect.contains(x, y))
        {
            setEditing(false);
            activeField = 1;
            return true;
        } else if (dayRect.contains(x, y))
        {
            setEditing(false);
            activeField = 2;
            return true;
        }
        return false;
    }

    /**
     * Follows the same buffer rules as typeDigit, without redrawing, flushing or reloading from
     * linkedScreen.
     */
    public final void inputChar(char c)
    {
        if (!editing)
            setEditing(true);
        switch (activeField)
        {
        case 0:
            yearBuffer.append(c);
            if (yearBuffer.length() == 4)
            {
                activeField = (activeField + 1) % 3;
                setEditing(false);
            }
            break;

        case 1:
            monthBuffer.append(c);
            if (monthBuffer.length() == 2)
            {
                activeField = (activeField + 1) % 3;
                setEditing(false);
            }
            break;

        case 2:
            dayBuffer.append(c);
            if (dayBuffer.length() == 2)
            {
                activeField = (activeField + 1) % 3;
                setEditing(false);
            }
            break;

        default:
        }
    }

    /**
     * Keeps the given object as date and rebuilds the buffers from it.
     */
    public final void setDate(PersianDate date)
    {
        this.date = date;
        refreshBuffers();
    }

    /**
     * Builds date by passing the text to PersianDate's String constructor, then rebuilds the
     * buffers.
     */
    public final void setDateText(final StringBuffer buf)
    {
        this.date = new PersianDate(buf.toString());
        refreshBuffers();
    }
}
