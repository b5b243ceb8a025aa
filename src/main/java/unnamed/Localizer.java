package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Texts of the user interface, read from /lang/CODE.txt: one key=value line a text, in UTF-8.
 */
public final class Localizer {

	private static Hashtable strings = new Hashtable();

	/**
	 * Takes the language of a code such as "ru" or "ru-RU"; English where there is no file for it.
	 */
	public static void setLocale(String code) {
		InputStream in = null;
		if (code != null && code.length() >= 2) {
			in = Localizer.class.getResourceAsStream("/lang/" + code.substring(0, 2).toLowerCase() + ".txt");
		}
		if (in == null) {
			in = Localizer.class.getResourceAsStream("/lang/en.txt");
		}

		Hashtable texts = new Hashtable();
		try {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1) {
				data.write(c);
			}
			in.close();

			String file = new String(data.toByteArray(), "UTF-8");
			int start = 0;
			while (start < file.length()) {
				int end = file.indexOf('\n', start);
				if (end < 0) end = file.length();
				String line = file.substring(start, end).trim();
				int separator = line.indexOf('=');
				if (separator > 0) {
					texts.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
				}
				start = end + 1;
			}
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
		strings = texts;
	}

	/**
	 * Returns the text of the key, or the key itself where the file has none.
	 */
	public static String getString(String key) {
		String text = (String) strings.get(key);
		return text != null ? text : key;
	}

	/**
	 * Returns the text of the key with {0}, {1}... replaced by the arguments.
	 */
	public static String format(String key, Object[] args) {
		String text = getString(key);
		for (int i = 0; i < args.length; i++) {
			String mark = "{" + i + "}";
			String value = String.valueOf(args[i]);
			int at = text.indexOf(mark);
			while (at >= 0) {
				text = text.substring(0, at) + value + text.substring(at + mark.length());
				at = text.indexOf(mark, at + value.length());
			}
		}
		return text;
	}

}
