package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * The program's own settings, kept as one record in a record store of their own.
 */
final public class Settings {

	private static final String storeName = "config";

	/**
	 * 0 follows the device, 1 English, 2 Russian, 3 Ukrainian.
	 */
	public int localeIndex = 0;

	public String registrationEmail = "";

	public String registrationCode = "";

	public int launchCount = 0;

	public int sentCount = 0;

	/**
	 * Record id of the connection used for the last send; 0 when there is none.
	 */
	public int selectedSiteId = 0;

	private int recordId = 0;

	/**
	 * Loads the stored record, if there is one.
	 */
	public Settings() {
		RecordStore store = null;

		try {
			store = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration enumRec = store.enumerateRecords(null, null, false);
			if (enumRec.hasNextElement()) {
				recordId = enumRec.nextRecordId();
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(recordId)));

				try {
					localeIndex = dis.readInt();
					registrationEmail = dis.readUTF();
					registrationCode = dis.readUTF();
					launchCount = dis.readInt();
					sentCount = dis.readInt();
					selectedSiteId = dis.readInt();
				} catch (IOException ioex) {
					ioex.printStackTrace();
				}
			}
			enumRec.destroy();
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
	}

	public final boolean save() {
		boolean saved = false;
		RecordStore store = null;

		try {
			store = RecordStore.openRecordStore(storeName, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			try {
				dos.writeInt(localeIndex);
				dos.writeUTF(registrationEmail);
				dos.writeUTF(registrationCode);
				dos.writeInt(launchCount);
				dos.writeInt(sentCount);
				dos.writeInt(selectedSiteId);

				byte[] data = baos.toByteArray();

				if(recordId == 0) {
					recordId = store.addRecord(data, 0, data.length);
				} else {
					store.setRecord(recordId, data, 0, data.length);
				}
				saved = true;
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

	public final void setLaunchCount(int launchCount) {
		this.launchCount = launchCount;
	}

	public final void setSentCount(int sentCount) {
		this.sentCount = sentCount;
	}

	/**
	 * The code that Localizer.setLocale takes for localeIndex; the device's locale for 0.
	 */
	public final String localeCode() {
		switch (localeIndex) {
			case 1: return "en";
			case 2: return "ru";
			case 3: return "uk";
			default: return System.getProperty("microedition.locale");
		}
	}

	/**
	 * The registration code must be the decimal checksum of an e-mail of two characters or more.
	 */
	public final boolean isRegistered() {
		return registrationEmail != null && registrationEmail.length() > 1
			&& String.valueOf(Checksums.checksum(registrationEmail)).equals(registrationCode);
	}

}
