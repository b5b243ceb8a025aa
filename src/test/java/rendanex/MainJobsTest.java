/*
 * Drives the MIDlet screen by screen as a user would. Each test either calls main.commandAction
 * with a command and the displayable it came from, or picks a list row with choose. It then uses
 * waitFor to wait until the expected screen is current, and asserts on that screen's items or on
 * records read back through new PostStore, SettingsStore, CategoryStore or Settings objects.
 * Screens are reached in a fixed order (menu, then Connections, then a connection's posts) through
 * helpers such as openConnections and openPosts. Expected totals such as one connection or one
 * post hold only if each test begins with no records stored.
 */
package rendanex;

import static org.junit.Assert.*;

import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Category;
import unnamed.BlogSettings;
import unnamed.CategoryStore;
import unnamed.PostStore;
import unnamed.Settings;
import unnamed.SettingsStore;

public class MainJobsTest extends HostTestCase {

	@Test
	public void startShowsIntroThenMenuWithUnregisteredTickerAndCountsTheLaunch() throws Exception {
		// The intro form is checked before openMenu, so this sees the first screen start shows:
		// item 0 holds the image and item 1 the caption.
		assertNotNull(((ImageItem) main.get_intro().get(0)).getImage());
		assertEquals("Mobile blog client", ((StringItem) main.get_intro().get(1)).getText());
		openMenu();
		List menu = main.get_listMenu();
		// Joining the four labels checks their texts and their order in one assertion; the other
		// tests pick rows 0 to 3 by this order.
		assertEquals("About Connections Config Exit", menu.getString(0) + " " + menu.getString(1) + " " + menu.getString(2) + " " + menu.getString(3));
		assertEquals("Mobile blog client. Unregistered copy.", menu.getTicker().getString());
		// A Settings object made after start is expected to hold a launch count of 1, so the
		// single start has already been counted and stored.
		assertEquals(1, new Settings().launchCount);
	}

	@Test
	public void aboutShowsTextHomePageAndAuthorsThenMainGoesBack() throws Exception {
		openMenu();
		choose(main.get_listMenu(), 0, List.SELECT_COMMAND);
		waitFor(main.get_formAbout());
		// The about form holds four items, and item 2 is the home page address.
		assertEquals(4, main.get_formAbout().size());
		assertEquals("http://www.homepage.example", ((StringItem) main.get_formAbout().get(2)).getText());
		main.commandAction(main.get_commandMain(), main.get_formAbout());
		waitFor(main.get_listMenu());
	}

	@Test
	public void helpShowsTheScreensOwnTextAndBackReturnsToIt() throws Exception {
		List connections = openConnections();
		// Help is sent with the connections list as its displayable, so the help text shown is the
		// one for that screen.
		main.commandAction(main.get_commandHelp(), connections);
		waitFor(main.get_formHelp());
		assertTrue(((StringItem) main.get_formHelp().get(1)).getText().startsWith("The stored blog connections."));
		main.commandAction(main.get_commandBack(), main.get_formHelp());
		// Back returns to the very List instance the help was opened from.
		waitFor(connections);
	}

	@Test
	public void unregisteredCopyShowsTheRegistrationAlertBeforeTheScreenAskedFor() throws Exception {
		openMenu();
		choose(main.get_listMenu(), 2, List.SELECT_COMMAND);
		waitFor(main.get_formConfig());
		// This e-mail and code pair is also refused in RecordsTest, so saving it leaves the copy
		// unregistered.
		main.get_textFieldRegistrationEMail().setString("user@mail.example");
		main.get_textFieldRegistrationCode().setString("1234567890");
		main.commandAction(main.get_commandSave(), main.get_formConfig());
		waitFor(main.get_listMenu());
		choose(main.get_listMenu(), 1, List.SELECT_COMMAND);
		waitFor(main.get_listConnections());

		main.commandAction(main.get_commandNew(), main.get_listConnections());
		// The registration alert must be current right after commandNew, before the requested
		// form, so it is checked with assertSame ahead of waitFor.
		assertSame(main.get_alertRegisterWarning(), current());
		waitFor(main.get_formConnection());
	}

