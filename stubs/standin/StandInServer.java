// Stand-in for the game's config and ad servers: an HTTP server on loopback that answers each
// path with the reply set for it (404 for others) and keeps the bodies that it received.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
	private final HttpServer server;
	private final Map<String, byte[]> replies = new ConcurrentHashMap<>();
	private final Map<String, List<String>> bodies = new ConcurrentHashMap<>();

	public StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void reply(String path, String text) {
		reply(path, text.getBytes(StandardCharsets.UTF_8));
	}

	public void reply(String path, byte[] bytes) {
		replies.put(path, bytes);
	}

	/** The bodies received on path so far, oldest first. */
	public synchronized List<String> bodies(String path) {
		return new ArrayList<>(bodies.getOrDefault(path, new ArrayList<>()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(body);
		}
		synchronized (this) {
			bodies.computeIfAbsent(path, p -> new ArrayList<>()).add(body.toString(StandardCharsets.UTF_8));
		}
		byte[] reply = replies.get(path);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (reply != null) {
				out.write(reply);
			}
		}
	}
}
