package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Layout of a stored account: int port, then host, username, password, name, url and signature as
 * UTF strings.
 */
final public class Account {

	public int port;

	public String host;

	public String username;

	public String password;

	public String name;

	public String url;

	public String signature;

	private int recordId;

	/**
	 * Constructor to create an empty account
	 */
	public Account () {}

	/**
	 * Constructor from the store
	 * @param recordId
	 * @param data
	 */
	public Account(int recordId, byte data[]) {
		// Without a positive id and data, all strings stay null and recordId stays 0.
		if(recordId <= 0 || data == null) return;

		this.recordId = recordId;

		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

			try {
				port = dis.readInt();
				host = dis.readUTF();
				username = dis.readUTF();
				password = dis.readUTF();
				name = dis.readUTF();
				url = dis.readUTF();
				signature = dis.readUTF();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}

			dis.close();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
	}

	/**
	 * Only name is checked. The other string fields must also be non-null, since writeUTF throws
	 * NullPointerException on null and that exception is not caught here.
	 */
	public final boolean save() {
		if(name == null || name.trim().length() == 0) return false;

		boolean saved = false;
		RecordStore store = null;

		try {
			store = RecordStore.openRecordStore(CategoryStore.storeName, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			try {
				dos.writeInt(port);
				dos.writeUTF(host);
				dos.writeUTF(username);
				dos.writeUTF(password);
				dos.writeUTF(name);
				dos.writeUTF(url);
				dos.writeUTF(signature);

				byte[] data = baos.toByteArray();

				// recordId 0 adds a new record and keeps the returned id, so the next save
				// replaces it.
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

	/**
	 * Returns false both when there is no stored record and after deleting one.
	 */
	public final boolean delete() {
		if(recordId <= 0) return false;

		boolean deleted = false;
		RecordStore store = null;

		try {
			store = RecordStore.openRecordStore(CategoryStore.storeName, true);
			store.deleteRecord(recordId);
			deleted = true;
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

}
