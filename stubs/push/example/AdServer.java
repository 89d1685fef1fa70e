/*
 * Stand-in for the ad server at http://push.example, which can't be had here: the JDK's HTTP
 * server on loopback. The app reaches it through -Dhttp.proxyHost/-Dhttp.proxyPort.
 * POST /Api/Adv/getAdv with bus_id: {"status":"1","data":{"img":...}} for a merchant in
 * ads.properties, else {"status":"0"}; GET /<image> serves an image named there.
 * Run: java stubs/push/example/AdServer.java PORT
 */
package push.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class AdServer {
	static final Path DIR = Path.of("stubs/push/example");

	public static HttpServer start(int port) throws IOException {
		Properties ads = new Properties();
		try (FileReader in = new FileReader(DIR.resolve("ads.properties").toFile())) {
			ads.load(in);
		}
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/Api/Adv/getAdv")) {
				String image = ads.getProperty(busId(exchange));
				send(exchange, "application/json", (image == null ? "{\"status\":\"0\"}"
						: "{\"status\":\"1\",\"data\":{\"img\":\"http://push.example/" + image + "\"}}")
						.getBytes(StandardCharsets.UTF_8));
			} else if (ads.containsValue(path.substring(1))) {
				send(exchange, "image/png", Files.readAllBytes(DIR.resolve(path.substring(1))));
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static String busId(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2 && parts[0].equals("bus_id")) {
				return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("ad server stand-in on 127.0.0.1:" + args[0]);
	}
}
