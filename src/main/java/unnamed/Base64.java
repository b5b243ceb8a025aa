/*
 * Converts bytes to and from the standard 64-character text form. encode packs each group of up to
 * three bytes into four characters and pads a short final group with '='. decode reverses this,
 * gathering six bits for each character it recognises.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class Base64 {

	private static final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static final void encode(byte[] data, int offset, int length, StringBuffer output) {
		int end = offset + length;
		for (int i = offset; i < end; i += 3) {
			// Three bytes form one 24-bit value, read as four 6-bit indexes. A final single byte
			// 0x4D gives bits 0x4D0000, so the indexes are 19 and 16, giving "TQ==".
			int bits = (data[i] & 0xFF) << 16;
			if (i + 1 < end) bits |= (data[i + 1] & 0xFF) << 8;
			if (i + 2 < end) bits |= data[i + 2] & 0xFF;
			output.append(alphabet.charAt((bits >> 18) & 63));
			output.append(alphabet.charAt((bits >> 12) & 63));
			output.append(i + 1 < end ? alphabet.charAt((bits >> 6) & 63) : '=');
			output.append(i + 2 < end ? alphabet.charAt(bits & 63) : '=');
		}
	}

	/**
	 * Characters outside the alphabet, padding and line breaks among them, are passed over.
	 */
	public static final byte[] decode(String text) {
		ByteArrayOutputStream output = new ByteArrayOutputStream(text.length() * 3 / 4);
		int bits = 0;
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			int value = alphabet.indexOf(text.charAt(i));
			if (value < 0) continue;
			bits = (bits << 6) | value;
			if (++count == 4) {
				output.write(bits >> 16);
				output.write(bits >> 8);
				output.write(bits);
				bits = 0;
				count = 0;
			}
		}
		// Leftover characters hold partial bytes: three carry 18 bits whose top 16 are two bytes
		// (shift by 2), and two carry 12 bits whose top 8 are one byte (shift by 4); a single
		// leftover is dropped.
		if (count == 3) {
			output.write(bits >> 10);
			output.write(bits >> 2);
		} else if (count == 2) {
			output.write(bits >> 4);
		}
		return output.toByteArray();
	}

}
