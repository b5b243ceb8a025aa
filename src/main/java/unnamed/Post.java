/*
 * Represents one blog post (title, date, body, flags, category names and several timestamps) and
 * stores it as one record in the RMS store named by PostStore.storeName. The storage constructor
 * reads the fields in exactly the order save() writes them, ending with a count and then that many
 * category strings, so a change to either method must be made to both. save() adds a record while
 * recordId is 0 and overwrites it afterwards, and delete() removes it. formatDate() and
 * formatTime() render the date field in the default time zone.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

final public class Post {

	public String title = "Title";

	/**
	 * Milliseconds since the epoch. Both formatDate() and formatTime() read this value.
	 */
	public long date = System.currentTimeMillis();

	public boolean allowComments = false;

	public String body = "...";

	public boolean visible = true;

	/**
	 * Stays 0 until the first save() takes an id from addRecord; delete() does nothing for 0 or
	 * less.
	 */
	private int recordId;

	public long sentTime = 0;
	
	private long changedTime = 0;

	private long modifiedTime = 0;

	private long postedTime = 0;

	private long addedTime = System.currentTimeMillis();

	private long editTime = System.currentTimeMillis();

	/**
	 * save() casts each element to String, so any other element type throws ClassCastException.
	 */
	public Vector categories = new Vector();

	public Post() {}

	public Post(int recordId, byte data[]) { //Constructor from storage
		// Invalid input keeps the defaults and leaves recordId at 0, so saving such a post adds a
		// new record.
		if(recordId <= 0 || data == null) return;

		this.recordId = recordId;

		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

			try {
				title = dis.readUTF();
				date = dis.readLong();
				visible = dis.readBoolean();
				allowComments = dis.readBoolean();
				body = dis.readUTF();

				sentTime = dis.readLong();

				addedTime = dis.readLong();

				modifiedTime = dis.readLong();

				changedTime = dis.readLong();

				editTime = dis.readLong();

				postedTime = dis.readLong();
			
				int ccount = dis.readInt(); //TODO: there should be a better way
			
				// Ensures the list holds only the names read from this record.
				categories.removeAllElements();
			
				if (ccount > 0) {
					for (int i = 0; i < ccount; i++) {
						categories.addElement(dis.readUTF());
					}
				}
			} catch (IOException ioex) {
				// On a short record, fields read before the failure keep their stored values and
				// the rest keep defaults, which can leave the category list partly filled.
				ioex.printStackTrace();
			}

			dis.close();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
	}

	public final boolean save() {
		// A blank title is refused before the store is opened. The title and body must be
		// non-null, because writeUTF throws NullPointerException and that exception is not caught.
		if(title == null || title.trim().length() == 0) return false;

		boolean saved = false;
		RecordStore store = null;

		try {
			store = RecordStore.openRecordStore(PostStore.storeName, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			try {
				dos.writeUTF(title);
				dos.writeLong(date);
				dos.writeBoolean(visible);
				dos.writeBoolean(allowComments);
				dos.writeUTF(body);

				dos.writeLong(sentTime);

				dos.writeLong(addedTime);

				dos.writeLong(modifiedTime);

				dos.writeLong(changedTime);

				dos.writeLong(editTime);

				dos.writeLong(postedTime);

				// A null list is written as count 0 with no names, so it loads back as an empty
				// Vector.
				int ccount = 0; //TODO: there should be a better way
				if (categories != null) {
					if (categories.size() > 0) {
						ccount = categories.size();
					}
				}
				dos.writeInt(ccount);

				if (categories != null) {
					if (categories.size() > 0) {
						for (int i = 0; i < categories.size(); i++) {
							dos.writeUTF((String) categories.elementAt(i));
						}
					}
				}
			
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

	/**
	 * Returns true once the record has been deleted.
	 */
	public final boolean delete() {
		if(recordId <= 0) return false;

		boolean deleted = false;
		RecordStore store = null;

		try {
			store = RecordStore.openRecordStore(PostStore.storeName, true);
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

	final public String formatDate() {
		String result = "-";

		Calendar postRec = Calendar.getInstance();
		postRec.setTime(new Date(date));

		if(postRec != null) {
			// Builds the date as day/month/year. For example, the fifth day of the third month
			// gives a string starting "05/03/".
			result = Checksums.padTwoDigits(postRec.get(Calendar.DAY_OF_MONTH)) + "/" +
				Checksums.padTwoDigits(postRec.get(Calendar.MONTH) + 1) + "/" + // Calendar.MONTH is zero-based
				Checksums.padFourDigits(postRec.get(Calendar.YEAR));
		}

		return result;
	}

	final public String formatTime() {
		String result = "-";

		Calendar postRec = Calendar.getInstance();
		postRec.setTime(new Date(date));

		if(postRec != null) {

			// Builds the time as HH:mm:ss on a 24-hour clock.
			result = Checksums.padTwoDigits(postRec.get(Calendar.HOUR_OF_DAY)) + ":" +
				Checksums.padTwoDigits(postRec.get(Calendar.MINUTE)) + ":" +
				Checksums.padTwoDigits(postRec.get(Calendar.SECOND));
		}

		return result;
	}

	public final void setSentTime(long sentTime) {
		// modifiedTime records when the send time was set. Both values reach storage only on the
		// next save().
		this.modifiedTime = System.currentTimeMillis();
		this.sentTime = sentTime;
	}

}
