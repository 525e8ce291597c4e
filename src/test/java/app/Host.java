package app;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;

/**
 * Starts a MIDlet in MicroEmulator inside the test JVM, headless. One host a JVM: each test class
 * runs in a JVM of its own.
 */
public final class Host {

    /** An empty MIDlet, for tests that need the host but not the program. */
    public static final class Blank extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    private static File home;

    /** Starts the MIDlet with an in-memory record store. */
    public static MIDlet start(String midletClass) throws Exception {
        return run(new String[] { "--rms", "memory", "--appclassloader", "system", midletClass });
    }

    /**
     * Starts the program with the host's record stores and file system (roots c/ and e/) in a
     * folder of this JVM's own, kept across restart(), and waits until the start-up has chosen
     * its first screen.
     */
    public static MIDlet startApp() throws Exception {
        if (home == null) {
            home = File.createTempFile("host", "");
            home.delete();
            home.mkdirs();
            System.setProperty("user.home", home.getPath());
        }
        GameScreen before = MainCanvas.instance == null ? null : screen();
        MIDlet m = run(new String[] { "--rms", "file", "--appclassloader", "system", "app.QuranApp" });
        for (int i = 0; i < 1000 && (screen() == before || screen() instanceof SplashScreen); i++)
            Thread.sleep(10);
        // the start-up thread may still be painting the screen it has just set
        Thread.sleep(300);
        return m;
    }

    /**
     * Starts the program and answers the first-run screens as a user would, up to the share
     * prompt: the settings form saved after the given keys, the display mode chosen.
     */
    public static void firstRun(boolean graphical, int... settingsKeys) throws Exception {
        startApp();
        waitFor(unnamed.OptionsScreen.class);
        press(settingsKeys);
        press(-7, -5);
        waitFor(SimpleMenuScreen.class);
        restart();
        waitFor(ModeMenuScreen.class);
        if (!graphical)
            press(-2);
        press(-5);
        waitFor(ShareScreen.class);
    }

    /** The first run with the settings as they are and the share prompt skipped, up to home. */
    public static GameScreen home(boolean graphical) throws Exception {
        firstRun(graphical);
        press(-6);
        return waitFor(graphical ? (Class) CarouselMenu.class : SimpleMenuScreen.class);
    }

    /** The folder that the host's file system root "e/" stands for. */
    public static File memoryCard() {
        return new File(home, ".microemulator/filesystem/e");
    }

    /** Ends the running program as the host does and starts it again on the same stores. */
    public static MIDlet restart() throws Exception {
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        MIDletBridge.getMIDletAccess(m).destroyApp(true);
        return startApp();
    }

    private static MIDlet run(String[] args) throws Exception {
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(args);
        for (int i = 0; i < 500 && (MIDletBridge.getCurrentMIDlet() == null || MIDletBridge.getCurrentMIDlet() == before); i++)
            Thread.sleep(10);
        return MIDletBridge.getCurrentMIDlet();
    }

    public static GameScreen screen() {
        return MainCanvas.getCurrentScreen();
    }

    /** Presses and releases each key in turn, as the device would, and lets the screens settle. */
    public static void press(int... keys) throws Exception {
        for (int i = 0; i < keys.length; i++) {
            MainCanvas.instance.keyPressed(keys[i]);
            Thread.sleep(50);
        }
    }

    /** Waits up to ten seconds for a screen of the given class and returns it. */
    public static GameScreen waitFor(Class c) throws Exception {
        for (int i = 0; i < 1000 && !c.isInstance(screen()); i++)
            Thread.sleep(10);
        if (!c.isInstance(screen()))
            throw new AssertionError("expected " + c.getName() + " but the screen is " + screen());
        // a screen set from another thread is shown before it has been painted
        Thread.sleep(200);
        return screen();
    }

