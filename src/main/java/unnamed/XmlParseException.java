/*
 * A checked exception carrying the message for XML that XmlReader cannot read.
 */
package unnamed;

public class XmlParseException extends Exception {

	public XmlParseException(String message) {
		super(message);
	}

}
