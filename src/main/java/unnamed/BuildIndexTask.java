/*
 * Searches the stored text of each of the 114 chapters for searchText, or of a single chapter when
 * target is zero or more, and passes each hit to the reader. For each chapter it reads glyph data
 * from the loader chunk by chunk. Each chunk is decoded into a full text and a plain text that
 * drops diacritics, and findMappedIndex matches against the plain text. Progress bars are redrawn
 * per chapter and per chunk. reader.stopped is checked between chunks and between hits, and every
 * exit calls reader.refreshStates.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import sama.framework.app.Application;

public final class BuildIndexTask extends Task {

    public BuildIndexTask(app.ReaderAction reader, String text, int sura) {
        super(reader, text, sura);
    }

    protected final void buildIndex() 
    {
        app.IndexScreen screen = app.IndexScreen.getInstance();
        screen.ensureLoaded();

        GlyphDataLoader loader = GlyphDataLoader.getInstance();
        for (int s = 0; s < 114; s++) {
            if (Application.hasLowMemory)
                GfxUtils.drawProgressBar(s+1, 114);
            else
                GfxUtils.drawLoadingBar(s+1, 114);
            
            // target is 1-based: target 5 processes only s = 4, and a negative target scans every
            // chapter. The outer progress bar is still drawn for skipped chapters.
            if (target >= 0) {
                if (s != target-1) continue;
            }

            loader.firstVerse = 0;
            loader.lastVerse = 0;
            
            // Nothing in this method raises loader.lastVerse after the reset, so the chunk loop
            // advances only through the loader's own updates of it.
            while (loader.lastVerse < app.QuranData.verseCounts[s]) {
                if (Application.hasLowMemory)
                    GfxUtils.drawProgressBar(loader.lastVerse, app.QuranData.verseCounts[s]);
                else
                    GfxUtils.drawLoadingBar(loader.lastVerse, app.QuranData.verseCounts[s]);
                ProgressAnimator.sleep(10);
                
                System.gc();

                // A stopped flag aborts the search at each chunk and at each hit, still calling
                // refreshStates.
                if (reader.stopped) { reader.refreshStates(); return; }

                ByteArrayInputStream is = loader.openGlyphData(s + 1, loader.lastVerse + 1);
                if (is == null) continue;
                DataInputStream in = new DataInputStream(is);
                StringBuffer plain = new StringBuffer();
                StringBuffer full = new StringBuffer();

                try {
                    // The header is a 32-bit little-endian character count: bytes 03 01 00 00 give
                    // 3 + (1 << 8) = 259.
                    int byte1 = in.readUnsignedByte();
                    int byte2 = in.readUnsignedByte();
                    int byte3 = in.readUnsignedByte() + (in.readUnsignedByte() << 8);
                    int numChar = (byte3 << 16) + (byte1 + (byte2 << 8));

                    for (int i = 0; i < numChar; i++) {
                        int b1 = in.readUnsignedByte();
                        int b2 = in.readUnsignedByte();

                        // Each character is a little-endian 16-bit value stored one above its
                        // code, so bytes 0x42 0x00 give 0x42 - 1 = 0x41.
                        char ch = (char) (b1 + (b2 << 8) - 1);
                        full.append(ch);

                        // Arabic diacritics (U+064B..U+0652) are left out of the plain text
                        boolean tash = ch == 0x64E || ch ==0x64F || ch ==0x650 || ch ==0x64b || ch ==0x64C || ch ==0x64D || ch ==0x651 || ch ==0x652;

                        // letters 'a'..'f' are left out as well
                        if (!tash && !(ch >= 'a' && ch <= 'f')) plain.append(ch);
                    }

                } catch (IOException ex) { ex.printStackTrace(); }

                // A read failure leaves whatever was decoded so far in plain and full, and that
                // partial text is still searched.
                int[] result = TextRenderer.findMappedIndex(plain, full, searchText, -1);

                while (result[2] >= 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex) { ex.printStackTrace(); }

                    if (reader.stopped) {reader.refreshStates(); return;}

                    // The next search starts just past this hit, so overlapping matches are not
                    // reported: a hit at 12 for a 4-letter query resumes at 16.
                    int next = result[2] + searchText.length();

                    // The snippet takes up to 30 plain characters starting 10 before the hit. A
                    // hit at 4 starts at 0, and a hit at 50 covers 40..69, clipped at the end of
                    // the text.
                    int cut = Math.max(0, result[2] - 10);
                    StringBuffer name = new StringBuffer();
                    for (int k = 0; k < 30; k++) {
                        if (cut + k < plain.length())
                            name.append(plain.charAt(cut + k));
                    }

                    reader.addResult(s, result, name, app.IndexScreen.getSuraName(s), loader.firstVerse);

                    result = TextRenderer.findMappedIndex(plain, full, searchText, next);
                }
            }
        }

        reader.refreshStates();
    }
}
