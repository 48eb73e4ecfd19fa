/*
 * Stand-in for the app's update server (the host that IndexAct asks at start over HTTPS), which can't be had
 * here. It answers GET /more/matchversion?device=NAME with {"version","desc","url"} of the newest release
 * that its releases file holds for that device, and 404 for a device that it has none for. The app reaches
 * it through its HTTP client's proxy setting: the client asks it to CONNECT to the app's own host, and it
 * answers that tunnel itself over TLS with the key and certificate of its key store, so the request keeps
 * the app's own URL and the client checks that certificate as it would the real server's.
 *
 * Releases file: one release a line, tab-separated: device, version, url, desc. It is read at each request.
 * Key store: PKCS12, whose certificate names the app's update host (the build makes target/updates.p12,
 * password "updates", and the tests trust it).
 * Start: java stubs/updates/UpdateServer.java RELEASES_FILE PORT KEY_STORE PASSWORD   (port 0: any free port)
 */
package updates;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class UpdateServer {
	private final ServerSocket server;
	private final SSLContext tls;
	private final Path releases;

	public UpdateServer(Path releases, int port, Path keyStore, char[] password) throws IOException, GeneralSecurityException {
		this.releases = releases;
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, password);
		tls = SSLContext.getInstance("TLS");
		tls.init(managers.getKeyManagers(), null, null);
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(this::accept).start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Opens the tunnel that the client asks for, then answers the request that comes through it over TLS. */
	private void serve(Socket socket) {
		try (Socket plain = socket) {
			if (!head(plain.getInputStream()).startsWith("CONNECT ")) {
				respond(plain.getOutputStream(), "405 Method Not Allowed", "text/plain", "CONNECT only");
				return;
			}
			plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, plain.getPort(), false)) {
				secure.setUseClientMode(false);
				String[] request = head(secure.getInputStream()).split(" ");
				matchVersion(request.length > 1 ? request[1] : "", secure.getOutputStream());
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private void matchVersion(String target, OutputStream out) throws IOException {
		if (!target.startsWith("/more/matchversion")) {
			respond(out, "404 Not Found", "text/plain", "not found");
			return;
		}
		String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
		String device = query.startsWith("device=") ? query.substring(7) : "";
		String[] newest = null;
		for (String line : Files.readAllLines(releases, StandardCharsets.UTF_8)) {
			String[] release = line.split("\t", 4);
			if (release.length == 4 && release[0].equals(device)
					&& (newest == null || Integer.parseInt(release[1]) > Integer.parseInt(newest[1]))) {
				newest = release;
			}
		}
		if (newest == null) {
			respond(out, "404 Not Found", "text/plain", "no release");
		} else {
			respond(out, "200 OK", "application/json; charset=utf-8",
					"{\"version\":\"" + json(newest[1]) + "\",\"desc\":\"" + json(newest[3]) + "\",\"url\":\"" + json(newest[2]) + "\"}");
		}
	}

	private static void respond(OutputStream out, String status, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	/** Reads a request's head, up to its empty line, and returns its first line. */
	private static String head(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			head.write(b);
			if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
				break;
			}
		}
		String text = head.toString(StandardCharsets.US_ASCII);
		return text.contains("\r\n") ? text.substring(0, text.indexOf("\r\n")) : text;
	}

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		UpdateServer server = new UpdateServer(Paths.get(args[0]), Integer.parseInt(args[1]), Paths.get(args[2]), args[3].toCharArray());
		System.out.println("update server on 127.0.0.1:" + server.port());
	}
}
