package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import app.IndexScreen;
import app.ReaderScreen;
import app.TextPageScreen;
import sama.framework.app.Application;
import sama.framework.app.GameScreen;

/**
 * Reads one verse range from per-sura block files. firstVerse and lastVerse hold the range found
 * by the last lookup.
 */
public final class GlyphDataLoader {

    public int firstVerse;
    public int lastVerse;
    private int loadedSura = -1;
    private int[] blockOffsets;
    private static GlyphDataLoader instance = null;

    public static GlyphDataLoader getInstance() {
        if (instance == null) {
            instance = new GlyphDataLoader();
        }
        return instance;
    }

    public final void reset() {
        this.firstVerse = 0;
        this.lastVerse = 0;
        this.blockOffsets = null;
        this.loadedSura = -1;
    }

    public final ByteArrayInputStream openGlyphData(int sura, int verse) {
        // Offsets are reloaded only after reset or when sura differs from the last one
        // requested.
        if (this.blockOffsets == null || this.loadedSura != sura) {
            this.loadedSura = sura;
            loadBlockOffsets(sura);
        }

        // blockOffsets holds pairs; find the block file that holds verse
        int j = 0;
        int blockIdx = 0;
        // Only even entries are compared. blockIdx is the pair index of the first entry above
        // verse, or the pair count if there is none. With {100, _, 200, _}, verse 50 gives
        // 0, 150 gives 1 and 250 gives 2.
        while (true) {
            if (j >= this.blockOffsets.length) {
                blockIdx = this.blockOffsets.length / 2;
                break;
            }
            if (verse < this.blockOffsets[j]) {
                blockIdx = j / 2;
                break;
            }
            j += 2;
        }

        String resourcePath = new StringBuffer().append("/q/t")
                .append(GameOptions.getInstance().tafsir).append("/")
                .append(IndexScreen.formatThreeDigits(sura)).append("C-")
                .append(IndexScreen.formatThreeDigits(blockIdx)).append(".bin").toString();
        try {
            InputStream rawStream = getClass().getResourceAsStream(resourcePath);
            DataInputStream dataStream = new DataInputStream(rawStream);
            int accOffset = 0;
            int length = 0;
            try {
                boolean found = false;
                int ei = 0;
                // header: 20 entries of (first, last, length)
                while (ei < 20) {
                    this.firstVerse = CharSource.readValue(dataStream);
                    this.lastVerse = CharSource.readValue(dataStream);
                    if (verse >= this.firstVerse && verse <= this.lastVerse) {
                        found = true;
                        length = CharSource.readValue(dataStream);
                        break;
                    } else {
                        // The lengths of the entries before the match add up to the offset of its
                        // data after the header.
                        accOffset += CharSource.readValue(dataStream);
                        ei++;
                    }
                }
                if (!found) {
                    this.firstVerse = verse;
                    this.lastVerse = verse;
                    rawStream.close();
                    return null;
                }
                // Reads the rest of the header so the stream stands at the start of the data area
                // before accOffset is skipped.
                for (ei++; ei < 20; ei++) {
                    CharSource.readValue(dataStream);
                    CharSource.readValue(dataStream);
                    CharSource.readValue(dataStream);
                }
            } catch (EOFException eofException) {
            }
            // A single skip or read on the resource stream may do fewer bytes than asked, so the
            // DataInputStream calls that repeat until all are done are used.
            dataStream.skipBytes(accOffset);
            // The buffer is one byte longer than the data, so its last byte stays zero.
            ReaderScreen.dataBuffer = new byte[length + 1];
            dataStream.readFully(ReaderScreen.dataBuffer, 0, length);
            rawStream.close();
            ByteArrayInputStream byteStream = new ByteArrayInputStream(ReaderScreen.dataBuffer);
            return byteStream;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private void loadBlockOffsets(int sura) {
        try {
            String resourcePath = new StringBuffer().append("/q/t")
                    .append(GameOptions.getInstance().tafsir).append("/")
                    .append(IndexScreen.formatThreeDigits(sura)).append("CP.bin").toString();
            InputStream rawStream = getClass().getResourceAsStream(resourcePath);
            DataInputStream dataStream = new DataInputStream(rawStream);
            int count = CharSource.readValue(dataStream);
            this.blockOffsets = new int[count * 2];
            for (int i = 0; i < this.blockOffsets.length; i++) {
                this.blockOffsets[i] = CharSource.readValue(dataStream);
            }
            dataStream.close();
            rawStream.close();
        } catch (IOException ioException) {
        }
    }

    /**
     * Posts a page for the range holding verse. When no range matches, a placeholder page with
     * verse as both start and end is posted instead.
     */
    public final void showText(GameScreen parentScreen, ReaderScreen screen, int verse, int[] glyphData) {
        ByteArrayInputStream byteStream;
        DataInputStream dataStream;
        int sura = IndexScreen.getInstance().getCurrentIndex();
        if ((byteStream = openGlyphData(sura, verse)) == null) {
            this.firstVerse = verse;
            this.lastVerse = verse;
            Application.appViewer.setScreen(new TextPageScreen(
                    parentScreen, screen, new StringBuffer(". . . . ."), this.firstVerse, this.lastVerse, glyphData));
            return;
        }
        dataStream = new DataInputStream(byteStream);
        try {
            Application.appViewer.setScreen(new TextPageScreen(
                    parentScreen, screen, CharSource.readText(dataStream), this.firstVerse, this.lastVerse, glyphData));
            // The text is already read into the page here, so the shared buffer can be dropped
            // before collecting.
            ReaderScreen.dataBuffer = null;
            dataStream.close();
            byteStream.close();
        } catch (IOException ioException) {
        }
        System.gc();
    }
}
