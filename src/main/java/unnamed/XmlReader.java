package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A small pull parser: next() returns 2 at a start tag, 3 at an end tag, 4 at text and 1 at the
 * end of the document. The XML declaration and white space between tags are passed over.
 */
public final class XmlReader {

	/**
	 * Name of the current tag.
	 */
	public String name;

	private Reader reader;

	private int type = 0;

	/**
	 * The next character, already read; -2 when none is held.
	 */
	private int ahead = -2;

	/**
	 * Set at a start tag written as an empty element, so that next() returns its end tag.
	 */
	private boolean emptyElement = false;

	public final void setInput(InputStream input, String encoding) throws IOException {
		reader = new InputStreamReader(input, encoding);
	}

	private int peek() throws IOException {
		if (ahead == -2) ahead = reader.read();
		return ahead;
	}

	private int read() throws IOException {
		int c = peek();
		ahead = -2;
		return c;
	}

	public final int next() throws IOException, XmlParseException {
		if (emptyElement) {
			emptyElement = false;
			return type = 3;
		}
		while (true) {
			int c = peek();
			while (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
				read();
				c = peek();
			}
			if (c == -1) return type = 1;
			if (c != '<') {
				while (peek() != '<' && peek() != -1) read();
				return type = 4;
			}
			read();
			c = read();
			if (c == '?' || c == '!') {
				while (c != '>' && c != -1) c = read();
				continue;
			}
			type = 2;
			if (c == '/') {
				type = 3;
				c = read();
			}
			StringBuffer tag = new StringBuffer();
			while (c != '>' && c != '/' && c != ' ' && c != '\t' && c != '\r' && c != '\n' && c != -1) {
				tag.append((char) c);
				c = read();
			}
			name = tag.toString();
			int last = c;
			while (c != '>') {
				if (c == -1) throw new XmlParseException("Unexpected end of document in <" + name + ">");
				last = c;
				c = read();
			}
			emptyElement = (type == 2 && last == '/');
			return type;
		}
	}

	public final void require(int type, String namespace, String name) throws XmlParseException {
		if (this.type != type || (name != null && !name.equals(this.name))) {
			throw new XmlParseException("<" + name + "> expected, got: " + this.name);
		}
	}

	/**
	 * At a start tag: returns the element's text with its entities decoded and moves past its end
	 * tag.
	 */
	public final String readText() throws IOException, XmlParseException {
		String tag = name;
		StringBuffer text = new StringBuffer();
		if (emptyElement) {
			emptyElement = false;
			type = 3;
			return "";
		}
		int c;
		while ((c = read()) != '<') {
			if (c == -1) throw new XmlParseException("Unexpected end of document in <" + tag + ">");
			if (c == '&') {
				StringBuffer entity = new StringBuffer();
				while ((c = read()) != ';') {
					if (c == -1) throw new XmlParseException("Unexpected end of document in <" + tag + ">");
					entity.append((char) c);
				}
				text.append(decodeEntity(entity.toString()));
			} else {
				text.append((char) c);
			}
		}
		ahead = '<';
		if (next() != 3 || !tag.equals(name)) {
			throw new XmlParseException("</" + tag + "> expected, got: " + name);
		}
		return text.toString();
	}

	private static char decodeEntity(String entity) throws XmlParseException {
		if (entity.equals("amp")) return '&';
		if (entity.equals("lt")) return '<';
		if (entity.equals("gt")) return '>';
		if (entity.equals("quot")) return '"';
		if (entity.equals("apos")) return '\'';
		try {
			if (entity.startsWith("#x")) return (char) Integer.parseInt(entity.substring(2), 16);
			if (entity.startsWith("#")) return (char) Integer.parseInt(entity.substring(1));
		} catch (NumberFormatException ex) {
			// falls through to the error below
		}
		throw new XmlParseException("Unknown entity &" + entity + ";");
	}

}
