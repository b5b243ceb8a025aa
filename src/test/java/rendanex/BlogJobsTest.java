/*
 * Drives the program's screens through category fetching, post categories and sending, against a
 * local MetaWeblog server holding three categories. Each case then checks the screens and what the
 * server and record stores hold. A raw HTTP server covers a reply without Content-Length, and an
 * unbound port covers an unreachable host. The blog server starts once for the class, while the
 * base class starts the program afresh for each test.
 */
package rendanex;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import javax.microedition.lcdui.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import blogserver.MetaWeblogStub;
import unnamed.Category;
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
		// Port 0 makes the system pick a free loopback port; closing the socket right away leaves
		// that port for the blog server.
		port = freePort();
		// The login and three category names; the assertions expect "News" and "Travel" to get the
		// ids "1" and "2".
		blog = new MetaWeblogStub(port, "admin", "secret", new String[] {"News", "Travel", "Food"});
		blog.start();
	}

	@AfterClass
	public static void stopBlog() {
		blog.stop();
	}

	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		// getLocalPort still reports the bound port after close.
		return socket.getLocalPort();
	}

	/** Categories on the connection's row, up to the list of fetched categories. */
	private void fetchCategories(int row) throws Exception {
		// The categories command on a connection row starts the fetch; waitFor blocks until the
		// result list is shown.
		choose(main.get_listConnections(), row, main.get_commandCategories());
		waitFor(main.get_listGetCategoriesResult());
	}

	/** A new post on the blog, with the categories of those names chosen and saved. */
	private void newPostWithCategories(String... names) throws Exception {
		// Creates and saves a connection, fetches and confirms its categories, and opens its
		// posts. It then starts a post titled "Holiday", ticks the named categories and saves back
		// to the post form.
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
		for (String name : names) {
			// indexOf gives -1 for an unknown name, so each name must be one of the server's
			// categories.
			categories.setSelectedIndex(indexOf(categories, name), true);
		}
		main.commandAction(main.get_commandSave(), categories);
		waitFor(main.get_formBlog());
	}

	@Test
	public void categoriesAreFetchedStoredForTheConnectionAndListed() throws Exception {
		openConnections();
		int row = newConnection("Blog", "localhost:" + port, "admin", "secret");
		fetchCategories(row);
		List result = main.get_listGetCategoriesResult();
		assertEquals(3, result.size());
		assertTrue(indexOf(result, "News") >= 0 && indexOf(result, "Travel") >= 0);
		// The record id is looked up by list row, so this depends on the connections list and
		// SettingsStore sharing one order; the category list likewise matches CategoryStore's
		// order.
		int siteId = ((BlogSettings) new SettingsStore().sites.elementAt(row)).recordId;
		Category travel = (Category) new CategoryStore(siteId).categories.elementAt(indexOf(result, "Travel"));
		assertEquals("2", travel.categoryId);
		main.commandAction(main.get_commandOk(), result);
		waitFor(main.get_listConnections());
	}

	@Test
	public void postCategoriesListTheFetchedOnesWithThePostsOwnMarked() throws Exception {
		newPostWithCategories("News", "Travel");
		// The post keeps category ids, not names; sets are compared so that their order does not
		// matter.
		assertEquals(new HashSet<Object>(Arrays.asList("1", "2")), new HashSet<Object>(main.post.categories));
		main.commandAction(main.get_commandCategories(), main.get_formBlog());
		List categories = main.get_listCategories();
		waitFor(categories);
		assertEquals(3, categories.size());
		assertTrue(categories.isSelected(indexOf(categories, "News")));
		assertTrue(categories.isSelected(indexOf(categories, "Travel")));
		assertFalse(categories.isSelected(indexOf(categories, "Food")));
	}

	@Test
	public void sentPostReachesTheBlogWithItsCategoriesAndTheLocalCopyCanBeErased() throws Exception {
		newPostWithCategories("News", "Travel");
		main.commandAction(main.get_commandSend(), main.get_formBlog());
		waitFor(main.get_alertBlogErase());

		// Reaching the erase alert means the send succeeded, and the server now holds the single
		// post read here.
		Map<String, Object> sent = blog.posts.values().iterator().next();
		assertEquals("Holiday", sent.get("title"));
		assertEquals("...", sent.get("description"));
		assertEquals(Boolean.TRUE, sent.get("publish"));
		assertEquals(Boolean.FALSE, sent.get("mt_allow_comments"));
		assertEquals(new HashSet<Object>(Arrays.asList("1", "2")), new HashSet<Object>((Collection<?>) sent.get("categories")));
		Settings settings = new Settings();
		// A successful send raises the stored sentCount from 0 to 1 and records the connection
		// that was used.
		assertEquals(1, settings.sentCount);
		assertEquals(main.site.recordId, settings.selectedSiteId);

		// Yes deletes the local copy, so "Holiday" leaves the list; reopening the connections list
		// then selects the connection last sent to.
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
	public void aReplyWithoutContentLengthStillCountsAsSent() throws Exception {
		HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		chunked.createContext("/", exchange -> {
			InputStream request = exchange.getRequestBody();
			while (request.read() != -1) {}
			// With no length header, the client has to read the reply until the stream ends.
			exchange.sendResponseHeaders(200, 0); // 0: chunked, without Content-Length
			// A minimal XML-RPC success reply with one string value, enough for the send to count
			// as done.
			exchange.getResponseBody().write("<methodResponse><params><param><value><string>7</string></value></param></params></methodResponse>".getBytes("UTF-8"));
			exchange.close();
		});
		chunked.start();
		try {
			openConnections();
			openPosts(newConnection("Chunked", "localhost:" + chunked.getAddress().getPort(), "admin", "secret"));
			newPost("Holiday");
			main.commandAction(main.get_commandSend(), main.get_formBlog());
			waitFor(main.get_alertBlogErase());
		} finally {
			// Stopping in finally frees the port even when the wait fails.
			chunked.stop(0);
		}
	}

	@Test
	public void wrongPasswordShowsTheCategoriesErrorWithTheServersFault() throws Exception {
		openConnections();
		int row = newConnection("Blog", "localhost:" + port, "admin", "wrong");
		choose(main.get_listConnections(), row, main.get_commandCategories());
		waitFor(main.get_alertGetCategories());
		// error is private in BaseScreen, so reflection reads the text the wait screen paints: a
		// localized prefix, then the server's fault message.
		Field error = BaseScreen.class.getDeclaredField("error");
		error.setAccessible(true);
		assertEquals("Error... Wrong login or password", error.get(main.get_waitScreenGetCategories()));
		main.commandAction(main.get_commandCancel(), main.get_alertGetCategories());
		waitFor(main.get_listConnections());
	}

	@Test
	public void unreachableHostShowsTheSendError() throws Exception {
		openConnections();
		// A port freed just now has no listener, so the connection fails and the send alert is
		// shown.
		int row = newConnection("Gone", "localhost:" + freePort(), "admin", "secret");
		openPosts(row);
		newPost("Holiday");
		main.commandAction(main.get_commandSend(), main.get_formBlog());
		waitFor(main.get_alertBlogSend());
		// The failed send leaves the post stored; two records are what this case expects, and
		// Cancel returns to the unsent form.
		assertEquals(2, new PostStore().posts.size());
		main.commandAction(main.get_commandCancel(), main.get_alertBlogSend());
		waitFor(main.get_formBlog());
	}

}
