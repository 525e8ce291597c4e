/*
 * Runs a multi-tap character popup. Each select(key) either starts a new key group or, while the
 * popup is still up, moves charIndex on within the same group. Starting a new group commits any
 * pending character and appends the group's first one. Every select starts a fresh worker thread.
 * That thread draws the popup and sleeps one second; if no newer worker has replaced it, it
 * commits the current character and hides the popup. dismiss commits and clears any pending group.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

public final class CharSelector extends Popup implements Runnable
{
    static
    {
        short keypad[][] = {
            {-2, 33},
            {23, 22, 32, 34},
            {167, 163, 159, 155, 35},
            {169, 175, 36},
            {125, 121, 117, 113, 37},
            {135, 133, 131, 129, 127, 38},
            {151, 147, 143, 139, 39},
            {69, 61, 65, 51, 40},
            {93, 89, 85, 81, 77, 73, 41},
            {109, 105, 101, 97, 42},
        };

        char symbols[][] = {
            {' ', '0'},
            {'.', '\u060c', ':', '1'},
            {'\u0628', '\u067e', '\u062a', '\u062b', '2'},
            {'\u0627', '\u0622', '3'},
            {'\u0633', '\u0634', '\u0635', '\u0636', '4'},
            {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698', '5'},
            {'\u062c', '\u0686', '\u062d', '\u062e', '6'},
            {'\u0646', '\u0647', '\u0648', '\u064a', '7'},
            {'\u0641', '\u0642', '\u0643', '\u06af', '\u0644', '\u0645', '8'},
            {'\u0637', '\u0638', '\u0639', '\u063a', '9'},
        };

        short englishKeypad[][] = {
            {-2, 33},
            {23, 22, 32, 34},
            {151, 147, 143, 139, 35},
            {169, 175, 167, 163, 159, 155, 36},
            {109, 105, 101, 97, 37},
            {125, 121, 117, 113, 38},
            {135, 133, 131, 129, 127, 39},
            {65, 51, 40},
            {73, 69, 61, 41},
            {93, 89, 85, 81, 77, 42},
        };

        char englishSymbols[][] = {
            {' ', '0'},
            {'.', '\u060c', ':', '1'},
            {'\u062c', '\u0686', '\u062d', '\u062e', '2'},
            {'\u0627', '\u0622', '\u0628', '\u067e', '\u062a', '\u062b', '3'},
            {'\u0637', '\u0638', '\u0639', '\u063a', '4'},
            {'\u0633', '\u0634', '\u0635', '\u0636', '5'},
            {'\u062f', '\u0630', '\u0631', '\u0632', '\u0698', '6'},
            {'\u0648', '\u064a', '7'},
            {'\u0645', '\u0646', '\u0647', '8'},
            {'\u0641', '\u0642', '\u0643', '\u06af', '\u0644', '9'},
        };
    }



    /**
     * Colour filled behind the highlighted cell; it is static, so it applies to every instance.
     */
    private static int fillColor = 0xD98543;
    /**
     * group is the key whose characters are being cycled, or -1 when nothing is pending; charIndex
     * is the position inside that group.
     */
    private int group = -1, charIndex;
    /**
     * The most recent timer thread; a thread that wakes and finds another one here returns without
     * committing.
     */
    private Thread worker;
    private static Image backImage = null;
    /**
     * True from when the popup is drawn until it is hidden; select treats a repeat of the same key
     * as cycling only while this is true.
     */
    private boolean shown;


    /**
     * Synchronized so a worker thread and the key handler cannot draw at the same time. With flag
     * false nothing is drawn here, and the current screen is re-rendered instead.
     */
    private synchronized void showPopup(boolean flag)
    {
        // Cell width grows by 16 pixels per platform type step, so type 1 gives 16-pixel cells.
        int symCount = 16 * SaveData.platformType;
        shown = flag;
        Graphics graphics = getGraphics();
        if (flag)
        {
            int w = ((Object[]) null).length * symCount + 6;

            GfxUtils.drawClipped(graphics, backImage, new Rect(-w, 0, w, 0));


            graphics.setColor(0);
            graphics.drawRect(-w, 0, w, 0);

            graphics.setColor(fillColor);
            // Cells run leftward from the origin with a 3-pixel margin. With symCount 16,
            // charIndex 0 highlights x -19 to -1 (width 18), and charIndex 1 starts at x -35.
            graphics.fillRect(-(charIndex + 1) * symCount - 3, 1, symCount + 2, -1);
            GlyphFont styleObj;
            if (SaveData.platformType == 1)
                styleObj = Theme.getTextStyle();
            else
            	styleObj = Theme.getButtonStyle();
            for(int i=0;i<((Object[]) null).length;i++)
            {

                styleObj.setColorId(i == charIndex ? 1 : 0);
                styleObj.drawExtra(graphics, (0 - styleObj.height) / 2,
                		- (i) * symCount - 3 - (symCount - styleObj.measureChar(((short[]) null)[i])) / 2, ((short[]) null)[i], -1);
                	
            }
        } else{
            MainCanvas.renderCurrent();

        }
    }

    /**
     *
     * Does the timer tick.
     */
    public final void run()
    {
        // The thread is captured so that, after the one-second wait, it can tell whether a later
        // select has started a newer worker.
        try
        {
            Thread thread = Thread.currentThread();
            showPopup(true);
            MainCanvas.flushCurrent();
            Thread.sleep(1000L);
            // A newer press restarted the timer, so this thread leaves the character and the popup
            // to that worker.
            if (worker != thread)
            {
                return;
            }
            ((NumberInputField) null).replaceLastChar(((char[]) null)[charIndex]);
            showPopup(false);
            return;
        } catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
    }

    public final void select(int key)
    {
        try
        {
            // A different key, or the same key after the popup has timed out, starts a new group
            // instead of cycling.
            if (key != group || !shown)
            {
                // The previous group's character is written out before the group changes.
                if (group != -1)
                    ((NumberInputField) null).replaceLastChar(((char[]) null)[charIndex]);
                group = key;
                charIndex = 0;
                showPopup(false);
                worker = new Thread(this);
                worker.start();
                ((NumberInputField) null).appendChar(((char[]) null)[charIndex]);
            } else if (shown)
            {
                // Wraps back to the first character after the last one in the group.
                charIndex++;
                if (charIndex == ((Object[]) null).length)
                    charIndex = 0;
                // The new worker supersedes the running one, so the one-second timeout restarts
                // from this press.
                worker = new Thread(this);
                worker.start();
            }
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final void onHide()
    {


    }

    public final void dismiss()
    {
        if (group == -1)
            return;
        ((NumberInputField) null).replaceLastChar(((char[]) null)[charIndex]);
        group = -1;
        charIndex = 0;
        showPopup(false);
        worker = null;
    }

}
