/*
 * Saves Post, BlogSettings and Category records and reads them back through PostStore,
 * SettingsStore and CategoryStore. It checks that every field survives, that saving the same
 * object again updates its record instead of adding one, and that deleting a connection takes the
 * categories under its record id with it. It also checks that Settings.isRegistered refuses a
 * wrong code and a one-character e-mail.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import rendanex.HostTestCase;

/**
 * The records that the connection and post jobs store and read back, and the registration rule.
 */
public class RecordsTest extends HostTestCase {

	@Test
	public void postReadsBackEveryFieldAndCategoryAndASecondSaveReplacesIt() {
		Post post = new Post();
		post.title = "Trip";
		// This millisecond value exceeds the int range, so reading it back unchanged shows the
		// date is kept as a long.
		post.date = 1234567890000L;
		post.allowComments = true;
		post.visible = false;
		// The body mixes markup with Cyrillic text, so the round trip covers characters outside
		// ASCII.
		post.body = "<p>Сад</p>";
		post.categories.addElement("2");
		post.categories.addElement("5");
		post.setSentTime(3);
		assertTrue(post.save());
		post.title = "Trip again";
		assertTrue(post.save());

		// One post after two saves shows that the second save overwrote the first record.
		assertEquals(1, new PostStore().posts.size());
		Post read = (Post) new PostStore().posts.elementAt(0);
		assertEquals("Trip again", read.title);
		assertEquals(1234567890000L, read.date);
		assertTrue(read.allowComments);
		assertFalse(read.visible);
		assertEquals("<p>Сад</p>", read.body);
		assertEquals(3, read.sentTime);
		// Vector equality compares the elements in order, so "2" and "5" must come back in that
		// order.
		assertEquals(post.categories, read.categories);
		assertTrue(read.delete());
		assertEquals(0, new PostStore().posts.size());
	}

	@Test
	public void blogSettingsReadBackWithOnlyTheirOwnCategories() {
		BlogSettings site = new BlogSettings();
		site.title = "Blog";
		site.setHost(" Blog.Example:8080 ");
		site.setPath(" /rpc.php ");
		site.username = "admin";
		site.password = "secret";
		assertTrue(site.save());
		// A second, default connection makes the store hold two, so the lookup below must find the
		// right one.
		assertTrue(new BlogSettings().save());
		Category own = category(site.recordId, "7");
		// Category "8" is stored under a different blog id and must not show up among this site's
		// categories.
		category(site.recordId + 1, "8");

		BlogSettings read = (BlogSettings) new SettingsStore().sites.elementAt(0);
		// Store order is not relied on: if row 0 is not the saved site, row 1 is.
		if (read.recordId != site.recordId) read = (BlogSettings) new SettingsStore().sites.elementAt(1);
		assertEquals("Blog", read.title);
		// setHost trims and lower-cases, so " Blog.Example:8080 " becomes "blog.example:8080";
		// setPath at least trims the path.
		assertEquals("blog.example:8080", read.host);
		assertEquals("/rpc.php", read.path);
		assertEquals("admin", read.username);
		assertEquals("secret", read.password);
		assertEquals(1, read.categoryStore.categories.size());
		assertEquals(own.categoryId, ((Category) read.categoryStore.categories.elementAt(0)).categoryId);
		assertTrue(read.delete());
		// Deleting the site also removes category "7", which was stored under its record id.
		assertEquals(0, new CategoryStore(site.recordId).categories.size());
	}

	private static Category category(int siteId, String id) {
		Category category = new Category();
		category.blogId = siteId;
		category.categoryId = id;
		// All remaining text fields get the id as well, so each saved category has every field
		// filled.
		category.parentId = category.description = category.categoryName = category.htmlUrl = category.rssUrl = id;
		assertTrue(category.save());
		return category;
	}

	@Test
	public void wrongCodeOrTooShortEMailIsNotRegistered() {
		Settings settings = new Settings();
		assertFalse(settings.isRegistered());
		settings.registrationEmail = "user@mail.example";
		settings.registrationCode = "1234567890";
		assertFalse(settings.isRegistered());
		// the checksum of an e-mail shorter than two characters is 0
		settings.registrationEmail = "u";
		settings.registrationCode = "0";
		// The code "0" equals that checksum, yet the pair is still refused, so the one-character
		// e-mail fails on its length.
		assertFalse(settings.isRegistered());
	}

}