	@Test
	public void connectionsListStoresAndShowsADefaultConnection() throws Exception {
		List connections = openConnections();
		assertEquals(1, connections.size());
		// The single row carries the title of a newly made BlogSettings, that is, a default
		// connection.
		assertEquals(new BlogSettings().title, connections.getString(0));
		assertEquals(1, new SettingsStore().sites.size());
	}

	@Test
	public void newAndEditedConnectionsAreStoredAndListed() throws Exception {
		openConnections();
		// The host is given with capitals and a trailing space to show that it is stored trimmed
		// and lower-cased: "LocalHost:8080 " becomes "localhost:8080".
		int row = newConnection("Home", "LocalHost:8080 ", "admin", "secret");
		// The row returned for the list is also used as the index into the stored sites.
		BlogSettings site = (BlogSettings) new SettingsStore().sites.elementAt(row);
		assertEquals("localhost:8080", site.host);
		assertEquals("secret", site.password);

		choose(main.get_listConnections(), row, main.get_commandEdit());
		waitFor(main.get_formConnection());
		// The edit form's title names the connection as it was stored before this edit.
		assertEquals("Edit connection: Home", main.get_formConnection().getTitle());
		assertEquals("admin", main.get_textFieldConnectionUserName().getString());
		main.get_textFieldConnectionName().setString("Work");
		main.commandAction(main.get_commandSave(), main.get_formConnection());
		waitFor(main.get_listConnections());
		assertEquals("Work", main.get_listConnections().getString(row));
		// Renaming replaces the row in place instead of adding a second one.
		assertEquals(-1, indexOf(main.get_listConnections(), "Home"));
	}

	@Test
	public void connectionWithoutNameShowsTheSaveErrorAndCancelReturnsToTheForm() throws Exception {
		openConnections();
		main.commandAction(main.get_commandNew(), main.get_listConnections());
		waitFor(main.get_formConnection());
		// A name of only a space counts as empty, so Save shows the error alert, and the site
		// count stays at the single default.
		main.get_textFieldConnectionName().setString(" ");
		main.commandAction(main.get_commandSave(), main.get_formConnection());
		waitFor(main.get_alertConnectionSave());
		main.commandAction(main.get_commandCancel(), main.get_alertConnectionSave());
		waitFor(main.get_formConnection());
		assertEquals(1, new SettingsStore().sites.size());
	}

	@Test
	public void deleteRemovesTheConnectionAndItsCategoriesOnlyOnYes() throws Exception {
		openConnections();
		int row = newConnection("Old", "localhost", "admin", "secret");
		Category category = new Category();
		// The category is tied to the new connection only through its record id; its six text
		// fields are all "1" because only that link matters here.
		category.blogId = ((BlogSettings) new SettingsStore().sites.elementAt(row)).recordId;
		category.categoryId = category.parentId = category.description = category.categoryName = category.htmlUrl = category.rssUrl = "1";
		assertTrue(category.save());

		choose(main.get_listConnections(), row, main.get_commandDelete());
		waitFor(main.get_alertConnectionDelete());
		// No leaves both the row and the category in place.
		main.commandAction(main.get_commandNo(), main.get_alertConnectionDelete());
		waitFor(main.get_listConnections());
		assertEquals(row, indexOf(main.get_listConnections(), "Old"));

		choose(main.get_listConnections(), row, main.get_commandDelete());
		waitFor(main.get_alertConnectionDelete());
		main.commandAction(main.get_commandYes(), main.get_alertConnectionDelete());
		waitFor(main.get_listConnections());
		assertEquals(-1, indexOf(main.get_listConnections(), "Old"));
		// Yes also removes every category stored under that connection's record id.
		assertEquals(0, new CategoryStore(category.blogId).categories.size());
	}

	@Test
	public void selectOnAConnectionListsStoredPostsWithADefaultOne() throws Exception {
		openConnections();
		// Row 0 is the default connection, and its post list starts with one default post titled
		// "Title".
		List posts = openPosts(0);
		assertEquals(1, posts.size());
		assertEquals("Title", posts.getString(0));
		assertEquals(1, new PostStore().posts.size());
	}

