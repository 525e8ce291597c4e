/*
 * Persists state in MIDP record stores, keeping each store's data in record 1. A read opens the
 * store, wraps record 1 in a DataInputStream, and keeps the store in a static field until
 * closeReader closes both. A write collects bytes in a static buffer from openWriter, then
 * saveRecord writes them into record 1, creating the store if needed. Because store and buffer are
 * static, one read or write must finish before the next starts. Failures are rethrown as unchecked
 * exceptions.
 */
package sama.framework.app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class SaveData {

	public static int platformType = 1;
	private static RecordStore recordStore = null;
	private static ByteArrayOutputStream baos = null;
	
	public static boolean storeEnabled = true;

	public static DataInputStream openReader(String entityName) {
		DataInputStream dis;

		try {
			recordStore = null;
			// false means a missing store is not created, so openRecordStore throws and control
			// reaches the catch below.
			recordStore = RecordStore.openRecordStore(entityName, false);
			if (recordStore == null) {
				throw new Exception("Cannot open config record store: "
						+ entityName);
			}
			byte[] configData = recordStore.getRecord(1);
			ByteArrayInputStream stream = new ByteArrayInputStream(configData);
			dis = new DataInputStream(stream);
			return dis;
		} catch (Exception e) {
			// a store opened here whose record cannot be read is closed again
			try {
				if (recordStore != null)
					recordStore.closeRecordStore();
			} catch (Exception ignored) {
			}
			throw rethrowUnchecked(e);
		}
	}

	public static void closeReader(DataInputStream dis) {
		
		try {
			dis.close();
			if (recordStore != null) {
				recordStore.closeRecordStore();
				
			}

		} catch (Exception e) {
			throw rethrowUnchecked(e);
		}
	}

	public static DataOutputStream openWriter() {
		DataOutputStream dos;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			return dos;
		} catch (Exception e) {

			throw e;
		}

	}

	/**
	 * dos must be the stream from the last openWriter, because the bytes are taken from the shared
	 * baos, not from dos.
	 */
	public static void saveRecord(String entityName, DataOutputStream dos) {
		
		try {
			try {
				dos.flush();
				byte[] data = baos.toByteArray();
				recordStore = RecordStore.openRecordStore(entityName, true);
				// A new store gets its first record, which becomes record 1; otherwise record 1 is
				// overwritten.
				if (recordStore.getNumRecords() == 0)
					recordStore.addRecord(data, 0, data.length);
				else
					recordStore.setRecord(1, data, 0, data.length);
				dos.close();
			} catch (Exception e) {
				
				throw e;
			} finally {
				// The store is closed whether or not the write succeeded.
				if (recordStore != null) {
					recordStore.closeRecordStore();
					
				}
				
			}
		} catch (Exception e) {
			throw rethrowUnchecked(e);
		}

	}

	/**
	 * The format is an int length followed by one 2-byte char each. For example, "ab" takes 4 +
	 * 2*2 = 8 bytes, and readString reads the same layout back.
	 */
	public static void writeString(DataOutputStream dos, String s)
			throws IOException {
		dos.writeInt(s.length());
		for (int i = 0; i < s.length(); ++i)
			dos.writeChar(s.charAt(i));
	}
	
	public static StringBuffer readString(DataInputStream dis)
			throws IOException {
		int len = dis.readInt();
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < len; ++i) {
			s.append(dis.readChar());
		}
		return s;
	}

	/**
	 * Prefixes the name by platform type. For example, type 2 and "x" give "/bx", and any type
	 * other than 1 or 2 uses "/c".
	 */
	public static String resolveStoreName(String name) {
		StringBuffer result = new StringBuffer();

		String type;
		switch (platformType) {
		case 1:
			type = "/a";
			break;
		case 2:
			type = "/b";
			break;
		default:
			type = "/c";
		}
		result.append(type).append(name);
		return result.toString();
	}
	
	/**
	 * Returns false when the store opens and its first int can be read. Otherwise it writes a
	 * store holding the int 1 and returns true, even if that write failed and was only printed.
	 */
	public static boolean createIfMissing(String savesName)
  	{
  		DataInputStream dis;
  		DataOutputStream dos;
  		boolean saveCreated = true;
  		try
  		{
				dis = openReader(savesName);
				try {
					dis.readInt();
				} finally {
					closeReader(dis);
				}
				saveCreated=false;
  		} catch (Exception ex)
  		{
				try
				{
					dos = openWriter();
					dos.writeInt(1); // marker showing that the save exists
					saveRecord(savesName, dos);
				} catch (Exception ex1)
				{
					ex1.printStackTrace();
				}
  		}
  		return saveCreated;
  	}

	// throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
