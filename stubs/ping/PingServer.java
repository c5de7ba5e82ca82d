// Stand-in for the app's update and cross-promotion server (the ping URL in MainActivity names a
// host that does not exist here). Not part of the app's build: run it on its own with
// `java stubs/ping/PingServer.java [port]` (port 0 takes a free one) and point the app's JVM at it
// with the standard proxy settings -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Answers GET requests for the ping URL's path with the JSON in ping.json beside this file
 * (status, in_control, update_url, big_ad_interval, neitui_list), read afresh for each request;
 * any other path gets 404. Listens on the loopback address and prints the port it listens on.
 */
public class PingServer {

	static final String PING_PATH = "/gonglue_xilie/ping.php";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path answer = Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/ping/PingServer.java"))
				.toAbsolutePath().resolveSibling("ping.json");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Through a proxy the request line holds the whole URL; the context matches its path.
		server.createContext("/", exchange -> answer(exchange, answer));
		server.start();
		System.out.println("PingServer listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	private static void answer(HttpExchange exchange, Path answer) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean ping = "GET".equals(exchange.getRequestMethod()) && PING_PATH.equals(path);
		byte[] body = ping ? Files.readAllBytes(answer) : new byte[0];
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
				+ (ping ? 200 : 404));
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(ping ? 200 : 404, ping ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
