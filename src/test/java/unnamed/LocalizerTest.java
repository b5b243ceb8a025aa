/*
 * Checks that Localizer texts follow Settings.localeCode(). A device locale that has a language
 * file gives its own text, while one without a file, or no locale at all, falls back to English.
 * It also checks that the languages at locale indexes 2 and 3 have a text for every key in
 * /lang/en.txt.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;

import rendanex.HostTestCase;

public class LocalizerTest extends HostTestCase {

	@Test
	public void deviceLanguageIsUsedWhereThereIsAFileAndEnglishElsewhere() {
		Settings settings = new Settings();
		try {
			System.setProperty("microedition.locale", "uk-UA");
			Localizer.setLocale(settings.localeCode());
			assertEquals("Підключення", Localizer.getString("menuConnects"));
			System.setProperty("microedition.locale", "de-DE");
			Localizer.setLocale(settings.localeCode());
			assertEquals("Connections", Localizer.getString("menuConnects"));
		} finally {
			// The property is cleared in finally, so a failed assertion cannot leave a device
			// locale set for later tests.
			System.clearProperty("microedition.locale");
		}
		Localizer.setLocale(settings.localeCode());
		assertEquals("Connections", Localizer.getString("menuConnects"));
	}

	@Test
	public void everyLanguageHasATextForEveryKey() throws Exception {
		java.util.List<String> keys = new java.util.ArrayList<String>();
		BufferedReader english = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/lang/en.txt"), "UTF-8"));
		for (String line = english.readLine(); line != null; line = english.readLine()) {
			// Each line of en.txt has the form key=text, so the key is everything before the first
			// '='.
			keys.add(line.substring(0, line.indexOf('=')));
		}
		assertEquals(93, keys.size());
		Settings settings = new Settings();
		for (settings.localeIndex = 2; settings.localeIndex <= 3; settings.localeIndex++) {
			Localizer.setLocale(settings.localeCode());
			for (String key : keys) {
				// A result equal to the key itself is treated as a missing text.
				assertNotEquals(key, Localizer.getString(key));
			}
		}
	}

}