    /** Waits up to five seconds for the host to show a screen of the given class; the one shown. */
    public static Displayable shown(Class c) throws Exception {
        DisplayAccess host = MIDletBridge.getMIDletAccess().getDisplayAccess();
        for (int i = 0; i < 500 && !c.isInstance(host.getCurrent()); i++)
            Thread.sleep(10);
        return host.getCurrent();
    }

    /** Fires the commands of the given type of a host's screen, as their keys would. */
    public static void fire(Displayable screen, int type) throws Exception {
        java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector v = (Vector) commands.invoke(screen);
        for (int i = 0; i < v.size(); i++)
            if (((Command) v.elementAt(i)).getCommandType() == type)
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) v.elementAt(i), screen);
    }

    /** Selects a row of the host's list screen (the folder browser), as its select key would. */
    public static void select(String row) throws Exception {
        List list = (List) shown(List.class);
        for (int i = 0; i < list.size(); i++)
            if (list.getString(i).equals(row))
                list.setSelectedIndex(i, true);
        assertEquals(row, list.getString(list.getSelectedIndex()));
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(List.SELECT_COMMAND, list);
    }

    /** Fires a command of the current screen from its right-key menu, moving down to its row. */
    public static void command(int id) throws Exception {
        Vector items = (Vector) field(field(screen(), "actionBar"), "rightItems");
        for (int i = 1; i < items.size(); i++)
            if (((unnamed.MenuCommand) items.elementAt(i)).getId() == id) {
                press(-7);
                for (int k = 1; k < i; k++)
                    press(-2);
                press(-5);
                return;
            }
        throw new AssertionError("no command " + id + " on " + screen());
    }

    /** Moves the list menu's highlight to the item with up/down and selects it. */
    public static void open(int item) throws Exception {
        unnamed.ItemList list = (unnamed.ItemList) field(waitFor(SimpleMenuScreen.class), "itemList");
        while (list.getSelected().index != item)
            press(list.getSelected().index < item ? -2 : -1);
        press(-5);
    }

    /** From the list menu, graphical mode through its display-mode item, then the index's selected sura. */
    public static ReaderScreen graphicalReader() throws Exception {
        open(6);
        waitFor(ModeMenuScreen.class);
        press(-5);
        waitFor(CarouselMenu.class);
        press(-5);
        waitFor(IndexScreen.class);
        press(-5);
        return (ReaderScreen) waitFor(ReaderScreen.class);
    }

    /** Presses the pointer at x, y and drags it by dy in 8 steps, as the host delivers them; not released. */
    public static DisplayAccess drag(int x, int y, int dy) throws Exception {
        DisplayAccess host = MIDletBridge.getMIDletAccess().getDisplayAccess();
        host.pointerPressed(x, y);
        for (int step = 1; step <= 8; step++) {
            host.pointerDragged(x, y + dy * step / 8);
            Thread.sleep(15);
        }
        return host;
    }

    /** Releases the pointer at x, y; whether the host's event thread answers within 3 s after it. */
    public static boolean release(int x, int y) throws Exception {
        DisplayAccess host = MIDletBridge.getMIDletAccess().getDisplayAccess();
        final boolean[] answered = new boolean[1];
        host.pointerReleased(x, y);
        host.getDisplay().callSerially(new Runnable() {
            public void run() {
                answered[0] = true;
            }
        });
        for (int i = 0; i < 300 && !answered[0]; i++)
            Thread.sleep(10);
        return answered[0];
    }

    /** The pixels of the given rows of the screen's buffer. */
    public static int[] rows(int top, int height) {
        int width = MainCanvas.screenWidth();
        javax.microedition.lcdui.Image shot = javax.microedition.lcdui.Image.createImage(width, top + height);
        MainCanvas.instance.paint(shot.getGraphics());
        int[] rgb = new int[width * height];
        shot.getRGB(rgb, 0, width, 0, top, width, height);
        return rgb;
    }

    /** The value of a field of o, private or of a superclass. */
    public static Object field(Object o, String name) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        throw new NoSuchFieldException(name);
    }
}
