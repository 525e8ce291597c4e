package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Host;
import sama.framework.app.Application;
import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;

public class ActionBarTest {

    /** A screen that only records the commands its bar fires. */
    static final class CommandScreen extends GameScreen {
        MenuCommand fired;

        public void paint() {
        }

        public void onCommand(MenuCommand command) {
            fired = command;
        }
    }

    private static MenuCommand back, options, verse;
    private static CommandScreen screen;

    @BeforeClass
    public static void showScreen() throws Exception {
        assertNotNull(Host.start(Host.Blank.class.getName()));
        Theme.setType(0);
        back = new MenuCommand(1, Theme.instance.getText(13), "/gfx/ret.bin");
        options = new MenuCommand(0, Theme.instance.getText(12), "/gfx/op.bin");
        verse = new MenuCommand(5, Theme.instance.getText(43), "/icons/5.bin", '5');
        Application.appViewer = new MainCanvas();
        screen = new CommandScreen();
        screen.addCommand(back, 0);
        screen.addCommand(options, 1);
        Application.appViewer.setScreen(screen);
    }

    private static MenuCommand press(int key) {
        screen.fired = null;
        MainCanvas.instance.keyPressed(key);
        return screen.fired;
    }

    @Test
    public void softKeysAndADirectKeyFireTheirCommands() {
        assertSame(screen, MainCanvas.getCurrentScreen());
        assertSame(back, press(-6));
        assertSame(options, press(-7));
        // with no select command, select acts as the right soft key on screens that are not forms
        assertSame(options, press(-5));
        screen.setRightCommand(back);
        assertSame(back, press(-5));
        screen.clearCommands();
        screen.addCommand(options, 1);
        screen.addCommand(verse, 1);
        assertSame(verse, press('5'));
        // two right commands: the right soft key opens the menu, whose first row is the second one
        assertNull(press(-7));
        assertSame(verse, press(-5));
    }
}
