/*
 * Checks SaveData's record helpers on a blank host. A stream from openWriter is stored under a
 * name by saveRecord, then read back through openReader and released with closeReader. Strings are
 * written as an int length followed by two bytes per char. A later save replaces an earlier one,
 * and createIfMissing tells whether it made the store.
 */
package sama.framework.app;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Host;

public class SaveDataTest {

    @BeforeClass
    public static void startHost() throws Exception {
        assertNotNull(Host.start(Host.Blank.class.getName()));
    }

    @Test
    public void stringsRoundTripThroughARecordStore() throws Exception {
        DataOutputStream dos = SaveData.openWriter();
        SaveData.writeString(dos, "ab");
        dos.writeInt(7);
        SaveData.writeString(dos, "");
        SaveData.saveRecord("_t", dos);

        DataInputStream dis = SaveData.openReader("_t");
        assertEquals("ab", SaveData.readString(dis).toString());
        assertEquals(7, dis.readInt());
        assertEquals("", SaveData.readString(dis).toString());
        // A read of -1 shows the record holds nothing past the written values.
        assertEquals(-1, dis.read());
        SaveData.closeReader(dis);

        // an int length, then two bytes a char: "ab" takes 8 bytes
        dis = SaveData.openReader("_t");
        // A raw read gives the length 2, then 'a' as a two-byte char.
        assertEquals(2, dis.readInt());
        assertEquals('a', dis.readChar());
        SaveData.closeReader(dis);
    }

    @Test
    public void aSecondSaveReplacesTheFirst() throws Exception {
        DataOutputStream dos = SaveData.openWriter();
        dos.writeInt(1);
        SaveData.saveRecord("_r", dos);
        dos = SaveData.openWriter();
        dos.writeInt(2);
        SaveData.saveRecord("_r", dos);
        DataInputStream dis = SaveData.openReader("_r");
        assertEquals(2, dis.readInt());
        SaveData.closeReader(dis);
    }

    @Test
    public void createIfMissingIsTrueOnceThenFalse() {
        // The store "m" is reported new only on the first call.
        assertTrue(SaveData.createIfMissing("m"));
        assertFalse(SaveData.createIfMissing("m"));
    }

    @Test(expected = Exception.class)
    public void readingAMissingStoreThrows() {
        SaveData.openReader("_missing");
    }
}
