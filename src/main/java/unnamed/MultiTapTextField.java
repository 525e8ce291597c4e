/*
 * Multi-tap keypad entry: each digit key owns a row of characters (charMap) and matching glyph
 * codes (keyMap). The glyph codes are drawn in a popup at the host's caret. selectKey inserts a
 * key's first character, and repeated presses replace that character with the next one in the row.
 * A picker thread starts on each press. setPopupVisible either draws the popup or repaints the
 * area it covered, then tells the listener. selectedIndex and charIndex hold the pending key and
 * its position in the row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

public final class MultiTapTextField extends CharPicker{

 // Glyph codes shown in the popup for each key
 private static short[][] keyMap =  {
            { -2, 61 },
            { 82, 83, 80, 85, 64, 52 },
            { 26, 27, 28, 53 },
            { 29, 30, 31, 54 }, 
            { 32, 33, 34, 55 }, 
            { 35, 36, 37, 56 }, 
            { 38, 39, 40, 57 }, 
            { 41, 42, 43, 44, 58 }, 
            { 45, 46, 47, 59 }, 
            { 48, 49, 50, 51, 61 }
	};
        
 // Characters entered for each key
 private static char[][] charMap =  {
            { 0x20, '0'},
            { '.',  ',', ':','?', '!','1'},
            { 'a', 'b', 'c','2'},
            { 'd', 'e', 'f','3'},
            { 'g', 'h', 'i','4'},
            { 'j', 'k', 'l','5'},
            { 'm', 'n', 'o','6'},
            { 'p', 'q', 'r', 's','7'},
            { 't', 'u', 'v','8'},
            { 'w', 'x', 'y', 'z','9'},
  }; 

  public MultiTapTextField(FormItem host, Image backgroundImage) {
    super(host, backgroundImage, 2);
    // Rows in the two tables must have equal lengths, because charIndex cycles over codeRows and
    // is then used to index charRows.
    codeRows = keyMap;
    charRows = charMap;
  }

  final public synchronized void setPopupVisible(boolean visible) { 
    // For example, platformType 2 gives 32 px cells.
    int cellWidth = 16*SaveData.platformType;
    this.visible = visible;
     Graphics g = getGraphics();
     if(visible) {
       // popupX is the caret plus the width, so bounds starts at the caret. For example, key 2 has
       // 4 entries: with 16 px cells the popup is 70 px wide and spans caretX to caretX+70,
       // sitting rowHeight+2 above caretY.
       int popupWidth = codeRows[selectedIndex].length*cellWidth + 6;
       popupX = host.caretX + popupWidth;
       popupY = host.caretY - rowHeight -2;
       bounds = new Rect(popupX - popupWidth, popupY, popupWidth, rowHeight);
       g.setColor(backgroundColor);
       bounds.fill(g);
       g.setColor(MultiTapTextField.focusColor);
       bounds.drawBorder(g);
       g.setColor(highlightColor);
       // Highlights the cell of the current charIndex, inset by the 3 px margin.
       g.fillRect(bounds.x + charIndex * cellWidth +3,
                popupY +1, cellWidth + 2, rowHeight - 1);
       // platformType 1 selects LegacyTextCodec's font; any other value selects MidTextCodec's.
       FontBase bitmap = 
         SaveData.platformType==1? LegacyTextCodec.getFont():MidTextCodec.getFont();
       for(int k=0; k < codeRows[selectedIndex].length; ++k) {
         bitmap.setColor(k == charIndex ? selectedStyle : normalStyle);
         // Centres each glyph horizontally in its cell and vertically in the row.
         bitmap.drawChar(g, popupY +(rowHeight - bitmap.height) / 2,
                        bounds.x + k * cellWidth
                        + 3 + (cellWidth - bitmap.charWidth(codeRows[selectedIndex][k]))/ 2,
                        codeRows[selectedIndex][k]);
       }
     }
     else { 
       // restore the area under the popup
       if(bounds != null) { 
         if(bounds.x < 0) bounds.x = 0;
         // When memory is low, the whole screen is re-rendered instead of the area being copied
         // from backgroundImage, and the method notifies the listener and returns early.
         if (Application.hasLowMemory) {
           MainCanvas.renderCurrent();
           if(listener != null) listener.onPopupHidden(host);
           return;
         }
         // Copies one extra pixel in each direction so the border is covered too.
         g.drawRegion(backgroundImage,
           bounds.x, bounds.y,
           bounds.width + 1, bounds.height + 1, 0, 
           bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
         // Clips to the popup area so host.paintContent only redraws what lay under it; the clip
         // is then restored.
         ClipState state = new ClipState(g);
         state.setClipRect(bounds.x, bounds.y,
           bounds.width + 1, bounds.height + 1);
         host.paintContent(g); 
         state.restoreClip();
         // Capped after the host repaint, so the overlay and the flush cover at most 201 px.
         if(bounds.width > 200) bounds.width = 200;
         // The overlay's source y is relative to the host's top edge.
         if(overlayImage != null)
           g.drawRegion(overlayImage, 
             bounds.x, bounds.y - host.bounds.y,
             bounds.width + 1, bounds.height + 1, 0, bounds.x, bounds.y, 
           Graphics.TOP | Graphics.LEFT);
         Application.appViewer.flushGraphics(bounds.x, bounds.y,
            bounds.width + 1, bounds.height + 1 );
       }
       if(listener != null) listener.onPopupHidden(host);
   }
  }

  // Pressing the same key again cycles through its characters
  final public void selectKey(int keyNo) {
    // Repeating the same key while the popup is showing advances charIndex and wraps it. For key 2
    // (a, b, c, 2), presses give a, b, c, 2, then a again.
    if(keyNo == selectedIndex && visible) {
        if(visible) { 
            if( ++ charIndex  == codeRows[selectedIndex].length)
                charIndex = 0;
            host.replaceChar(charRows[selectedIndex][charIndex]);
            pickerThread = new Thread(this);
            pickerThread.start();
        }
        return;
    } else     if(selectedIndex != -1) {
            host.replaceChar(charRows[selectedIndex][charIndex]);
            setPopupVisible(false);
        }
    // Starts the new key at its first character.
    selectedIndex = keyNo;
    charIndex = 0;
    pickerThread = new Thread(this);
    pickerThread.start();
    host.insertChar(charRows[selectedIndex][charIndex]);
    host.replaceChar(charRows[selectedIndex][charIndex]);
   }

  final public void setOverlayImage(Image img) { overlayImage = img;  }
}
