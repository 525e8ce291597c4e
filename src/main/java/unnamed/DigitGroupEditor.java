/*
 * Form item that edits four groups of up to four digits, drawn as boxes separated by dashes.
 * layout must run before painting or pointer handling, because it measures the boxes and fixes
 * their x positions. Keys and taps pick a group. Digits go into that group's text buffer while
 * editing, and setEditing(false) parses all four buffers into the shared PaddedCounters that
 * getValues returns. Each edit or move repaints the boxes to the current canvas graphics and to
 * the graphics from theme, then flushes the canvas.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

public final class DigitGroupEditor extends FormItem {

    /**
     * Index of the group under the cursor, 0 to 3. Moves wrap from 3 to 0 and from 0 to 3.
     */
    private int selectedField;

    /**
     * True while the selected group is being typed into; that group is then drawn from its buffer
     * instead of from values.
     */
    private boolean editing;

    /**
     * Committed numbers of the four groups. They match the buffers only after setEditing(false) or
     * loadValues.
     */
    private PaddedCounters values;

    private int originX;
    private int firstBoxX;
    private int boxWidth;
    private int secondBoxX;
    private int secondBoxWidth;
    private int thirdBoxX;
    private int thirdBoxWidth;
    private int fourthBoxX;
    private int fourthBoxWidth;
    private int gapWidth;
    private short[] dashLabel;
    /**
     * Raw text typed for each group, holding at most four characters through appendDigit; a buffer
     * may be empty while its group is being edited.
     */
    private StringBuffer firstValueText;
    private StringBuffer secondValueText;
    private StringBuffer thirdValueText;
    private StringBuffer fourthValueText;

    public DigitGroupEditor(FontMetrics theme, String label, short[] header) {
        super(header);
        selectedField = 0;
        editing = false;
        this.theme = theme;

        // Platform type 1 draws digits with the text style, and any other type uses the button
        // style.
        if (SaveData.platformType == 1)
            renderer = Theme.getTextStyle();
        else
            renderer = Theme.getButtonStyle();
        values = new PaddedCounters();
        // Buffers start as the decimal text of the initial PaddedCounters values, so the first
        // commit parses the same numbers back.
        firstValueText = new StringBuffer(String.valueOf(values.primary));
        secondValueText = new StringBuffer(String.valueOf(values.secondary));
        thirdValueText = new StringBuffer(String.valueOf(values.tertiary));
        fourthValueText = new StringBuffer(String.valueOf(values.quaternary));
    }

    public final void layout(int x, int y) {
        initialized = true;
        bounds = new Rect(x, 0, y, FontMetrics.lineHeight);
        try {
            // Widths come from the renderer. The dash sets the gap, and a four-character sample
            // picked by screen width sets one box width that all four boxes share.
            dashLabel = renderer.encodeBuffer(new StringBuffer("-"));
            gapWidth = renderer.measure(dashLabel);
            if (MainCanvas.screenWidth() > 200)
                boxWidth = renderer.measure(renderer.encodeBuffer(new StringBuffer("1234")));
            else
                boxWidth = renderer.measure(renderer.encodeBuffer(new StringBuffer("4423")));
            fourthBoxWidth = boxWidth;
            thirdBoxWidth = fourthBoxWidth;
            secondBoxWidth = thirdBoxWidth;
            // Example: a box width of 30 and a gap of 6 give 4 * 30 + 3 * 6 + 12 = 150 pixels.
            totalWidth = boxWidth + gapWidth + secondBoxWidth + gapWidth + thirdBoxWidth + gapWidth + fourthBoxWidth + 12;
            // Outside low-memory mode, the stretched background is cached by total width, so
            // editors of the same width share one image. A missing image resource throws and lands
            // in the catch below.
            if (!Application.hasLowMemory) {
                if (imageCache == null)
                    imageCache = new Hashtable();
                cachedImage = (Image) imageCache.get(new Integer(totalWidth));
                if (cachedImage == null) {
                    cachedImage = ImageUtil.stretch(totalWidth, Image.createImage(imagePath), 10, 10);
                    imageCache.put(new Integer(totalWidth), cachedImage);
                }
            }
            // Taken together, these conditions load the arrow icon only outside low-memory mode
            // and only once.
            if ((!Application.hasLowMemory || Application.hasLowMemory
                    && MainCanvas.screenWidth() > 300)
                    && arrowImage == null && !Application.hasLowMemory)
                arrowImage = Theme.loadIcon(labelText);
            // Leaves room for the back image plus 9 pixels, or 3 pixels when there is no back
            // image.
            iconWidth = backImage != null ? 9 + backImage.getWidth()
                    : 3;
            originX = bounds.x + 3;
            pathX = originX + totalWidth;
            // Low-memory mode moves the boxes and pathX 5 pixels to the left.
            if (Application.hasLowMemory) {
                pathX -= 5;
                originX -= 5;
            }
            // Boxes start 6 pixels in and follow each other with one gap between them. With
            // originX 0, box 30 and gap 6, they sit at 6, 42, 78 and 114.
            firstBoxX = originX + 6;
            secondBoxX = firstBoxX + boxWidth + gapWidth;
            thirdBoxX = secondBoxX + secondBoxWidth + gapWidth;
            fourthBoxX = thirdBoxX + thirdBoxWidth + gapWidth;
        } catch (Exception e) {
            // Any failure is printed and swallowed, and positions not yet computed keep their
            // previous values.
            e.printStackTrace();
        }
    }

    protected final void paintBoxes(Graphics graphics) {
        // The fill colour for the selected box is the accent colour in low-memory mode and the
        // date editor's highlight colour otherwise. It is set before any fill.
        drawBackground(graphics);
        GlyphFont defStyle;
        if (Application.hasLowMemory) {
            if (renderer == null)
                defStyle = Theme.getSelectedDigitStyle(styleId);
            else
                defStyle = renderer;
            graphics.setColor(FontMetrics.accentColor);
        } else {
            defStyle = renderer;
            graphics.setColor(DateEditor.highlightColor);
        }
        defStyle.formatText(labelText);
        // The group being edited shows its raw buffer, so partial input such as 12 appears as
        // typed. Otherwise the selected group gets a filled box behind its committed value, 4
        // pixels below top and the renderer height minus 6 tall.
        if (editing && selectedField == 0)
            (renderer != null ? defStyle : Theme.getSelectedDigitStyle(styleId))
                    .drawTextRight(graphics, top, firstBoxX + boxWidth / 2,
                            renderer.encodeBuffer(firstValueText));
        else {
            if (selectedField == 0)
                graphics.fillRect(firstBoxX, top + 4, boxWidth, renderer.height - 6);
            // The first group is shown empty while zero, else left-padded to four digits
            StringBuffer firstText;
            if (values.primary == 0)
                firstText = new StringBuffer("");
            else {
                firstText = new StringBuffer(String.valueOf(values.primary));
                for (int length = firstText.length(); length < 4; length++)
                    firstText = firstText.insert(0, '0');
            }
            defStyle.drawTextRight(graphics, top, firstBoxX + boxWidth / 2,
                    renderer.encodeBuffer(firstText));
        }
        // Each dash is centred in its gap at the next box's x minus half the gap, e.g. 42 - 3 = 39
        // with the layout numbers.
        defStyle.drawTextRight(graphics, top,
                secondBoxX - (secondBoxX - firstBoxX - boxWidth) / 2,
                dashLabel);
        if (editing && selectedField == 1)
            (renderer != null ? defStyle : Theme.getSelectedDigitStyle(styleId))
                    .drawTextRight(graphics, top, secondBoxX + secondBoxWidth / 2,
                            renderer.encodeBuffer(secondValueText));
        else {
            if (selectedField == 1)
                graphics.fillRect(secondBoxX, top + 4, secondBoxWidth, renderer.height - 6);
            // The other three groups use PaddedCounters' own formatting; only the first group is
            // padded in this method.
            defStyle.drawTextRight(graphics, top, secondBoxX + secondBoxWidth / 2,
                    renderer.encodeBuffer(values.formatSecondary()));
        }
        defStyle.drawTextRight(graphics, top,
                thirdBoxX - (thirdBoxX - secondBoxX - secondBoxWidth) / 2,
                dashLabel);

        if (editing && selectedField == 2)
            (renderer != null ? defStyle : Theme.getSelectedDigitStyle(styleId))
                    .drawTextRight(graphics, top, thirdBoxX + thirdBoxWidth / 2,
                            renderer.encodeBuffer(thirdValueText));
        else {
            if (selectedField == 2)
                graphics.fillRect(thirdBoxX, top + 4, thirdBoxWidth, renderer.height - 6);
            defStyle.drawTextRight(graphics, top, thirdBoxX + thirdBoxWidth / 2,
                    renderer.encodeBuffer(values.formatTertiary()));
        }
        defStyle.drawTextRight(graphics, top,
                fourthBoxX - (fourthBoxX - thirdBoxX - thirdBoxWidth) / 2,
                dashLabel);

        if (editing && selectedField == 3)
            (renderer != null ? defStyle : Theme.getSelectedDigitStyle(styleId))
                    .drawTextRight(graphics, top, fourthBoxX + fourthBoxWidth / 2,
                            renderer.encodeBuffer(fourthValueText));
        else {
            if (selectedField == 3)
                graphics.fillRect(fourthBoxX, top + 4, fourthBoxWidth, renderer.height - 6);
            defStyle.drawTextRight(graphics, top, fourthBoxX + fourthBoxWidth / 2,
                    renderer.encodeBuffer(values.formatQuaternary()));
        }
    }

    /**
     * Removes the last character of the selected group. If editing has not started,
     * setEditing(true) first empties the group, so the delete leaves it blank.
     */
    public final void deleteDigit() {
        if (!editing)
            setEditing(true);
        switch (selectedField) {
            case 0:
                if (firstValueText.length() > 0)
                    firstValueText.delete(firstValueText.length() - 1, firstValueText.length());
                break;
            case 1:
                if (secondValueText.length() > 0)
                    secondValueText.delete(secondValueText.length() - 1, secondValueText.length());
                break;
            case 2:
                if (thirdValueText.length() > 0)
                    thirdValueText.delete(thirdValueText.length() - 1, thirdValueText.length());
                break;
            case 3:
                if (fourthValueText.length() > 0)
                    fourthValueText.delete(fourthValueText.length() - 1, fourthValueText.length());
                break;
        }
        // Repaints to both targets and then flushes, the same way every change in this class is
        // shown.
        paintBoxes(MainCanvas.currentGraphics());
        paintBoxes(theme.getGraphics());
        MainCanvas.flushCurrent();
    }

    /**
     * Starting to type clears the selected group, so the first digit replaces the old number.
     */
    public final void appendDigit(char digit) {
        if (!editing)
            setEditing(true);
        switch (selectedField) {
            case 0:
                firstValueText.append(digit);
                // A fourth digit completes the group. The cursor moves on, with group 3 wrapping
                // to 0, and setEditing(false) commits all four buffers. For example, typing 1 2 3
                // 4 into group 0 stores 1234 and selects group 1.
                if (firstValueText.length() == 4) {
                    selectedField = (selectedField + 1) % 4;
                    setEditing(false);
                }
                break;
            case 1:
                secondValueText.append(digit);
                if (secondValueText.length() == 4) {
                    selectedField = (selectedField + 1) % 4;
                    setEditing(false);
                }
                break;
            case 2:
                thirdValueText.append(digit);
                if (thirdValueText.length() == 4) {
                    selectedField = (selectedField + 1) % 4;
                    setEditing(false);
                }
                break;
            case 3:
                fourthValueText.append(digit);
                if (fourthValueText.length() == 4) {
                    selectedField = (selectedField + 1) % 4;
                    setEditing(false);
                }
                break;
        }
        paintBoxes(MainCanvas.currentGraphics());
        paintBoxes(theme.getGraphics());
        MainCanvas.flushCurrent();
    }

    public final void paintContent(Graphics g) {
        // Drawing happens under lock. The back image is anchored top-right (24 is TOP | RIGHT), 3
        // pixels inside the bounds.
        synchronized (lock) {
            if (backImage != null)
                g.drawImage(backImage, bounds.x + bounds.width - 3, bounds.y + 3, 24);
            if (overlay != null)
                drawOverlay(g);
            paintBoxes(g);
        }
    }

    public final void run() {
    }

    /**
     * Returns true when the key was used here; false hands the key back to the caller.
     */
    public final boolean handleKey(int key, boolean isRepeat) {
        switch (key) {
            // These two keys end editing, which commits the buffers, and they are not consumed.
            case -1:
            case -2:
                setEditing(false);
                return false;

            case -3:
                setEditing(false);
                // Java's remainder keeps the sign, so 0 - 1 gives -1, and the correction below
                // wraps it to 3.
                selectedField = (selectedField - 1) % 4;
                if (selectedField < 0)
                    selectedField = selectedField + 4;
                paintBoxes(MainCanvas.currentGraphics());
                paintBoxes(theme.getGraphics());
                MainCanvas.flushCurrent();
                return true;

            case -4:
                setEditing(false);
                selectedField = (selectedField + 1) % 4;
                paintBoxes(MainCanvas.currentGraphics());
                paintBoxes(theme.getGraphics());
                MainCanvas.flushCurrent();
                return true;
        }
        // Key codes 48 to 57 are the MIDP number keys, and the code doubles as the digit's
        // character.
        if (key >= 48 && key < 58) {
            appendDigit((char) key);
            return true;
        }
        // 42 is the MIDP star key; it and -8 each delete one digit.
        if (key == -8 || key == 42) {
            deleteDigit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Entering editing zeroes the selected group's value and empties its buffer. Leaving editing
     * turns each empty buffer into 0 and parses all four buffers into values.
     */
    private void setEditing(boolean flag) {
        editing = flag;
        if (editing)
            switch (selectedField) {
                case 0:
                    values.primary = 0;
                    firstValueText = new StringBuffer();
                    break;
                case 1:
                    values.secondary = 0;
                    secondValueText = new StringBuffer();
                    break;
                case 2:
                    values.tertiary = 0;
                    thirdValueText = new StringBuffer();
                    break;
                case 3:
                    values.quaternary = 0;
                    fourthValueText = new StringBuffer();
                    break;
            }
        else {
            // Empty buffers become "0" so Integer.valueOf has a number to parse; a group cleared
            // and left blank is stored as 0.
            if (firstValueText.length() == 0)
                firstValueText = new StringBuffer("0");
            if (secondValueText.length() == 0)
                secondValueText = new StringBuffer("0");
            if (thirdValueText.length() == 0)
                thirdValueText = new StringBuffer("0");
            if (fourthValueText.length() == 0)
                fourthValueText = new StringBuffer("0");
            values.primary = Integer.valueOf(firstValueText.toString())
                    .intValue();
            values.secondary = Integer.valueOf(secondValueText.toString())
                    .intValue();
            values.tertiary = Integer.valueOf(thirdValueText.toString())
                    .intValue();
            values.quaternary = Integer.valueOf(fourthValueText.toString())
                    .intValue();
        }
    }

    protected final void onShown(boolean wasHidden) {
    }

    /**
     * Returns the cursor to the first group and leaves the editing flag and the buffers as they
     * are.
     */
    public final void resetSelection() {
        super.resetSelection();
        selectedField = 0;
    }

    /**
     * Commits any pending input first, so callers get values that match what was typed.
     */
    public final PaddedCounters getValues() {
        setEditing(false);
        return values;
    }

    /**
     * The hit boxes match the highlight rectangles drawn in paintBoxes. A tap inside one commits
     * pending input and selects that group; other taps go to the superclass.
     */
    public final boolean handlePointer(int x, int y) {
        Rect frame1 = new Rect(firstBoxX, top + 4,
                boxWidth, renderer.height - 6);
        Rect frame2 = new Rect(secondBoxX, top + 4,
                secondBoxWidth, renderer.height - 6);
        Rect frame3 = new Rect(thirdBoxX, top + 4,
                thirdBoxWidth, renderer.height - 6);
        Rect frame4 = new Rect(fourthBoxX, top + 4,
                fourthBoxWidth, renderer.height - 6);
        if (frame1.contains(x, y)) {
            setEditing(false);
            selectedField = 0;
            paintBoxes(MainCanvas.currentGraphics());
            paintBoxes(theme.getGraphics());
            Application.appViewer.flushGraphics();
            return true;
        } else if (frame2.contains(x, y)) {
            setEditing(false);
            selectedField = 1;
            paintBoxes(MainCanvas.currentGraphics());
            paintBoxes(theme.getGraphics());
            Application.appViewer.flushGraphics();
            return true;
        } else if (frame3.contains(x, y)) {
            setEditing(false);
            selectedField = 2;
            paintBoxes(MainCanvas.currentGraphics());
            paintBoxes(theme.getGraphics());
            Application.appViewer.flushGraphics();
            return true;
        } else if (frame4.contains(x, y)) {
            setEditing(false);
            selectedField = 3;
            paintBoxes(MainCanvas.currentGraphics());
            paintBoxes(theme.getGraphics());
            Application.appViewer.flushGraphics();
            return true;
        }
        return super.handlePointer(x, y);
    }

    /**
     * Expects at least 16 characters, four per group in order. For example, 0012345600789999 gives
     * 12, 3456, 78 and 9999.
     */
    public final void loadValues(StringBuffer buf) {
        try {
            // A short or non-numeric string throws. The catch keeps the groups parsed before the
            // failure, leaves the rest unchanged, and the boxes are still repainted.
            String values = buf.toString();

            firstValueText = new StringBuffer(values.substring(0, 4));
            this.values.primary = Integer.valueOf(firstValueText.toString())
                    .intValue();
            secondValueText = new StringBuffer(values.substring(4, 8));
            this.values.secondary = Integer.valueOf(secondValueText.toString())
                    .intValue();
            thirdValueText = new StringBuffer(values.substring(8, 12));
            this.values.tertiary = Integer.valueOf(thirdValueText.toString())
                    .intValue();
            fourthValueText = new StringBuffer(values.substring(12, 16));
            this.values.quaternary = Integer.valueOf(fourthValueText.toString())
                    .intValue();

        } catch (Exception e) {
        }

        // Only the current canvas graphics is repainted here, unlike the editing paths, which also
        // paint to theme's graphics.
        paintBoxes(MainCanvas.currentGraphics());
        MainCanvas.flushCurrent();
    }
}
