/*
 * Stand-in for the quiz's high-score server (a game's server, not rebuilt here), on the JDK's own
 * HTTP server. It keeps the table in memory: one row per player id, with the latest name and the
 * highest score sent, so the 0.0 that every launch sends never wipes a better score.
 *   GET /submit?name=N&score=S&id=I   records a score (values URL-encoded)
 *   GET /scores                       the table, best first, a line "name<TAB>score" a player
 * Start: java stubs/scoreserver/ScoreServer.java [port]   (8765 unless a port is given)
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ScoreServer {

	static final Map<String, String> names = new HashMap<>();
	static final Map<String, Double> bestScores = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/submit", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
			String id = query.get("id");
			synchronized (bestScores) {
				names.put(id, query.get("name"));
				bestScores.merge(id, Double.parseDouble(query.get("score")), Math::max);
			}
			answer(exchange, "OK\n");
		});
		server.createContext("/scores", exchange -> {
			StringBuilder table = new StringBuilder();
			synchronized (bestScores) {
				bestScores.entrySet().stream()
						.sorted(Map.Entry.<String, Double>comparingByValue().reversed())
						.forEach(row -> table.append(names.get(row.getKey())).append('\t').append(row.getValue()).append('\n'));
			}
			answer(exchange, table.toString());
		});
		server.start();
		System.out.println("High-score server on port " + port);
	}

	static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
