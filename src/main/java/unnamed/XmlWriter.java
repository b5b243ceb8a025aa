/*
 * Writes XML through a writer that setOutput must create before any other call. Tags are written
 * bare, with no attributes or namespace. Only text() escapes characters, and output may stay
 * buffered until flush.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes XML elements and escaped text to a stream.
 */
public final class XmlWriter {

	private Writer writer;

	public final void setOutput(OutputStream output, String encoding) throws IOException {
		writer = new OutputStreamWriter(output, encoding);
	}

	/**
	 * The namespace argument is ignored; only the name is written.
	 */
	public final void startTag(String namespace, String name) throws IOException {
		writer.write('<');
		writer.write(name);
		writer.write('>');
	}

	public final void endTag(String namespace, String name) throws IOException {
		writer.write("</");
		writer.write(name);
		writer.write('>');
	}

	/**
	 * Quotes are left as they are, which suits element content; "a<b & c" becomes "a&lt;b &amp;
	 * c".
	 */
	public final void text(String text) throws IOException {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&') {
				writer.write("&amp;");
			} else if (c == '<') {
				writer.write("&lt;");
			} else if (c == '>') {
				writer.write("&gt;");
			} else {
				writer.write(c);
			}
		}
	}

	/**
	 * Writes the characters as they are, without escaping.
	 */
	public final void writeChars(char[] buffer, int offset, int length) throws IOException {
		writer.write(buffer, offset, length);
	}

	public final void flush() throws IOException {
		writer.flush();
	}

}
