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
 * Layout of a stored category: int blogId, then categoryId, parentId, description, categoryName,
 * htmlUrl and rssUrl as UTF strings.
 */
final public class Category {

	public int blogId;

	public String categoryId;

	public String parentId;

	public String description;

	public String categoryName;

	public String htmlUrl;

	public String rssUrl;

	private int recordId;

	/**
	 * Constructor to create an empty category
	 */
	public Category () {}

	/**
	 * Constructor from the store
	 * @param recordId
	 * @param data
	 */
	public Category(int recordId, byte data[]) {
		// Without a positive id and data, all strings stay null and recordId stays 0.
		if(recordId <= 0 || data == null) return;

		this.recordId = recordId;

		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

			try {
				blogId = dis.readInt();
				categoryId = dis.readUTF();
				parentId = dis.readUTF();
				description = dis.readUTF();
				categoryName = dis.readUTF();
				htmlUrl = dis.readUTF();
				rssUrl = dis.readUTF();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}

			dis.close();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
	}

	/**
	 * Only categoryName is checked. The other string fields must also be non-null, since writeUTF
	 * throws NullPointerException on null and that exception is not caught here.
	 */
	public final boolean save() {
		if(categoryName == null || categoryName.trim().length() == 0) return false;

		boolean saved = false;
		RecordStore store = null;

		try {
			store = RecordStore.openRecordStore(CategoryStore.storeName, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			try {
				dos.writeInt(blogId);
				dos.writeUTF(categoryId);
				dos.writeUTF(parentId);
				dos.writeUTF(description);
				dos.writeUTF(categoryName);
				dos.writeUTF(htmlUrl);
				dos.writeUTF(rssUrl);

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
	 * Returns true once the record has been deleted.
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
