package unnamed;

/**
 * A fault returned by the server, or a response that could not be read.
 */
public class XmlRpcException extends Exception {

	public int code;

	public XmlRpcException(int code, String message) {
		super(message);
		this.code = code;
	}

	public XmlRpcException(XmlParseException ex) {
		super(ex.getMessage());
	}

}
