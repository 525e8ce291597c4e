package app;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class RecitationTest {

    /** A made-up recitation file: n clips, each [LE int32 len][len bytes]. */
    private static void soundFile(File f, int n) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        for (int k = 0; k < n; k++) {
            out.write(new byte[] { 8, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8 });
        }
        out.close();
    }

    @Test
    public void missingFileLeadsToFolderChoiceThenPlaybackWalksVersesIntoNextSuraUntilStop() throws Exception {
        Host.home(true);
        File folder = new File(Host.memoryCard(), "quran");
        folder.mkdirs();
        soundFile(new File(folder, "snd1.bin"), 7);
        soundFile(new File(folder, "snd2.bin"), 286);

        // sura 1, scrolled so that verse 3 is the first on screen
        Host.press(-5);
        Host.waitFor(IndexScreen.class);
        Host.press(-5);
        ReaderScreen reader = (ReaderScreen) Host.waitFor(ReaderScreen.class);
        Host.press(-2);
        for (int i = 0; i < 10 && reader.getCurrentIndex() > 3; i++)
            Host.press(-4);
        assertEquals(3, reader.getCurrentIndex());

        // play: the default folder holds no file, so message 80, then the folder choice
        Host.press(-5);
        Host.waitFor(unnamed.Dialog.class);
        assertEquals(3, reader.getProgress());
        Host.press(-5);
        Host.waitFor(StoragePathScreen.class);
        Host.press(-5);
        Host.select("e/");
        Host.select("..");
        Host.select("e/");
        Host.select("quran/");
        Host.fire(Host.shown(List.class), Command.OK);
        assertEquals("file:///e/quran/", unnamed.GameOptions.getInstance().audioFolder);

        // playback from the chosen folder: verses 3..7 of sura 1, then sura 2 opens and goes on
        int last = 3;
        long end = System.currentTimeMillis() + 10000;
        while (Host.screen() == reader && System.currentTimeMillis() < end) {
            int verse = reader.getProgress();
            assertTrue(verse + " after " + last, verse >= last && verse <= 8);
            last = verse;
            Thread.yield();
        }
        assertEquals(8, reader.getProgress());
        ReaderScreen next = (ReaderScreen) Host.screen();
        assertEquals(2, IndexScreen.getInstance().getCurrentIndex());
        for (int i = 0; i < 500 && next.getProgress() < 3; i++)
            Thread.sleep(10);
        assertTrue(next.getProgress() >= 3);

        // stop ends it where it is
        Host.press(-5);
        int stopped = next.getProgress();
        Thread.sleep(300);
        assertEquals(stopped, next.getProgress());
        assertSame(next, Host.screen());
    }
}
