/*
 * Form item for editing an hour and a minute as two two-digit fields; mode picks the active field
 * and editing marks that digits are being typed into it. Typing a digit starts editing, which
 * clears the active field. After two digits the value is committed and focus moves to the other
 * field. setEditing(false) is the commit step: it parses both digit buffers, clamps them to 23 and
 * 59, and re-encodes the display text. layout computes the x positions that painting and pointer
 * hit tests share.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

public final class TimePicker extends FormItem
{
    // 0: hour, 1: minute
    private int mode = 0;
    private boolean editing = false;
    private ClockTime time;
    private int hourX, hourTextX, hourWidth, minuteX, minuteWidth, separatorWidth;
    private short[] separator;
    private StringBuffer hourText, minuteText;

    public TimePicker(FontMetrics tm, String text, short[] encoded, ClockTime time) {
        super(encoded);
        fontMetrics = null;

        // Platform type 1 uses the text style and any other type the button style; the tm and text
        // arguments are not kept.
        if (SaveData.platformType == 1)
            textPainter = Theme.getTextStyle();
        else
            textPainter = Theme.getButtonStyle();

        if (time == null) this.time = new ClockTime();
        else this.time = new ClockTime(time);

        updateText();
    }

    /**
     * Refreshes the encoded display and reseeds both digit buffers from the current time without
     * zero padding, so 7 becomes "7".
     */
    private void updateText() {
        encodedText = textPainter.encodeBuffer(new StringBuffer(time.toString()));

        hourText = new StringBuffer(String.valueOf(time.hour));
        minuteText = new StringBuffer(String.valueOf(time.minute));
    }

    public final void layout(int x, int width)
    {
        bounds = new Rect(x, 0, width, FontMetrics.lineHeight);
        try {
        // Fields are sized for the text "88", the separator gets 6 extra pixels, and totalWidth
        // adds 12 more for the frame.
        separator = textPainter.encodeBuffer(new StringBuffer(":"));
        separatorWidth = textPainter.measure(separator) + 6;
        hourWidth = textPainter.measure(textPainter.encodeBuffer(new StringBuffer("88")));
        minuteWidth = hourWidth;
        
        totalWidth = hourWidth + separatorWidth + minuteWidth + 12;
        if (!Application.hasLowMemory) {
            // Stretched backgrounds are cached by totalWidth, so items of equal width share one
            // image.
            if (imageCache == null) imageCache = new Hashtable();
            cachedImage = (Image)imageCache.get(new Integer(totalWidth));
            if (cachedImage == null) {
                cachedImage = ImageUtil.stretch(totalWidth, Image.createImage(sourceImage), 10, 10);
                imageCache.put(new Integer(totalWidth), cachedImage);
            }
        }

        computeLayout();
        iconWidth = (icon == null ? 3 : icon.getWidth() + 9);
        // Positions are laid out from the right edge. With bounds.x 0, width 200, no icon,
        // hourWidth 20 and separatorWidth 10, textX is 200, totalWidth is 62, hourX is 138,
        // hourTextX is 144 and minuteX is 174.
        textX = bounds.x + bounds.width - iconWidth + 3;
        hourX = textX - totalWidth;
        if (Application.hasLowMemory) {
            textX -= 5;
            hourX -= 5;
        }

        hourTextX = hourX + 6;
        minuteX = hourTextX + hourWidth + separatorWidth;

    } catch (Exception ex) {ex.printStackTrace();}
    }
    
    protected final void paint(Graphics g) {
        drawBorder(g);
        paintFields(g);
    }
    
    private void paintFields(Graphics g) {
        GlyphFont paint = textPainter;
        if (Application.hasLowMemory)
            paint = Theme.getSelectedDigitStyle(digitStyle);

        g.setColor(DateEditor.highlightColor);
        paint.setColorId(0);

        // While the active field is being typed into, its raw digits are drawn at the field's
        // left. Otherwise the field shows its zero-padded value, and the active field gets a
        // highlight box first.
        if (editing && mode == 0)
            (Application.hasLowMemory ? Theme.getSelectedDigitStyle(digitStyle) : textPainter).drawText(g, textY, hourTextX, textPainter.encodeBuffer(hourText));
        else {
            if (mode == 0) g.fillRect(hourTextX, textY + 4, hourWidth, textPainter.height - 6);
            paint.drawTextRight(g, textY, hourTextX + hourWidth/2, textPainter.encodeBuffer(new StringBuffer(time.hour < 10 ? "0" + time.hour : String.valueOf(time.hour))));
        }

        // Places the separator in the middle of the gap between the fields; in the layout example
        // that is 174 - (174 - 144 - 20) / 2 = 169.
        paint.drawTextRight(g, textY, minuteX - (minuteX - hourTextX - hourWidth)/2, separator);

        if (editing && mode == 1)
            (Application.hasLowMemory ? Theme.getSelectedDigitStyle(digitStyle) : textPainter).drawText(g, textY, minuteX, textPainter.encodeBuffer(minuteText));
        else {
            if (mode == 1) g.fillRect(minuteX, textY + 4, minuteWidth, textPainter.height - 6);
            paint.drawTextRight(g, textY, minuteX + minuteWidth/2, textPainter.encodeBuffer(new StringBuffer(time.minute < 10 ? "0" + time.minute : String.valueOf(time.minute))));
        }  
    }

    /**
     * Example in hour mode: '0' then '7' fill hourText, switch to minute mode and commit hour 7,
     * while '9' '9' would commit 99, clamped to 23. Unlike inputChar, this repaints to the current
     * graphics and also to fontMetrics' graphics when it is set.
     */
    public final void appendDigit(char c) {
        if (!editing) setEditing(true);

        switch (mode) {
            case 0: hourText.append(c);
                    if (hourText.length() == 2) {

                        mode = (mode + 1) % 2;
                        setEditing(false);
                    }
                    break;

            case 1: minuteText.append(c);
                    if (minuteText.length() == 2) {
                        mode = (mode + 1) % 2;
                        setEditing(false);
                    }
                    break;
        }
                  
        this.paint(MainCanvas.currentGraphics());
        
        if (fontMetrics != null) this.paint(fontMetrics.getGraphics());
        MainCanvas.flushCurrent();
    }

    /**
     * Pins the item at y 10 and redraws only the two fields, with no border, icon or overlay.
     */
    public final void drawAt(Graphics g, int newBounds, int newPos) {
        bounds.y = 10;
        textY = bounds.y + 3 + textPainter.height;

        paintFields(g);
    }    

    /**
     * Shifts every x position left by newPos only for this paint and restores them afterwards, so
     * the layout is unchanged on return.
     */
    public final void drawShifted(Graphics g, int newBounds, int newPos) {
        bounds.y = newBounds;
        textY = bounds.y + 3 + textPainter.height;

        hourX -= newPos;
        bounds.x -= newPos;
        hourTextX -= newPos;
        minuteX -= newPos;
        textX -= newPos;

        paintContent(g);

        hourTextX += newPos;
        minuteX += newPos;
        bounds.x += newPos;
        textX += newPos;

        hourX += newPos;
    }

    public final void paintContent(Graphics g)
    {
        synchronized (lock) {
            if (icon != null)
               g.drawImage(icon, bounds.x + bounds.width - 3, bounds.y + 3, Graphics.TOP | Graphics.RIGHT);

            if (overlay != null) drawOverlay(g);

            // A hidden item is drawn only as its encoded time text, using drawCentered at textX -
            // 3.
            if (isVisible())
                paint(g);
            else {
                GlyphFont paint = defaultPainter;
                if (Application.hasLowMemory)
                    paint = Theme.getSelectedDigitStyle(activeDigitStyle);
                paint.drawCentered(g, textY, textX - 3, encodedText);
            }
        }
    }
    
    public final void run() {
    }
    
    /**
     * Keys -4 and -3 commit and step to the next or previous field; -3 from hour gives -1 % 2 =
     * -1, which the +2 turns into the minute field. Keys -1 and -2 commit and return false,
     * reporting the key as unhandled, and '0' to '9' go to appendDigit.
     */
    public final boolean onKey(int key, boolean held) {
        switch (key) {
        case -4:
            setEditing(false);
            mode++;
            mode %= 2;

            this.paint(MainCanvas.currentGraphics());
            if (fontMetrics != null) this.paint(fontMetrics.getGraphics());
            MainCanvas.flushCurrent();
            return true;

        case -3:
            setEditing(false);
            mode--;
            mode %= 2;
            if (mode < 0) mode+=2;

            this.paint(MainCanvas.currentGraphics());
            if (fontMetrics != null) this.paint(fontMetrics.getGraphics());
            MainCanvas.flushCurrent();
            return true;

        case -2:
        case -1:
            setEditing(false);
            return false;

        default:
            if (key >= '0' && key <= '9') {
                appendDigit((char)key);
                return true;
            }
            return false;
        }
    }
    
    /**
     * Starting an edit zeroes the active part of the time and empties its digit buffer. Ending an
     * edit parses both buffers, so the field that was not edited keeps the digits it was last
     * given.
     */
    private void setEditing(boolean enabled) {
        editing = enabled;

        if (editing) {
            switch (mode) {
                case 0: time.hour = 0; hourText = new StringBuffer(); return;
                case 1: time.minute = 0; minuteText = new StringBuffer(); break;
            }
            return;
        }

        time.hour = Integer.valueOf(hourText.toString());
        time.minute = Integer.valueOf(minuteText.toString());
        
        // Only upper bounds are clamped: hour 30 becomes 23 and minute 75 becomes 59.
        if (time.hour > 23) time.hour = 23;
        if (time.minute > 59) time.minute = 59;
        encodedText = textPainter.encodeBuffer(new StringBuffer(time.toString()));
    }
    
    protected final void onShow(boolean first) {
    }
    
    public final void resetState() {
        super.resetState();
        if (editing) setEditing(false);
        mode = 0;
    }

    public final ClockTime getTime()
    {
        // Commits any typed digits before returning the time object itself.
        setEditing(false);
        return time;
    }
    
    public final boolean onPointerPressed(int x, int y) {
        // Hit areas match the highlight boxes painted in paintFields; a tap on either field
        // commits, selects that field and repaints.
        Rect hourRect = new Rect(hourTextX, textY + 4, hourWidth, textPainter.height - 6);

        Rect minuteRect = new Rect(minuteX, textY + 4, minuteWidth, textPainter.height - 6);

        if (hourRect.contains(x, y)) {
            setEditing(false);
            mode = 0;
        
            this.paint(MainCanvas.currentGraphics());
            if (fontMetrics != null) this.paint(fontMetrics.getGraphics());
            Application.appViewer.flushGraphics();
            return true;
        }

        if (minuteRect.contains(x, y)) {
            setEditing(false);
            mode = 1;

            this.paint(MainCanvas.currentGraphics());
            if (fontMetrics != null) this.paint(fontMetrics.getGraphics());
            Application.appViewer.flushGraphics();
            return true;
        }

        return super.onPointerPressed(x, y);
    }

    public final boolean onPointerDragged(int x, int y) {
        Rect hourRect = new Rect(hourTextX, textY + 4, hourWidth, textPainter.height - 6);

        Rect minuteRect = new Rect(minuteX, textY + 4, minuteWidth, textPainter.height - 6);

        // Uses the same hit areas as onPointerPressed, but selecting a field here does not
        // repaint.
        if (hourRect.contains(x, y)) {
            setEditing(false);
            mode = 0;
            return true;
        }

        if (minuteRect.contains(x, y)) {
            setEditing(false);
            mode = 1;
            return true;
        }

        return super.onPointerPressed(x, y);
    }
    
    public final void inputChar(char c)
     {
         // Handles digits the same way as appendDigit, but without repainting.
         if (!editing) setEditing(true);

        switch (mode) {
            case 0: hourText.append(c);
                    if (hourText.length() == 2) {

                        mode = (mode + 1) % 2;
                        setEditing(false);
                    }
                    break;

            case 1: minuteText.append(c);
                    if (minuteText.length() == 2) {
                        mode = (mode + 1) % 2;
                        setEditing(false);
                    }
                    break;
        }
    }

    public final void setTime(ClockTime t) {
        // Replaces the time object and refreshes the texts; mode and editing are left as they are.
        this.time = t;
        updateText();
    }

    public final boolean handleSelect(int x, int y) {
        // A clickable item hides the current screen and shows a Transition from that screen to
        // this item.
        if (!clickable) return false;
        GameScreen currentScreen = MainCanvas.getCurrentScreen();
        currentScreen.onHide();
        Application.appViewer.setScreen(new Transition(currentScreen, this, 3));
        return true;
    }
}
