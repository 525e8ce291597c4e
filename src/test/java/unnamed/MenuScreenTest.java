/*
 * Drives a MenuScreen subclass through the real canvas: the host starts App, each test installs a
 * fresh Menu as the current screen, sends keys through MainCanvas.instance and reads the selected
 * item's index. Menu fills three items, takes its wrapping flag from the constructor and records
 * the command it is given.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.Application;
import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;
import app.Host;

public class MenuScreenTest {

    /** Starts with an empty list screen, in low memory so no shared artwork is needed. */
    public static final class App extends Application {
        public GameScreen getFirstScreen() {
            hasLowMemory = true;
            Theme.setType(0);
            return new Menu(true);
        }
    }

    static final class Menu extends MenuScreen {
        private final boolean wrap;
        MenuCommand chosen;

        Menu(boolean wrap) {
            super(null);
            this.wrap = wrap;
        }

        protected void populateItems(ItemList list) {
            list.setWrapping(wrap);
            for (int i = 0; i < 3; i++)
                addItem(new TextItem(i, new short[] { 44, 48 }));
        }

        protected void buildCommands() {
            setRightCommand(new MenuCommand(7, null));
        }

        public void onCommand(MenuCommand command) {
            chosen = command;
        }
    }

    @BeforeClass
    public static void startHost() throws Exception {
        assertNotNull(Host.start(App.class.getName()));
        // Polls up to 500 times at 10 ms, about five seconds, for the first screen; the tests run
        // even if none appears.
        for (int i = 0; i < 500 && MainCanvas.getCurrentScreen() == null; i++)
            Thread.sleep(10);
    }

    private static int press(Menu m, int key) {
        MainCanvas.instance.keyPressed(key);
        return m.itemList.getSelected().index;
    }

    @Test
    public void keysMoveTheSelectionAndWrapAround() {
        Menu m = new Menu(true);
        Application.appViewer.setScreen(m);
        assertEquals(0, m.itemList.getSelected().index);
        // Key -2 steps 0, 1, 2 and back to 0, and -1 from 0 wraps to 2.
        assertEquals(1, press(m, -2));
        assertEquals(2, press(m, -2));
        assertEquals(0, press(m, -2));
        assertEquals(2, press(m, -1));
        MainCanvas.instance.keyPressed(-5);
        assertEquals(7, m.chosen.getId());
    }

    @Test
    public void withoutWrappingTheEndsHold() {
        Menu m = new Menu(false);
        Application.appViewer.setScreen(m);
        // Without wrapping, -1 at index 0 and a third -2 at index 2 leave the selection where it
        // was.
        assertEquals(0, press(m, -1));
        press(m, -2);
        assertEquals(2, press(m, -2));
        assertEquals(2, press(m, -2));
    }
}
