package rendanex;

import static org.junit.Assert.fail;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts rendanex.Main in MicroEmulator's Headless host before each test, with empty record
 * stores in memory, and drives it through its own commands and screens.
 */
public abstract class HostTestCase {

	protected Main main;

	@Before
	public void startHost() throws Exception {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "rendanex.Main"});
		main = (Main) MIDletBridge.getCurrentMIDlet();
		waitFor(main.get_intro());
	}

	protected Displayable current() {
		return main.getDisplay().getCurrent();
	}

	/** Waits until the display shows the screen, as a user waits for it. */
	protected void waitFor(Displayable screen) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (current() != screen) {
			if (System.currentTimeMillis() > end) {
				fail("expected " + screen.getTitle() + ", shown: " + (current() == null ? null : current().getTitle()));
			}
			Thread.sleep(10);
		}
	}

	/** Chooses a row of a list, then fires the command on it. */
	protected void choose(List list, int index, Command command) {
		list.setSelectedIndex(index, true);
		main.commandAction(command, list);
	}

	protected void openMenu() throws InterruptedException {
		main.commandAction(main.get_commandMain(), main.get_intro());
		waitFor(main.get_listMenu());
	}

	protected List openConnections() throws InterruptedException {
		openMenu();
		choose(main.get_listMenu(), 1, List.SELECT_COMMAND);
		waitFor(main.get_listConnections());
		return main.get_listConnections();
	}

	/** New connection from the connections list, saved; returns its row. */
	protected int newConnection(String name, String host, String user, String password) throws InterruptedException {
		main.commandAction(main.get_commandNew(), main.get_listConnections());
		waitFor(main.get_formConnection());
		main.get_textFieldConnectionName().setString(name);
		main.get_textFieldConnectionHost().setString(host);
		main.get_textFieldConnectionPage().setString("/xmlrpc.php");
		main.get_textFieldConnectionUserName().setString(user);
		main.get_textFieldConnectionPassword().setString(password);
		main.commandAction(main.get_commandSave(), main.get_formConnection());
		waitFor(main.get_listConnections());
		return indexOf(main.get_listConnections(), name);
	}

	/** Select on a connection: its posts list. */
	protected List openPosts(int row) throws InterruptedException {
		choose(main.get_listConnections(), row, main.get_commandSelect());
		waitFor(main.get_listBlogs());
		return main.get_listBlogs();
	}

	/** New on the posts list: the post form, after the registration alert. */
	protected void newPost(String title) throws InterruptedException {
		main.commandAction(main.get_commandNew(), main.get_listBlogs());
		waitFor(main.get_formBlog());
		main.get_textFieldBlogTitle().setString(title);
	}

	protected static int indexOf(List list, String text) {
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(text)) return i;
		}
		return -1;
	}

}
