package rendanex;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;

import javax.microedition.lcdui.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import blogserver.MetaWeblogStub;
import unnamed.Account;
import unnamed.BaseScreen;
import unnamed.BlogSettings;
import unnamed.CategoryStore;
import unnamed.PostStore;
import unnamed.Settings;
import unnamed.SettingsStore;

/**
 * The jobs that talk to a blog, against the blog server stand-in on a free port of this machine.
 */
public class BlogJobsTest extends HostTestCase {

	private static MetaWeblogStub blog;

	private static int port;

	@BeforeClass
	public static void startBlog() throws Exception {
		port = freePort();
		blog = new MetaWeblogStub(port, "admin", "secret", new String[] {"News", "Travel"});
		blog.start();
	}

	@AfterClass
	public static void stopBlog() {
		blog.stop();
	}

	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		return socket.getLocalPort();
	}

	/** Categories on the connection's row, up to the list of fetched categories. */
	private void fetchCategories(int row) throws Exception {
		choose(main.get_listConnections(), row, main.get_commandCategories());
		waitFor(main.get_listGetCategoriesResult());
	}

	/** A new post on the blog, with the category of that name chosen and saved. */
	private void newPostWithCategory(String category) throws Exception {
		openConnections();
		int row = newConnection("Blog", "localhost:" + port, "admin", "secret");
		fetchCategories(row);
		main.commandAction(main.get_commandOk(), main.get_listGetCategoriesResult());
		waitFor(main.get_listConnections());
		openPosts(row);
		newPost("Holiday");
		main.commandAction(main.get_commandCategories(), main.get_formBlog());
		List categories = main.get_listCategories();
		waitFor(categories);
		categories.setSelectedIndex(indexOf(categories, category), true);
		main.commandAction(main.get_commandSave(), categories);
		waitFor(main.get_formBlog());
	}

	@Test
	public void categoriesAreFetchedStoredForTheConnectionAndListed() throws Exception {
		openConnections();
		int row = newConnection("Blog", "localhost:" + port, "admin", "secret");
		fetchCategories(row);
		List result = main.get_listGetCategoriesResult();
		assertEquals(2, result.size());
		assertTrue(indexOf(result, "News") >= 0 && indexOf(result, "Travel") >= 0);
		int siteId = ((BlogSettings) new SettingsStore().sites.elementAt(row)).recordId;
		Account travel = (Account) new CategoryStore(siteId).accounts.elementAt(indexOf(result, "Travel"));
		assertEquals("2", travel.host);
		main.commandAction(main.get_commandOk(), result);
		waitFor(main.get_listConnections());
	}

	@Test
	public void postCategoriesListTheFetchedOnesWithThePostsOwnMarked() throws Exception {
		newPostWithCategory("Travel");
		assertEquals(Arrays.asList("2"), main.post.categories);
		main.commandAction(main.get_commandCategories(), main.get_formBlog());
		waitFor(main.get_listCategories());
		assertEquals(2, main.get_listCategories().size());
		assertEquals(indexOf(main.get_listCategories(), "Travel"), main.get_listCategories().getSelectedIndex());
	}

	@Test
	public void sentPostReachesTheBlogWithItsCategoryAndTheLocalCopyCanBeErased() throws Exception {
		newPostWithCategory("Travel");
		main.commandAction(main.get_commandSend(), main.get_formBlog());
		waitFor(main.get_alertBlogErase());

		Map<String, Object> sent = blog.posts.values().iterator().next();
		assertEquals("Holiday", sent.get("title"));
		assertEquals("...", sent.get("description"));
		assertEquals(Boolean.TRUE, sent.get("publish"));
		assertEquals(Boolean.FALSE, sent.get("mt_allow_comments"));
		assertEquals(Arrays.asList("2"), sent.get("categories"));
		Settings settings = new Settings();
		assertEquals(1, settings.sentCount);
		assertEquals(main.site.recordId, settings.selectedSiteId);

		main.commandAction(main.get_commandYes(), main.get_alertBlogErase());
		waitFor(main.get_listBlogs());
		assertEquals(-1, indexOf(main.get_listBlogs(), "Holiday"));
		main.getDisplay().setCurrent(main.get_listMenu());
		waitFor(main.get_listMenu());
		choose(main.get_listMenu(), 1, List.SELECT_COMMAND);
		waitFor(main.get_listConnections());
		assertEquals(indexOf(main.get_listConnections(), "Blog"), main.get_listConnections().getSelectedIndex());
	}

	@Test
	public void wrongPasswordShowsTheCategoriesErrorWithTheServersFault() throws Exception {
		openConnections();
		int row = newConnection("Blog", "localhost:" + port, "admin", "wrong");
		choose(main.get_listConnections(), row, main.get_commandCategories());
		waitFor(main.get_alertGetCategories());
		Field error = BaseScreen.class.getDeclaredField("error");
		error.setAccessible(true);
		assertEquals("Error... Wrong login or password", error.get(main.get_waitScreenGetCategories()));
		main.commandAction(main.get_commandCancel(), main.get_alertGetCategories());
		waitFor(main.get_listConnections());
	}

	@Test
	public void unreachableHostShowsTheSendError() throws Exception {
		openConnections();
		int row = newConnection("Gone", "localhost:" + freePort(), "admin", "secret");
		openPosts(row);
		newPost("Holiday");
		main.commandAction(main.get_commandSend(), main.get_formBlog());
		waitFor(main.get_alertBlogSend());
		assertEquals(2, new PostStore().posts.size());
		main.commandAction(main.get_commandCancel(), main.get_alertBlogSend());
		waitFor(main.get_formBlog());
	}

}
