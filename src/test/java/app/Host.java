package app;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator inside the test JVM, headless, with an in-memory record store.
 * One host a JVM: each test class runs in a JVM of its own.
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

    public static MIDlet start(String midletClass) throws Exception {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", midletClass });
        for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() == null; i++)
            Thread.sleep(10);
        return MIDletBridge.getCurrentMIDlet();
    }
}
