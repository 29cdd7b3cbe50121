// STAND-IN for the site's high-score CGI (a game's server), which is not here. It serves the files
// of the given folder and answers GET /cgi/addScoreP1.cgi?title=..&score=..&lang=..&name=.. with
// one line: 0 when that name already holds an equal or better score for that title, else the
// rank of the kept score. Run: java stubs/ScoreServer.java PORT web (binds to the loopback address)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ScoreServer {
	/** title -> (name as it arrives, URL-encoded -> best score) */
	private static final Map<String, Map<String, Integer>> BEST = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path root = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/cgi/addScoreP1.cgi", ex -> {
			int answer = addScore(ex.getRequestURI().getRawQuery());
			reply(ex, 200, "text/plain", (answer + "\n").getBytes(StandardCharsets.US_ASCII));
		});
		server.createContext("/", ex -> {
			Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				reply(ex, 200, URLConnection.guessContentTypeFromName(file.toString()), Files.readAllBytes(file));
			} else {
				reply(ex, 404, "text/plain", "Not Found\n".getBytes(StandardCharsets.US_ASCII));
			}
		});
		server.start();
		System.out.println("ScoreServer: http://localhost:" + port + "/index.html");
	}

	private static synchronized int addScore(String query) {
		Map<String, String> p = new HashMap<>();
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			p.put(pair.substring(0, i), pair.substring(i + 1));
		}
		int score = Integer.parseInt(p.get("score"));
		Map<String, Integer> best = BEST.computeIfAbsent(p.get("title"), title -> new HashMap<>());
		Integer old = best.get(p.get("name"));
		if (old != null && old >= score) {
			return 0;
		}
		best.put(p.get("name"), score);
		return 1 + (int) best.values().stream().filter(s -> s > score).count();
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
