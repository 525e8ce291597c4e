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
     * Starts the program and answers the first-run screens (settings saved as they are, the
     * display mode chosen, the share prompt skipped) up to the home menu, as a user would.
     */
    public static GameScreen home(boolean graphical) throws Exception {
        startApp();
        waitFor(unnamed.OptionsScreen.class);
        press(-7, -5);
        waitFor(MainMenuScreen2.class);
        restart();
        waitFor(ModeMenuScreen.class);
        if (!graphical)
            press(-2);
        press(-5);
        waitFor(ShareScreen.class);
        press(-6);
        return waitFor(graphical ? (Class) CarouselMenu.class : MainMenuScreen2.class);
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

    /**
     * Fires a command of the host's list screen (the folder browser) as its keys would: selects row,
     * or with row null the command of the given type.
     */
    public static void fire(String row, int type) throws Exception {
        DisplayAccess host = MIDletBridge.getMIDletAccess().getDisplayAccess();
        for (int i = 0; i < 100 && !(host.getCurrent() instanceof List); i++)
            Thread.sleep(10);
        List list = (List) host.getCurrent();
        if (row != null) {
            for (int i = 0; i < list.size(); i++)
                if (list.getString(i).equals(row))
                    list.setSelectedIndex(i, true);
            assertEquals(row, list.getString(list.getSelectedIndex()));
            host.commandAction(List.SELECT_COMMAND, list);
            return;
        }
        java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector v = (Vector) commands.invoke(list);
        for (int i = 0; i < v.size(); i++)
            if (((Command) v.elementAt(i)).getCommandType() == type)
                host.commandAction((Command) v.elementAt(i), list);
    }
}
