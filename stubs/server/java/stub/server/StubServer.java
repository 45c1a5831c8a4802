/*
 * Stand-in for the app's backend (and for the Sina Weibo, QQ and Baidu web APIs it calls): an
 * HTTP server on 127.0.0.1, port 80 (and TLS on 443 for the https hosts), routed by path only,
 * answering from the data set in stubs/server/data through Backend. Not the real service.
 *
 * Run: java -cp target/test-classes stub.server.StubServer [dataDir]
 * Settings: stub.server.port (80), stub.server.tlsPort (443, -1 = none), stub.server.data.
 * reload() starts again from the data set (tests call it before each test).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	/** Keystore (key and certificate for the https hosts) and its password, in the data folder. */
	static final String KEYSTORE = "stub.p12", KEYSTORE_PASSWORD = "stubpass";

	/** The address to listen on: the one that the hosts file gives the app's hosts. */
	static final String ADDRESS = System.getProperty("stub.server.address", "127.0.0.1");

	private final File dataDir;
	private volatile Backend backend;
	private HttpServer http;
	private HttpsServer https;
	private final ExecutorService workers = Executors.newFixedThreadPool(4);

	private StubServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		backend = new Backend(dataDir);
	}

	/** Forgets what was posted: the data set is read again. */
	public void reload() throws IOException {
		backend = new Backend(dataDir);
	}

	/** Starts on ADDRESS: httpPort (0 = any free port) and, when tlsPort >= 0, TLS on tlsPort. */
	public static StubServer start(File dataDir, int httpPort, int tlsPort) throws Exception {
		StubServer s = new StubServer(dataDir);
		HttpHandler h = s::handle;
		s.http = HttpServer.create(new InetSocketAddress(ADDRESS, httpPort), 50);
		s.http.createContext("/", h);
		s.http.setExecutor(s.workers);
		s.http.start();
		if (tlsPort >= 0) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(new File(dataDir, KEYSTORE))) {
				ks.load(in, KEYSTORE_PASSWORD.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			// The JDK's TLS classes take their curve parameters from the first security provider, once per JVM;
			// a test host may have put one first that lacks some curves (Robolectric's Conscrypt), so set them up without it.
			java.security.Provider first = java.security.Security.getProviders()[0];
			boolean lift = !first.getName().equals("SUN");
			if (lift) java.security.Security.removeProvider(first.getName());
			ssl.createSSLEngine();
			if (lift) java.security.Security.insertProviderAt(first, 1);
			s.https = HttpsServer.create(new InetSocketAddress(ADDRESS, tlsPort), 50);
			s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.https.createContext("/", h);
			s.https.setExecutor(s.workers);
			s.https.start();
		}
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		if (https != null) https.stop(0);
		workers.shutdown();
	}

	/** The backend's state, for a caller that runs the server in-process. */
	public Backend backend() {
		return backend;
	}

	public static void main(String[] args) throws Exception {
		File data = new File(args.length > 0 ? args[0] : System.getProperty("stub.server.data", "stubs/server/data"));
		StubServer s = start(data, Integer.getInteger("stub.server.port", 80), Integer.getInteger("stub.server.tlsPort", 443));
		System.out.println("stand-in server on " + ADDRESS + ":" + s.port() + (s.https != null ? " and TLS " + s.https.getAddress().getPort() : ""));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Backend.Req req = new Backend.Req(ex.getRequestURI().getPath());
			decodeForm(ex.getRequestURI().getRawQuery(), req.params);
			byte[] body = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
				body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
			}
			// Any body that is not multipart is parsed as a form whatever its Content-Type says,
			// so a JSON body such as {"a":1} has no & or = and arrives as one parameter named by
			// the whole text with an empty value.
			if (type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
			} else if (body.length > 0) {
				decodeForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
			}
			Object reply = backend.answer(req);
			byte[] out;
			if (reply instanceof byte[]) {
				out = (byte[]) reply;
				// Every byte-array reply is labelled image/png whatever its bytes hold, because
				// the content type is never worked out from the data.
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else if (reply instanceof Backend.Redirect) {
				ex.getResponseHeaders().set("Location", ((Backend.Redirect) reply).url);
				ex.sendResponseHeaders(302, -1);
				ex.close();
				return;
			} else if (reply == null) {
				out = "not found".getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(404, out.length);
				ex.getResponseBody().write(out);
				ex.close();
				return;
			} else {
				String text = reply instanceof String ? (String) reply : Json.write(reply);
				out = text.getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", (reply instanceof String && text.startsWith("<") ? "text/html" : "application/json") + "; charset=UTF-8");
			}
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			byte[] out = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toByteArray();
	}

	/**
	 * Decodes a=b&c=d into params. Percent escapes are UTF-8 bytes; raw characters arrive as
	 * ISO-8859-1 and are taken as bytes too, so raw UTF-8 decodes the same. Text that is no valid
	 * UTF-8 (a client that cut each char to one byte) is kept as those bytes, and Backend.same
	 * matches it against the data's values cut the same way.
	 */
	static void decodeForm(String raw, Map<String, String> into) {
		if (raw == null) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			// Form encoding lets a name repeat, but here only the first value of a name is kept,
			// and since the query is decoded before the body, a query value wins over a body field
			// of the same name.
			if (!into.containsKey(k)) into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				b.write(' ');
			} else if (c < 256) {
				b.write(c);
			} else {
				byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
		}
		byte[] bytes = b.toByteArray();
		String text = new String(bytes, StandardCharsets.UTF_8);
		return text.indexOf('\uFFFD') >= 0 ? new String(bytes, StandardCharsets.ISO_8859_1) : text;
	}

	/** Form fields of a multipart body go to params; the one file part to req.file. */
	private static void multipart(byte[] body, String boundary, Backend.Req req) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!m.find()) continue;
			if (headers.contains("filename=")) {
				// Each part with a filename overwrites req.file, so when a form carries several
				// files only the last one reaches the backend, and that part's file name and
				// content type are dropped.
				req.file = content.getBytes(StandardCharsets.ISO_8859_1);
			} else {
				req.params.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
