/*
 * Loads every record of the "posts" store into Post objects when constructed, and creates the
 * store on first use. A store error is printed, and the vector keeps whatever was read before it,
 * so callers get a non-null, possibly empty list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * This class loads the stored posts.
 */
public final class PostStore {

	/**
	 * Stored posts, in record store order.
	 */
	public Vector posts;

	/**
	 * Posts file's name.
	 */
	public static String storeName = "posts";

	public PostStore() {

		this.posts = new Vector();

		RecordStore recordStore = null;

		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			// With a null filter and comparator, the records come in the store's own order; false
			// means the enumeration does not follow later changes.
			RecordEnumeration enumRec = recordStore.enumerateRecords(null, null, false);
			while (enumRec.hasNextElement()) {
				int recordId = enumRec.nextRecordId();
				this.posts.addElement(new Post(recordId, recordStore.getRecord(recordId)));
			}
			enumRec.destroy();
		} catch (RecordStoreException rsE) {
			rsE.printStackTrace();
		} finally {
			if (recordStore != null) {
				try {
					// Closing in finally balances the open, so the store is closed even after a
					// read error.
					recordStore.closeRecordStore();
				} catch (RecordStoreNotOpenException rsnoE) {
					rsnoE.printStackTrace();
				} catch (RecordStoreException rsE) {
					rsE.printStackTrace();
				}
			}
		}
	}

}
