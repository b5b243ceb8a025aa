/*
 * Checks three things about the language and registration chosen on the settings form. They are
 * stored and used by later screens. An unsaved change to the choice is dropped when the form
 * reopens. They survive a restart of the program with the same in-memory record stores.
 */
package rendanex;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import unnamed.Settings;

public class ConfigJobTest extends HostTestCase {

	@Test
	public void chosenLanguageIsStoredUsedByLaterScreensAndAfterARestart() throws Exception {
		openMenu();
		choose(main.get_listMenu(), 2, List.SELECT_COMMAND);
		waitFor(main.get_formConfig());
		// Index 2 is Russian in Settings.localeIndex, so later titles are expected in Russian.
		main.get_choiceGroupLocale().setSelectedIndex(2, true);
		main.get_textFieldRegistrationEMail().setString("user@mail.example");
		main.get_textFieldRegistrationCode().setString("1234567890");
		main.commandAction(main.get_commandSave(), main.get_formConfig());
		waitFor(main.get_listMenu());
		Settings stored = new Settings();
		assertEquals(2, stored.localeIndex);
		assertEquals("user@mail.example", stored.registrationEmail);
		assertEquals("1234567890", stored.registrationCode);

		choose(main.get_listMenu(), 1, List.SELECT_COMMAND);
		waitFor(main.get_listConnections());
		assertEquals("Подключения", main.get_listConnections().getTitle());
		main.commandAction(main.get_commandMain(), main.get_listConnections());
		waitFor(main.get_listMenu());
		// This change is never saved, so reopening the form must show the stored index 2 again.
		main.get_choiceGroupLocale().setSelectedIndex(0, true);
		choose(main.get_listMenu(), 2, List.SELECT_COMMAND);
		waitFor(main.get_formConfig());
		assertEquals(2, main.get_choiceGroupLocale().getSelectedIndex());

		// Exit, then the host starts the MIDlet again with the same record stores
		choose(main.get_listMenu(), 3, List.SELECT_COMMAND);
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		// The restart creates a new program instance, so main is read again before any screen is
		// used.
		main = (Main) MIDletBridge.getCurrentMIDlet();
		waitFor(main.get_intro());
		openMenu();
		// The restarted program applies the stored locale at launch, without the settings form
		// being opened.
		assertEquals("Меню", main.get_listMenu().getTitle());
		assertEquals("Подключения", main.get_listMenu().getString(1));
	}

}
