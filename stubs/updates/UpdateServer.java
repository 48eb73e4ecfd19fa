/*
 * Stand-in for the app's update server (the host that IndexAct asks at start), which can't be had here.
 * It answers GET /more/matchversion?device=NAME with {"version","desc","url"} of the newest release that
 * its releases file holds for that device, and 404 for a device that it has none for. The app reaches it
 * through its HTTP client's proxy setting, so the request keeps the app's own URL.
 *
 * Releases file: one release a line, tab-separated: device, version, url, desc. It is read at each request.
 * Start: java stubs/updates/UpdateServer.java RELEASES_FILE [PORT]   (port 0 or none: any free port)
 */
package updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {
	private final HttpServer server;
	private final Path releases;

	public UpdateServer(Path releases, int port) throws IOException {
		this.releases = releases;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/more/matchversion", this::matchVersion);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void matchVersion(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String device = query != null && query.startsWith("device=") ? query.substring(7) : "";
		String[] newest = null;
		for (String line : Files.readAllLines(releases, StandardCharsets.UTF_8)) {
			String[] release = line.split("\t", 4);
			if (release.length == 4 && release[0].equals(device)
					&& (newest == null || Integer.parseInt(release[1]) > Integer.parseInt(newest[1]))) {
				newest = release;
			}
		}
		byte[] body;
		if (newest == null) {
			body = "no release".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(404, body.length);
		} else {
			body = ("{\"version\":\"" + json(newest[1]) + "\",\"desc\":\"" + json(newest[3]) + "\",\"url\":\"" + json(newest[2]) + "\"}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
		}
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static void main(String[] args) throws IOException {
		UpdateServer server = new UpdateServer(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("update server on 127.0.0.1:" + server.port());
	}
}