	@Test
	public void newAndSelectedPostsOpenThePostForm() throws Exception {
		openConnections();
		List posts = openPosts(0);
		newPost("Title");
		assertEquals("New post", main.get_formBlog().getTitle());
		// The created date and time are read from the clock, so only their shape is checked: two,
		// two and four digits for the date, and three pairs of digits for the time.
		assertTrue(main.get_stringItemCreatedD().getText().matches("\\d\\d/\\d\\d/\\d{4}"));
		assertTrue(main.get_stringItemCreatedT().getText().matches("\\d\\d:\\d\\d:\\d\\d"));
		boolean[] options = new boolean[2];
		main.get_choiceGroupOptions().getSelectedFlags(options);
		// For a new post, the first of the two option flags is set and the second is cleared.
		assertTrue(options[0] && !options[1]);

		main.commandAction(main.get_commandBack(), main.get_formBlog());
		waitFor(posts);
		choose(posts, 0, main.get_commandSelect());
		waitFor(main.get_formBlog());
		assertEquals("Edit post: Title", main.get_formBlog().getTitle());
		assertEquals("...", main.get_stringItemBlogBody().getText());
	}

	@Test
	public void bodyEditorInsertsAnElementAtTheCaretAndSaveShowsTheBody() throws Exception {
		openConnections();
		openPosts(0);
		newPost("Title");
		main.commandAction(main.get_commandBody(), main.get_formBlog());
		TextBox body = main.get_textBoxBlogBody();
		waitFor(body);
		assertEquals("...", body.getString());
		body.setString("Hello");
		// The caret is read after setString rather than assumed, and the expected text is built
		// around it: with the caret at 5 it is "Hello<br/>", and at 0 it is "<br/>Hello".
		int caret = body.getCaretPosition();

		main.commandAction(main.get_commandInsert(), body);
		waitFor(main.get_listBodyElements());
		// Row 2 of the body elements list is the one that inserts "<br/>".
		choose(main.get_listBodyElements(), 2, List.SELECT_COMMAND);
		waitFor(body);
		String text = "Hello".substring(0, caret) + "<br/>" + "Hello".substring(caret);
		assertEquals(text, body.getString());

		main.commandAction(main.get_commandSave(), body);
		waitFor(main.get_formBlog());
		assertEquals(text, main.get_stringItemBlogBody().getText());
		// Saving the body puts the same text in both the form's body item and main.post.body.
		assertEquals(text, main.post.body);
	}

	@Test
	public void savedPostIsStoredAndListed() throws Exception {
		openConnections();
		List posts = openPosts(0);
		newPost("My trip");
		main.commandAction(main.get_commandSave(), main.get_formBlog());
		waitFor(posts);
		assertTrue(indexOf(posts, "My trip") >= 0);
		// Two posts: the default one plus the one just saved.
		assertEquals(2, new PostStore().posts.size());
	}

	@Test
	public void postWithoutTitleShowsTheSaveErrorAndCancelReturnsToTheForm() throws Exception {
		openConnections();
		openPosts(0);
		newPost("");
		main.commandAction(main.get_commandSave(), main.get_formBlog());
		waitFor(main.get_alertBlogSave());
		main.commandAction(main.get_commandCancel(), main.get_alertBlogSave());
		waitFor(main.get_formBlog());
		// The failed save stores nothing, so only the default post remains.
		assertEquals(1, new PostStore().posts.size());
	}

	@Test
	public void deleteRemovesThePostOnYes() throws Exception {
		openConnections();
		List posts = openPosts(0);
		newPost("Gone");
		main.commandAction(main.get_commandSave(), main.get_formBlog());
		waitFor(posts);
		// The row is looked up by title because the new post's position in the list is not fixed.
		choose(posts, indexOf(posts, "Gone"), main.get_commandDelete());
		waitFor(main.get_alertBlogDelete());
		main.commandAction(main.get_commandYes(), main.get_alertBlogDelete());
		waitFor(posts);
		assertEquals(-1, indexOf(posts, "Gone"));
		assertEquals(1, new PostStore().posts.size());
	}

	@Test
	public void exitDestroysTheMidlet() throws Exception {
		openMenu();
		choose(main.get_listMenu(), 3, List.SELECT_COMMAND);
		// After Exit, MIDletBridge no longer returns main as the current MIDlet.
		assertNotSame(main, MIDletBridge.getCurrentMIDlet());
	}

}
