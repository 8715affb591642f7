/*
 * start() reads data.json and the key store once, binds a free loopback port and runs an accept
 * loop on a daemon thread, serving each connection on its own thread. A plain request is answered
 * from its absolute URI. A CONNECT is acknowledged, the socket is wrapped in server-side TLS with
 * the loaded keys, and one inner request is read. answer() picks the body by host, path and the
 * "do" query parameter: JSON built from the data, a PNG from the images folder, or 404 when
 * nothing matches or the file is absent.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Security;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Replacement for the servers the app names, which can't be had here: tips-server.example (http:
 * app versions, tips, tip details and their images), apps.example (https: the other apps and
 * their icons) and graph.facebook.com (https: the pictures of the sign-in stand-in's account).
 * It answers each request from stubs/server/data.json by the request's parameters, serves the
 * images in stubs/server/images, and gives 404 for anything else. The app reaches it as the
 * JVM's http and https proxy (useAsProxy); https comes by CONNECT and is answered with the
 * self-signed certificate that certificate.sh makes with keytool.
 */
public class ReplacementServer implements Runnable {
	static final File HOME = new File("stubs/server");
	static final File KEY_STORE = new File("target/replacement-server/server.p12");

	private final ServerSocket serverSocket;
	private final JSONObject data;
	private final KeyManager[] keys;

	private ReplacementServer() throws Exception {
		data = new JSONObject(read(new File(HOME, "data.json")));
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEY_STORE)) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore, "changeit".toCharArray());
		keys = factory.getKeyManagers();
		serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	/**
	 * Starts the server on a free loopback port.
	 */
	public static ReplacementServer start() throws Exception {
		ReplacementServer server = new ReplacementServer();
		Thread thread = new Thread(server, "replacement-server");
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	/**
	 * Makes this server the JVM's http and https proxy.
	 */
	public void useAsProxy() {
		String port = String.valueOf(serverSocket.getLocalPort());
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
		}
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				}).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			String[] request = readHead(in);
			if (request[0].equals("CONNECT")) {
				String host = request[1].split(":")[0];
				socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
						.getBytes(StandardCharsets.US_ASCII));
				// Robolectric may put Conscrypt first among the JVM's providers; SunJSSE's server
				// side then fails, so the TLS of the provider in force is taken at each request.
				SSLContext context = Security.getProvider("Conscrypt") != null
						? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
				context.init(keys, null, null);
				SSLSocket secure = (SSLSocket) context.getSocketFactory().createSocket(socket, host, 443, true);
				secure.setUseClientMode(false);
				String[] inner = readHead(secure.getInputStream());
				answer(secure.getOutputStream(), host, URI.create(inner[1]));
				secure.close();
			} else {
				URI uri = URI.create(request[1]);
				answer(socket.getOutputStream(), uri.getHost(), uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Reads the request line and headers, and skips the body; returns the method and the target.
	 */
	private static String[] readHead(InputStream in) throws IOException {
		String[] request = readLine(in).split(" ");
		int length = 0;
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		for (int i = 0; i < length; i++) {
			in.read();
		}
		return request;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0) {
				throw new IOException("connection closed in a request's head");
			}
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString("ISO-8859-1");
	}

	private void answer(OutputStream out, String host, URI uri) throws IOException, JSONException {
		String path = uri.getPath();
		Map<String, String> query = parseQuery(uri.getRawQuery());
		String action = String.valueOf(query.get("do"));
		Object body = null;
		if (host.equals("tips-server.example") && path.equals("/applications/action.php")
				&& action.equals("getApplications_version")) {
			String version = data.getJSONObject("versions").optString(String.valueOf(query.get("app_id")), null);
			body = version == null ? null : new JSONObject().put("version", version);
		} else if (host.equals("tips-server.example") && path.equals("/facebooktips/index.php")
				&& action.equals("get_tips")) {
			body = new JSONObject().put("Tips", listTips());
		} else if (host.equals("tips-server.example") && path.equals("/facebooktips/index.php")
				&& action.equals("get_tips_detail")) {
			body = tipDetail(String.valueOf(query.get("title_id")));
		} else if (host.equals("apps.example") && path.equals("/applications/action.php")
				&& action.equals("getApplications_new")) {
			body = new JSONObject().put("apps", data.getJSONArray("apps"));
		} else if ((host.equals("tips-server.example") || host.equals("apps.example"))
				&& path.startsWith("/images/")) {
			body = new File(HOME, "images/" + new File(path).getName());
		} else if (host.equals("graph.facebook.com") && path.matches("/\\d+/picture")
				&& isAccountId(path.split("/")[1])) {
			body = new File(HOME, "images/picture.png");
		}
		if (body instanceof File && !((File) body).isFile()) {
			body = null;
		}
		byte[] content;
		String type = "application/json";
		if (body == null) {
			content = "Not found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		} else if (body instanceof File) {
			content = Files.readAllBytes(((File) body).toPath());
			type = "image/png";
		} else {
			content = body.toString().getBytes(StandardCharsets.UTF_8);
		}
		// Each connection carries one request and is closed after the answer, so a client has to
		// reconnect for every request.
		String head = "HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: "
				+ type + "\r\nContent-Length: " + content.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(content);
		out.flush();
	}

	private JSONArray listTips() throws JSONException {
		JSONArray tips = data.getJSONArray("tips");
		JSONArray list = new JSONArray();
		for (int i = 0; i < tips.length(); i++) {
			JSONObject tip = tips.getJSONObject(i);
			list.put(new JSONObject().put("name", tip.get("name"))
					.put("tip_master_id", tip.get("tip_master_id"))
					.put("image_count", tip.get("image_count")));
		}
		return list;
	}

	private JSONObject tipDetail(String id) throws JSONException {
		JSONArray tips = data.getJSONArray("tips");
		for (int i = 0; i < tips.length(); i++) {
			JSONObject tip = tips.getJSONObject(i);
			if (tip.getString("tip_master_id").equals(id)) {
				return new JSONObject().put("ResponseCode", "1").put("TipsDetail", tip.get("details"));
			}
		}
		return new JSONObject().put("ResponseCode", "0");
	}

	/**
	 * The account is the sign-in stand-in's: the file that "simplefb.account" names, or
	 * stubs/account.json.
	 */
	private static boolean isAccountId(String id) throws IOException, JSONException {
		File file = new File(System.getProperty("simplefb.account", "stubs/account.json"));
		if (!file.isFile()) {
			return false;
		}
		JSONObject account = new JSONObject(read(file));
		JSONArray friends = account.getJSONArray("friends");
		boolean found = id.equals(account.getString("id"));
		for (int i = 0; i < friends.length(); i++) {
			found |= id.equals(friends.getJSONObject(i).getString("id"));
		}
		return found;
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] parts = pair.split("=", 2);
				values.put(URLDecoder.decode(parts[0], "UTF-8"),
						parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
			}
		}
		return values;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
