package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * This class maintains the database structure for the Category store.
 */
public final class CategoryStore {

	/**
	 * Application categories.
	 */
	public Vector categories; 
	/**
	 * Categories file's name.
	 */
	public static String storeName = "categories";

	/**
	 * Id of the blog whose categories are loaded.
	 */
	private int blogId;

	/**
	 * Constructor.
	 *
	 * @param id (Blog record id)
	 */
	public CategoryStore(int id) {

		this.categories = new Vector();

		this.blogId = id;

		this.loadRecords();

	}

	/**
	 * This method loads category records.
	 */
	private void loadRecords() {
		RecordStore recordStore = null;

		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			if (recordStore.getNumRecords() > 0) {
				RecordEnumeration enumRec = recordStore.enumerateRecords(null, null, false);
				int recordId = 0;
				while (enumRec.hasNextElement()) {
					recordId = enumRec.nextRecordId();
					byte[] buffer = recordStore.getRecord(recordId);

					if (buffer != null) {

						Category category = new Category(recordId, buffer);

						if (category.blogId == this.blogId) 
							this.categories.addElement(category);

					}

				}
				enumRec.destroy();
			}
		} catch (RecordStoreException rsE) {
			rsE.printStackTrace();
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (RecordStoreNotOpenException rsnoE) {
					rsnoE.printStackTrace();
				} catch (RecordStoreException rsE) {
					rsE.printStackTrace();
				}
			}
		}
	}	

	/**
	 * Deletes the category records.
	 *
	 * @return true if there were records and all of them were deleted
	 */
	public final boolean deleteAll() {

		boolean res = false;

		// Are there values in the category store?
		if (this.categories != null && this.categories.size() > 0) {

			res = true;

			for (int i = 0; i < this.categories.size(); i++) {
				Category c = (Category) this.categories.elementAt(i);
				if (!c.delete()) res = false;
			}

		}

		return res;

	}

}
