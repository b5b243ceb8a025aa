/*
 * Runs XmlWriter and XmlReader on small XML-RPC snippets held in memory as UTF-8. The writer must
 * escape markup characters in text but write the output of writeChars unchanged. The reader must
 * step through a methodResponse event by event, skip the declaration and whitespace, and decode
 * entities and character references. It must throw XmlParseException when the input is not what
 * require or readText asks for. The values returned by next are compared with 1 at the end of
 * input, 2 at a start tag and 3 at an end tag.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The XML that BlogClient writes and reads.
 */
public class XmlTest {

	@Test
	public void writerEscapesTextButNotRawChars() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlWriter writer = new XmlWriter();
		writer.setOutput(out, "UTF-8");
		writer.startTag(null, "methodCall");
		writer.startTag(null, "string");
		writer.text("a<b> & Ё");
		writer.endTag(null, "string");
		// With offset 1 and length 2, this writes "<&" from "x<&y" as is, with no escaping.
		writer.writeChars("x<&y".toCharArray(), 1, 2);
		writer.endTag(null, "methodCall");
		writer.flush();
		// Only <, > and & are replaced, Ё goes out as plain UTF-8, and no XML declaration is
		// written.
		assertEquals("<methodCall><string>a&lt;b&gt; &amp; Ё</string><&</methodCall>", new String(out.toByteArray(), "UTF-8"));
	}

	private static XmlReader reader(String xml) throws Exception {
		XmlReader reader = new XmlReader();
		reader.setInput(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");
		return reader;
	}

	@Test
	public void readerPassesOverTheDeclarationAndWhiteSpaceAndDecodesText() throws Exception {
		XmlReader reader = reader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<methodResponse>\n <params>"
				+ "<param><value><string>a &amp; &lt;b&gt; &#1025;&#x451;</string></value></param>"
				+ "<param><value><string/></value></param></params>\n</methodResponse>\n");
		// The declaration and the newlines before the root are passed over, so the first event is
		// the methodResponse start tag.
		assertEquals(2, reader.next());
		reader.require(2, null, "methodResponse");
		assertEquals(2, reader.next());
		assertEquals("params", reader.name);
		// These two calls pass the param and value start tags, so the next event is the string
		// start tag.
		reader.next();
		reader.next();
		assertEquals(2, reader.next());
		// The decimal &#1025; and hex &#x451; references are decoded too, and readText also takes
		// the closing string tag, since the next event is already the end of value.
		assertEquals("a & <b> Ёё", reader.readText());
		assertEquals(3, reader.next());
		assertEquals("value", reader.name);
		// These pass the end of param and the start tags of the second param and its value.
		reader.next();
		reader.next();
		reader.next();
		assertEquals(2, reader.next());
		// The empty element <string/> reads as an empty string and is again followed by the end of
		// value.
		assertEquals("", reader.readText());
		assertEquals(3, reader.next());
		assertEquals("value", reader.name);
		reader.next();
		reader.next();
		// After the ends of param and params, the whitespace before </methodResponse> is skipped,
		// and the trailing newline does not stop next from reporting the end of input.
		assertEquals(3, reader.next());
		assertEquals("methodResponse", reader.name);
		assertEquals(1, reader.next());
	}

	@Test
	public void readerRefusesWhatItWasNotAskedFor() throws Exception {
		XmlReader reader = reader("<methodResponse><value><int>1</int></value>&bad;");
		reader.next();
		try {
			// require throws when the current start tag is not the one asked for.
			reader.require(2, null, "fault");
			fail();
		} catch (XmlParseException expected) {
		}
		reader.next();
		try {
			// The element reached here holds an int element rather than text, so readText refuses
			// it.
			reader.readText();
			fail();
		} catch (XmlParseException expected) {
		}
		reader = reader("<string>&bad;</string>");
		reader.next();
		try {
			// An undefined entity inside text is refused instead of being passed through.
			reader.readText();
			fail();
		} catch (XmlParseException expected) {
		}
	}

}
