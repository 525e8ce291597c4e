/*
 * Edits a digit string held in a StringBuffer, re-encoding it to glyphs after each change and
 * drawing it right-aligned in a white box under an optional label. Digit and '#' keys go to a
 * CharSelector, key -8 clears or deletes, and Popup sees every key first. setBounds must run
 * before any drawing, since redraw and drawCursor read bounds. Fonts are chosen by
 * SaveData.platformType.
 */
package unnamed;

import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

/**
 * Numeric entry popup. While it is shown, a background thread started in show blinks a cursor to
 * the left of the text.
 */
public class NumberInputField extends Popup implements Runnable
{
    /**
     * Input box height in pixels, used by both getPreferredHeight and redraw.
     */
    private static int boxHeight = 20;
    private static int activeColor = 0xD98543;
    private static int shadowColor = 0x1EB1AB;
    
    private StringBuffer text;
    private short[] glyphs;
    /**
     * Last character placed at the end of the text; replaceLastChar skips calls that repeat it.
     */
    private char cursorChar;
    
    public final void appendChar(char c)
    {
        text.append(c);
        glyphs = ((GlyphFont)null).encodeBuffer(text);
        // Reset to '_' so that the next replaceLastChar with any other character takes effect.
        cursorChar = '_';
        redraw();
        MainCanvas.flushCurrent();
    }
    
    /**
     * Overwrites the final character in place; on empty text setCharAt throws, the exception is
     * printed and the field is still redrawn.
     */
    public final void replaceLastChar(char c)
    {
        if(c != cursorChar) {
            cursorChar = c;
            
            try {
                text.setCharAt(text.length() - 1, c);
                glyphs = ((GlyphFont)null).encodeBuffer(text);
                redraw();
            }
            catch(Exception ex) { ex.printStackTrace(); }
            
            redraw();
            MainCanvas.flushCurrent();
        }
    }
    
    private void deleteLastChar()
    {
        // After a delete, glyphs holds the encoding of the shorter buffer, whereas the clear in
        // handleKeyPress sets glyphs to null.
        if(text.length() == 0) return;
        
        text.deleteCharAt(text.length() - 1);
        glyphs = ((GlyphFont)null).encodeBuffer(text);
        redraw();
        
        redraw();
        MainCanvas.flushCurrent();
    }
    
    public final void setBounds(int x, int y, int width)
    {
        // Height starts at 0 and is filled in right after, because getPreferredHeight does not
        // read bounds.
        bounds = new Rect(x, y, width, 0);
        bounds.height = getPreferredHeight();
    }
    
    protected final int getPreferredHeight()
    {
        GlyphFont font;
        if(SaveData.platformType == 1) {
            font = Theme.getPanelStyle();
        } else {
            font = Theme.getTextStyle();
        }
        
        // A label line is counted only when labelChars is set, plus the box and 3-pixel margins.
        // Example: font height 16 with a label gives 16 + 20 + 6 = 42; without a label, 26.
        return (labelChars == null ? 0 : font.height) + boxHeight + 6;
    }
    
    private void drawCursor(boolean flag)
    {
        javax.microedition.lcdui.Graphics g = getGraphics();
        
        // Starts 7 pixels in from the right edge, where redraw places the first glyph, then moves
        // left by the summed glyph widths. Example: x 10, width 100 and text 30 wide give x = 73
        // and a mark from 66.
        int x = bounds.x + bounds.width - 3 - 4;
        int textWidth;
        
        if(glyphs == null) {
            textWidth = 0;
        } else {
            int i = 0;
            GlyphFont font;
            if(SaveData.platformType == 1) {
                font = Theme.getTextStyle();
            } else {
                font = Theme.getButtonStyle();
            }
            
            for(int j = 0; j < glyphs.length; j++) {
                i += font.measureChar(glyphs[j]);
            }
            
            textWidth = i;
        }
        
        x -= textWidth;
        int y = bounds.y + bounds.height - 3 - 4;
        
        // Dark gray draws the mark and white erases it against the white box, so alternating flag
        // makes it blink.
        g.setColor(flag ? 0x5E5E5E : 0xFFFFFF);
        g.drawRect(x - 7, y, 7, 1);
        MainCanvas.flushCurrent();
    }
    
    public final void redraw()
    {
        javax.microedition.lcdui.Graphics g = getGraphics();
        GlyphFont panelStyle;
        if(SaveData.platformType == 1) {
            panelStyle = Theme.getPanelStyle();
        } else {
            panelStyle = Theme.getTextStyle();
        }
        
        if(isShown()) {
            g.setColor(ItemListView.highlightColor);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            panelStyle.setColorId(ItemListView.scrollStep);
        } else {
            panelStyle.setColorId(0);
        }
        
        if(labelChars != null) {
            panelStyle.drawCentered(
                g,
                bounds.y + 3,
                bounds.x + bounds.width - 3,
                labelChars
            );
        }
        
        g.setColor(0xFFFFFF);
        g.fillRect(bounds.x + 3, bounds.y + bounds.height - 3 - boxHeight, bounds.width - 6, boxHeight);
        
        if(isShown()) {
            g.setColor(activeColor);
        } else {
            g.setColor(0x999999);
        }
        g.drawRect(bounds.x + 3, bounds.y + bounds.height - 3 - boxHeight, bounds.width - 6, boxHeight);
        
        if(glyphs != null) {
            int x = 0;
            
            GlyphFont font;
            if(SaveData.platformType == 1) {
                font = Theme.getTextStyle();
            } else {
                font = Theme.getButtonStyle();
            }
            font.setColorId(0);
            
            // Glyphs run from the right edge leftward; each drawExtra return value adds to x,
            // pushing the next glyph further left, and every glyph is centred vertically in the
            // box.
            for(int j = 0; j < glyphs.length; j++) {
                x += font.drawExtra(
                    g,
                    bounds.y + bounds.height - 3 - boxHeight + (boxHeight - font.height) / 2,
                    bounds.x + bounds.width - 3 - x - 4,
                    glyphs[j],
                    0xFFFFFFFF
                );
            }
        }
    }
    
    public final void show()
    {
        super.show();
        // Each show spawns a new blink thread. The thread exits once isShown turns false.
        new Thread(this).start();
    }
    
    // Blinks the cursor every 600 ms while the field is shown
    public void run()
    {
        boolean flag = true;
        while(isShown()) {
            if(bounds != null) {
                drawCursor(flag);
                flag = !flag;
                
                try {
                    Thread.sleep(600);
                } catch(InterruptedException ex) { }
            }
        }
    }
    
    public final void stop()
    {
        // drawCursor(false) erases a mark the blink thread may have left drawn.
        if(isShown()) {
            super.stop();
            ((CharSelector)null).dismiss();
            drawCursor(false);
        }
    }
    
    public final boolean handleKeyPress(int key, boolean dir)
    {
        if(super.handleKeyPress(key, dir)) { return true; }
        
        if(key == '#') {
            CharSelector cs = (CharSelector) null;
            cs.select(0);
            return true;
        }
        
        // Example: '7' (code 55) selects index 7, and '#' selects 0; unhandled keys return false
        // so the caller can act on them.
        if(key >= '0' && key < '0' + 10) {
            ((CharSelector)null).select(key - '0');
            return true;
        }
        
        if(key == -8) {
            ((CharSelector)null).dismiss();
            // dir true clears the text and repaints the whole canvas; false removes one character.
            if(dir) {
                text = new StringBuffer();
                glyphs = null;
                MainCanvas.renderCurrent();
            } else {
                deleteLastChar();
            }
            return true;
        }
        
        return false;
    }
}
