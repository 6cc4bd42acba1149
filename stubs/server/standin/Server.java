package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's servers (forum, news portal, scores and odds, betting arena, avatars):
 * one small HTTP server on 127.0.0.1 (the address stubs/hosts gives) that answers every host name listed in stubs/hosts. Each area
 * registers its routes (host, path, query keys that must match) in its own class; answers are computed
 * from the request and the data set in stubs/data/, and what the app posts changes the state in memory.
 * Start: java -cp ... standin.Server  (port: -Dstandin.port, default 80).
 */
public class Server {

	/** One request as the handlers see it. */
	public static class Request {
		public String method, host, path;
		public Map<String, String> query = new LinkedHashMap<String, String>();
		public Map<String, String> form = new LinkedHashMap<String, String>();
		public Map<String, String> cookies = new LinkedHashMap<String, String>();
		public byte[] body = new byte[0];

		public String get(String key) {
			String v = form.get(key);
			return v != null ? v : query.get(key);
		}

		public String get(String key, String dflt) {
			String v = get(key);
			return v == null || v.length() == 0 ? dflt : v;
		}

		public int getInt(String key, int dflt) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (Exception e) {
				return dflt;
			}
		}
	}

	/** One answer. */
	public static class Response {
		public int status = 200;
		public String contentType = "text/plain; charset=utf-8";
		public byte[] body = new byte[0];
		public Map<String, String> headers = new LinkedHashMap<String, String>();

		public static Response text(String s) {
			Response r = new Response();
			r.body = s.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		public static Response json(Object json) {
			Response r = text(String.valueOf(json));
			r.contentType = "application/json; charset=utf-8";
			return r;
		}

		public static Response status(int status, String s) {
			Response r = text(s);
			r.status = status;
			return r;
		}
	}

	public interface Handler {
		Response handle(Request req) throws Exception;
	}

	private static class Route {
		String host, path;
		String[] match;
		Handler handler;
	}

	private static final List<Route> ROUTES = new ArrayList<Route>();
	/** When the server started: match times and clocks are relative to it. */
	public static final long START = System.currentTimeMillis();
	private static HttpServer server;

	/**
	 * Registers a handler for a host and path; each entry of match is "key=value" (the query or form must hold
	 * that value) or "key" (the key must be present). The route with the most match entries wins. A path ending
	 * in "*" matches every path that starts with the part before it (e.g. a folder of images).
	 */
	public static synchronized void route(String host, String path, Handler handler, String... match) {
		Route r = new Route();
		r.host = host;
		r.path = path;
		r.match = match;
		r.handler = handler;
		ROUTES.add(r);
	}

	static Route find(Request req) {
		Route best = null;
		for (Route r : ROUTES) {
			boolean prefix = r.path.endsWith("*") && req.path.startsWith(r.path.substring(0, r.path.length() - 1));
			if (!r.host.equalsIgnoreCase(req.host) || !(prefix || r.path.equalsIgnoreCase(req.path)))
				continue;
			boolean ok = true;
			for (String m : r.match) {
				int eq = m.indexOf('=');
				String v = req.get(eq < 0 ? m : m.substring(0, eq));
				if (v == null || (eq >= 0 && !v.equals(m.substring(eq + 1)))) {
					ok = false;
					break;
				}
			}
			if (ok && (best == null || r.match.length > best.match.length))
				best = r;
		}
		return best;
	}

	/** The folder of the data set. */
	public static File dataDir() {
		String dir = System.getProperty("standin.data");
		if (dir != null)
			return new File(dir);
		File f = new File("stubs/data");
		return f.isDirectory() ? f : new File("../stubs/data");
	}

	public static String readData(String name) {
		try {
			return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException("missing data file " + name, e);
		}
	}

	static Map<String, String> parseParams(String s, Map<String, String> into) {
		if (s == null || s.length() == 0)
			return into;
		for (String pair : s.split("&")) {
			if (pair.length() == 0)
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				into.put(k, v);
			}
		}
		return into;
	}

	static void serve(HttpExchange ex) throws IOException {
		// the driver's "network off": no request reaches a server; each connection is dropped unanswered
		if (Boolean.getBoolean("standin.offline")) {
			ex.close();
			return;
		}
		Request req = new Request();
		req.method = ex.getRequestMethod();
		String host = ex.getRequestHeaders().getFirst("Host");
		req.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		req.path = ex.getRequestURI().getPath();
		parseParams(ex.getRequestURI().getRawQuery(), req.query);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		req.body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			parseParams(new String(req.body, StandardCharsets.UTF_8), req.form);
		List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
		if (cookieHeaders != null)
			for (String c : cookieHeaders)
				for (String part : c.split(";")) {
					int eq = part.indexOf('=');
					if (eq > 0)
						req.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
				}
		Response res;
		if (Boolean.getBoolean("standin.portal")) {
			// the driver's "network portal": a Wi-Fi that wants a sign-in answers every request with its own page
			res = Response.text("<html><body>Sign in to use this Wi-Fi</body></html>");
			res.contentType = "text/html; charset=utf-8";
		} else {
			try {
				Route r = find(req);
				res = r == null ? Response.status(404, "no route") : r.handler.handle(req);
			} catch (Exception e) {
				e.printStackTrace();
				res = Response.status(500, String.valueOf(e));
			}
		}
		if (Boolean.getBoolean("standin.log"))
			System.err.println("[standin] " + req.method + " " + req.host + ex.getRequestURI() + " -> " + res.status);
		ex.getResponseHeaders().set("Content-Type", res.contentType);
		for (Map.Entry<String, String> h : res.headers.entrySet())
			ex.getResponseHeaders().add(h.getKey(), h.getValue());
		ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(res.body);
		out.close();
	}

	/** The address the app's host names point at: the first entry of the hosts file the JVM uses, else 127.0.0.1. */
	static String bindAddress() {
		String file = System.getProperty("jdk.net.hosts.file");
		if (file != null)
			try {
				for (String line : Files.readAllLines(new File(file).toPath())) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#"))
						return line.split("\\s+")[0];
				}
			} catch (IOException e) {
				// fall back below
			}
		return "127.0.0.1";
	}

	/** Starts the server once; true when this call started it, false when the port already answers. */
	public static synchronized boolean start() throws IOException {
		if (server != null)
			return false;
		Areas.register();
		int port = Integer.getInteger("standin.port", 80);
		try {
			server = HttpServer.create(new InetSocketAddress(bindAddress(), port), 50);
		} catch (BindException e) {
			return false;
		}
		server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return true;
	}

	public static void main(String[] args) throws Exception {
		if (!start()) {
			System.err.println("standin: port already in use");
			System.exit(1);
		}
		System.err.println("standin: listening on " + bindAddress() + ":" + Integer.getInteger("standin.port", 80));
		Thread.currentThread().join();
	}
}
