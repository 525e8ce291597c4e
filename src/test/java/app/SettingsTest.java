/*
 * Drives the settings form and the mode menu by key presses on one host started at the simple-mode
 * home. It then checks what a new GameOptions reads back, how Theme and the home list's items
 * change, and that the canvas stays still after a folder is chosen. The tests share that host, so
 * each one ends back at the SimpleMenuScreen home, which is where the next one starts.
 */
package app;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.MainCanvas;
import unnamed.FontBase;
import unnamed.GameOptions;
import unnamed.ItemList;
import unnamed.OptionsScreen;
import unnamed.TertiaryTheme;
import unnamed.Theme;

public class SettingsTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.home(false);
    }

    /** Settings, the language picker (focused first) moved by one key, Save; returns the home menu's items. */
    private static ItemList changeLanguage(int key) throws Exception {
        Host.open(5);
        Host.waitFor(OptionsScreen.class);
        Host.press(key, -7, -5);
        return (ItemList) Host.field(Host.waitFor(SimpleMenuScreen.class), "itemList");
    }

    @Test
    public void languageChosenInSettingsRelabelsHomeAndIsStored() throws Exception {
        // Text ids expected on the home rows in order; a negative entry marks a row whose text is
        // not checked.
        int[] ids = { 61, -1, 3, 22, 64, 4, 6, 77, 8 };
        // One step with -4 picks English: Theme becomes a TertiaryTheme, and a new GameOptions
        // reads language 2, so the choice was saved and not only held in memory.
        ItemList items = changeLanguage(-4);
        assertTrue(Theme.instance instanceof TertiaryTheme);
        assertEquals(2, new GameOptions().language);
        for (int i = 0; i < ids.length; i++)
            if (ids[i] >= 0)
                assertArrayEquals(Theme.instance.getText(ids[i]), items.getItemAt(i).getTextChars());
        // English rows are laid out from the left: the Latin fonts
        assertTrue(Host.field(items.getItemAt(0), "font") instanceof FontBase);

        // With -3 the picker goes back to type 0, whose first home row is drawn with a font that
        // is not a FontBase.
        items = changeLanguage(-3);
        assertEquals(0, Theme.type);
        assertEquals(0, new GameOptions().language);
        assertArrayEquals(Theme.instance.getText(61), items.getItemAt(0).getTextChars());
        assertFalse(Host.field(items.getItemAt(0), "font") instanceof FontBase);
    }

    @Test
    public void simpleModeChosenFromTheCarouselGivesTheListMenu() throws Exception {
        // Home item 6 opens the mode menu, whose selected row leads to the carousel.
        Host.open(6);
        Host.waitFor(ModeMenuScreen.class);
        Host.press(-5);
        Host.waitFor(CarouselMenu.class);
        // The 400 ms sleeps separate the six right presses on the carousel before select brings
        // back the mode menu.
        for (int i = 0; i < 6; i++) {
            Host.press(-4);
            Thread.sleep(400);
        }
        Host.press(-5);
        Host.waitFor(ModeMenuScreen.class);
        // The row below is the simple mode, so the home is the list again and displayMode 1 is
        // stored.
        Host.press(-2, -5);
        Host.waitFor(SimpleMenuScreen.class);
        assertEquals(1, new GameOptions().displayMode);
    }

    /** The canvas as it was last drawn. */
    private static int[] pixels() throws Exception {
        // Copies the whole offscreenBuffer into width times height ints, row after row.
        Image buffer = (Image) Host.field(MainCanvas.instance, "offscreenBuffer");
        int[] rgb = new int[buffer.getWidth() * buffer.getHeight()];
        buffer.getRGB(rgb, 0, buffer.getWidth(), 0, 0, buffer.getWidth(), buffer.getHeight());
        return rgb;
    }

    @Test
    public void folderChosenInSettingsIsStoredAndItsFieldLeavesNoTraceOnTheHomeMenu() throws Exception {
        // Creates the memory card folder so the browser has e/ to list.
        Host.memoryCard().mkdirs();
        Host.open(5);
        Host.waitFor(OptionsScreen.class);
        // Four presses down reach the folder field; select opens the folder browser.
        Host.press(-2, -2, -2, -2, -5);
        Host.select("e/");
        Host.fire(Host.shown(List.class), Command.OK);
        Host.waitFor(OptionsScreen.class);
        Host.press(-7, -5);
        Host.waitFor(SimpleMenuScreen.class);
        assertEquals("file:///e/", new GameOptions().audioFolder);
        // the field's caret blinked every 500 ms over whatever screen came next
        int[] home = pixels();
        // Eight samples 200 ms apart span 1.6 s, more than three 500 ms blink periods, so a caret
        // still being painted would change at least one sample.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(200);
            assertArrayEquals(home, pixels());
        }
    }
}
