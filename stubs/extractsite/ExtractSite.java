// Stand-in for the extract site, which cannot be reached here: a small server on this machine's
// loopback that answers the two pages the app asks for from a catalogue file, one video a line:
// id<TAB>title<TAB>file names, space-separated (a name holds its quality, as in 360p.mp4).
package extractsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ExtractSite {

	/** Serves the catalogue on loopback at port (0 for any free one) until stop(0) is called. */
	public static HttpServer start(int port, Path catalogue) throws IOException {
		Map<String, String[]> videos = new HashMap<>();
		for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
			String[] video = line.split("\t");
			if (video.length == 3) {
				videos.put(video[0], video);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// GET /video?v=<id>: a page titled with the video's title, or 404 for an unknown id.
		server.createContext("/video", exchange -> {
			String[] video = videos.get(id(exchange));
			answer(exchange, video == null ? 404 : 200,
					video == null ? "" : "<html><head><title>" + video[1] + "</title></head></html>");
		});
		// GET /extract?url=<page>: a link for each of the video's files, none for an unknown id.
		server.createContext("/extract", exchange -> {
			String[] video = videos.get(id(exchange));
			StringBuilder page = new StringBuilder("<html><body>");
			for (String file : video == null ? new String[0] : video[2].split(" ")) {
				page.append("<a href='https://").append(exchange.getRequestHeaders().getFirst("Host"))
						.append('/').append(video[0]).append('/').append(file).append("' >")
						.append(file).append("</a>\n");
			}
			answer(exchange, 200, page.append("</body></html>").toString());
		});
		server.start();
		return server;
	}

	/** What follows "v=" in the decoded query: the id, also when it stands in a page URL. */
	private static String id(HttpExchange exchange) {
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		return query.substring(query.indexOf("v=") + 2);
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
