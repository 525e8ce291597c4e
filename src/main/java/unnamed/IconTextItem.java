/*
 * Draws a list row with two strings and up to two icons. The constructor keeps extraData as the
 * subtitle and dataKey as the right-aligned label, and resolves the two icon store names.
 * getTextChars encodes the subtitle lazily. paint lays everything out from a padding that grows on
 * large screens; it draws the first icon when selected and the second after setChecked(true).
 */
package unnamed;

import app.QuranApp;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.SaveData;

public final class IconTextItem extends TextItem
{
    private String iconOn, iconOff;
    private boolean checked = false;
    private String text, subtitle;
    
    public IconTextItem(int id, String text, short[] chars,
                        String dataKey, String extraData)
    {
        // TextItem receives dataKey and extraData joined as its label.
        super(id, null, null, dataKey + extraData, 0xFFFFFFFF);
        
        subtitle = extraData;
        
        iconOn = SaveData.resolveStoreName("/i/bm.bin");
        iconOff = SaveData.resolveStoreName("/i/no.bin");
        
        this.text = dataKey;
    }
    
    public final short[] getTextChars()
    {
        // Encodes the subtitle only while textChars is still null and reuses it after.
        if(textChars == null) {
            textChars = font.encodeBuffer(new StringBuffer(subtitle));
        }
        return textChars;
    }
    
    /**
     * Example with padding 50: the label ends at right - 16, the selected icon sits at left + 8
     * and the checked icon at left + 42. When Theme.type is 2, the subtitle starts at left + 84.
     * With padding 70 these become 23, 11, 56 and 119, and both icons move up 5 pixels.
     */
    public final void paint(javax.microedition.lcdui.Graphics g, int color, int right, int left, int top, int index, int access, int width, int height)
    {
        font.setColorId(color);
        
        int textY = top + (height - font.height) / 2;
        int padding = 50;
        
        if(QuranApp.resourceManager != null &&
           QuranApp.resourceManager.largeScreen)
        {
            padding = 70;
        }
        
        if(Theme.type == 2)
        {
            font.drawText(g, textY, left + (padding / 4) * 7, getTextChars());
        }
        else
        {
            font.drawCentered(g, textY, right - padding, getTextChars());
        }
        font.drawTextRight(g, textY, right - (padding / 3), font.encodeString(text));
        
        if(selected)
        {
            leftIcon = ImageLoader.loadFromPath(iconOn, true);
            
            g.drawImage(leftIcon,
                left + padding / 6,
                top + (height - leftIcon.getHeight()) / 2 - (QuranApp.resourceManager != null && QuranApp.resourceManager.largeScreen ? 5 : 0),
                Graphics.TOP | Graphics.LEFT
            );
        }
        
        if(checked)
        {
            leftIcon = ImageLoader.loadFromPath(iconOff, true);
            
            g.drawImage(leftIcon,
                left + (padding / 8) * 7,
                top + (height - leftIcon.getHeight()) / 2 - (QuranApp.resourceManager != null && QuranApp.resourceManager.largeScreen ? 5 : 0),
                Graphics.TOP | Graphics.LEFT
            );
        }
    }
    
    public final void setChecked(boolean flag)
    {
        checked = flag;
    }
}
