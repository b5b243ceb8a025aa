/*
 * Holds one blog's connection settings (title, host, path, credentials) plus open and send
 * counters, and stores them as one record in the RMS store named by SettingsStore.storeName. The
 * storage constructor decodes a record's bytes, save() encodes the same fields in the same order
 * and either adds a new record or overwrites the existing one, and delete() removes the record
 * along with its categories. recordId links an object to its record, and 0 means it has not been
 * stored yet. The counter setters stamp their time fields, which reach storage only on the next
 * save().
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

final public class BlogSettings {

	public String title = "JaBloCo blog...";

	public String host = "blog.example";

	public String path = "/xmlrpc.php";

	public String username = "test";

	public String password = "test";

	public long openCount = 0;

	public CategoryStore categoryStore;

	public long sentCount = 0;

	/**
	 * Stays 0 until the first successful save() assigns an id; delete() refuses ids of 0 or below.
	 */
	public int recordId;

	private long lastOpenTime = 0;

	private long lastSendTime = 0;

	private long createdTime = System.currentTimeMillis();

	private long modifiedTime = System.currentTimeMillis();

	public BlogSettings() {}

	/**
	 * Field order must match save() exactly. categoryStore is built only when every field was read.
	 */
	public BlogSettings(int recordId, byte data[]) {
		// Invalid input keeps every default and leaves recordId at 0, so a later save() adds a new
		// record instead of overwriting one.
		if(recordId <= 0 || data == null) return;

		this.recordId = recordId;

		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

			try {
				title = dis.readUTF();
				host = dis.readUTF();
				path = dis.readUTF();
				username = dis.readUTF();
				password = dis.readUTF();

				openCount = dis.readLong();

				createdTime = dis.readLong();

				lastOpenTime = dis.readLong();

				sentCount = dis.readLong();

				modifiedTime = dis.readLong();

				lastSendTime = dis.readLong();

				// categoryStore is not written by save(). It is rebuilt from this record's id on
				// each load.
				this.categoryStore = new CategoryStore(recordId);
			} catch(IOException ioex) {
				// On a short or corrupt record, fields read before the failure keep their stored
				// values and later ones keep their defaults.
				ioex.printStackTrace();
			}

			dis.close();
		} catch(IOException ioex) {
			ioex.printStackTrace();
		}
	}

	public final boolean save() {
		// A blank title is refused before the store is opened. The other strings must be non-null,
		// because writeUTF throws NullPointerException on null and that exception is not caught
		// here.
		if(title == null || title.trim().length() == 0) return false;

		boolean saved = false;
		RecordStore store = null;

		try {
			store = RecordStore.openRecordStore(SettingsStore.storeName, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			try {
				dos.writeUTF(title);
				dos.writeUTF(host);
				dos.writeUTF(path);
				dos.writeUTF(username);
				dos.writeUTF(password);

				dos.writeLong(openCount);

				dos.writeLong(createdTime);

				dos.writeLong(lastOpenTime);

				dos.writeLong(sentCount);

				dos.writeLong(modifiedTime);

				dos.writeLong(lastSendTime);

				byte[] data = baos.toByteArray();

				// The id returned by addRecord is kept so that later saves overwrite the same
				// record with setRecord.
				if(recordId == 0) {
					recordId = store.addRecord(data, 0, data.length);
					saved = true;
				} else {
					store.setRecord(recordId, data, 0, data.length);
					saved = true;
				}
			} catch(IOException ioex) {
				ioex.printStackTrace();
			}
		} catch(RecordStoreException rmsex) {
			rmsex.printStackTrace();
		} finally {
			if(store != null) {
				try {
					store.closeRecordStore();
				} catch(RecordStoreNotOpenException rmsnoex) {
					rmsnoex.printStackTrace();
				} catch(RecordStoreException rmsex) {
					rmsex.printStackTrace();
				}
			}
		}

		return saved;
	}

	public final boolean delete() {
		if(recordId <= 0) return false;

		boolean deleted = false;
		RecordStore store = null;

		try {
			store = RecordStore.openRecordStore(SettingsStore.storeName, true);
			// The record is deleted first. Categories are cleared only when every field was read
			// at load, since categoryStore is null otherwise.
			store.deleteRecord(recordId);
			deleted = true;
			if (categoryStore != null) {
				categoryStore.deleteAll();
			}
		} catch(RecordStoreException rmsex) {
			rmsex.printStackTrace();
		} finally {
			if(store != null) {
				try {
					store.closeRecordStore();
				} catch(RecordStoreNotOpenException rmsnoex) {
					rmsnoex.printStackTrace();
				} catch(RecordStoreException rmsex) {
					rmsex.printStackTrace();
				}
			}
		}

		return deleted;
	}

	public final void setHost(String host) {
		// Trimmed and lower-cased, so "  ABC " is stored as "abc". A null argument throws
		// NullPointerException.
		this.host = host.trim().toLowerCase();
	}

	public final void setPath(String path) {
		this.path = path.trim();
	}

	/**
	 * lastOpenTime records when this was called, separately from the count passed in.
	 */
	public final void setOpenCount(long openCount) {
		this.lastOpenTime = System.currentTimeMillis();
		this.openCount = openCount;
	}

	public final void setSentCount(long sentCount) {
		this.lastSendTime = System.currentTimeMillis();
		this.sentCount = sentCount;
	}

}
