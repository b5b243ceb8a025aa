/*
 * Stand-in for a blog server: a small MetaWeblog XML-RPC server for trying and testing the
 * MIDlet, on Apache XML-RPC 3.1.3. It serves metaWeblog.getCategories, metaWeblog.newPost and
 * mt.setPostCategories for one user, keeps the posts in memory and prints each post it stores.
 *
 * Start: java blogserver.MetaWeblogStub PORT USER PASSWORD CATEGORY...
 */
package blogserver;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.apache.xmlrpc.serializer.TypeSerializerImpl;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServer;
import org.apache.xmlrpc.webserver.WebServer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class MetaWeblogStub implements XmlRpcHandlerMapping, XmlRpcHandler {

	/** The stored posts by id; each holds the sent struct, "publish" and "categories". */
	public final Map<String, Map<String, Object>> posts = new LinkedHashMap<String, Map<String, Object>>();

	private final String user;
	private final String password;
	private final String[] categories;
	private final WebServer webServer;

	public MetaWeblogStub(int port, String user, String password, String[] categories) {
		this.user = user;
		this.password = password;
		this.categories = categories;
		webServer = new WebServer(port, InetAddress.getLoopbackAddress());
		final XmlRpcServer server = webServer.getXmlRpcServer();
		server.setHandlerMapping(this);
		// The client reads only typed values, so strings go out as <string>.
		server.setTypeFactory(new TypeFactoryImpl(server) {
			public TypeSerializer getSerializer(XmlRpcStreamConfig config, Object object) throws SAXException {
				if (!(object instanceof String)) {
					return super.getSerializer(config, object);
				}
				return new TypeSerializerImpl() {
					public void write(ContentHandler handler, Object value) throws SAXException {
						write(handler, "string", value.toString());
					}
				};
			}
		});
	}

	public void start() throws IOException {
		webServer.start();
	}

	public void stop() {
		webServer.shutdown();
	}

	public XmlRpcHandler getHandler(String method) {
		return this;
	}

	public synchronized Object execute(XmlRpcRequest request) throws XmlRpcException {
		String method = request.getMethodName();
		// Parameter 0, the blog id for getCategories and newPost, is never checked here, so every
		// blog id sees the same categories and posts, whereas the MetaWeblog API keys them by
		// blog.
		if (!user.equals(request.getParameter(1)) || !password.equals(request.getParameter(2))) {
			throw new XmlRpcException(403, "Wrong login or password");
		}
		if (method.equals("metaWeblog.getCategories")) {
			List<Map<String, String>> result = new ArrayList<Map<String, String>>();
			for (int i = 0; i < categories.length; i++) {
				Map<String, String> category = new LinkedHashMap<String, String>();
				category.put("categoryId", String.valueOf(i + 1));
				category.put("parentId", "0");
				category.put("description", categories[i]);
				category.put("categoryName", categories[i]);
				category.put("htmlUrl", "/category/" + (i + 1));
				category.put("rssUrl", "/category/" + (i + 1) + "/feed");
				result.add(category);
			}
			return result;
		} else if (method.equals("metaWeblog.newPost")) {
			String id = String.valueOf(posts.size() + 1);
			Map<String, Object> post = new LinkedHashMap<String, Object>((Map<String, Object>) request.getParameter(3));
			post.put("publish", request.getParameter(4));
			post.put("categories", new ArrayList<Object>());
			posts.put(id, post);
			System.out.println("post " + id + ": " + post);
			return id;
		} else if (method.equals("mt.setPostCategories")) {
			String id = (String) request.getParameter(0);
			Map<String, Object> post = posts.get(id);
			if (post == null) {
				throw new XmlRpcException(404, "No post " + id);
			}
			List<Object> ids = new ArrayList<Object>();
			// Only categoryId is kept from each struct, so an isPrimary flag, which the Movable
			// Type API accepts, is dropped.
			for (Object category : (Object[]) request.getParameter(3)) {
				ids.add(((Map<?, ?>) category).get("categoryId"));
			}
			post.put("categories", ids);
			System.out.println("post " + id + ": " + post);
			return Boolean.TRUE;
		}
		throw new XmlRpcException(400, "Unknown method " + method);
	}

	public static void main(String[] args) throws Exception {
		String[] categories = new String[args.length - 3];
		System.arraycopy(args, 3, categories, 0, categories.length);
		new MetaWeblogStub(Integer.parseInt(args[0]), args[1], args[2], categories).start();
		System.out.println("MetaWeblog stand-in on http://localhost:" + args[0] + "/xmlrpc.php, user " + args[1]);
	}

}
