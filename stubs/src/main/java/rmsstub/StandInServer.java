package rmsstub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the program's REST server (the one RestAPI/RestAPIConnection talk to): HTTP on
 * 127.0.0.1, paths with or without the restRMS/ prefix, data held in memory and loaded from a seed
 * file. Start: port, then an optional seed file (default stubs/seed.json).
 */
public class StandInServer {
	private static final String PREFIX = "restRMS";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path seed = Path.of(args.length > 1 ? args[1] : "stubs/seed.json");
		HttpServer server = start(port, seed);
		System.out.println("Stand-in REST server on http://127.0.0.1:" + server.getAddress().getPort() + "/" + PREFIX + "/");
	}

	/** Starts a server with a fresh store loaded from seedFile; port 0 takes any free port. */
	public static HttpServer start(int port, Path seedFile) throws IOException {
		Api api = new Api(new Store(seedFile));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> handle(api, exchange));
		server.start();
		return server;
	}

	private static void handle(Api api, HttpExchange exchange) throws IOException {
		Api.Reply reply;
		try {
			String rawPath = exchange.getRequestURI().getRawPath();
			List<String> segments = new ArrayList<>();
			for (String s : rawPath.substring(1).split("/", -1)) {
				segments.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
			}
			if (!segments.isEmpty() && segments.get(0).equals(PREFIX)) {
				segments.remove(0);
			}
			Map<String, String> query = new LinkedHashMap<>();
			String rawQuery = exchange.getRequestURI().getRawQuery();
			if (rawQuery != null) {
				for (String pair : rawQuery.split("&")) {
					int eq = pair.indexOf('=');
					String name = eq < 0 ? pair : pair.substring(0, eq);
					String value = eq < 0 ? "" : pair.substring(eq + 1);
					query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
				}
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (api) {
				reply = api.handle(exchange.getRequestMethod(), segments, query, body);
			}
		} catch (RuntimeException | Error e) {
			e.printStackTrace();
			reply = new Api.Reply(500, "stand-in error: " + e);
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
		byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				reply.json ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
