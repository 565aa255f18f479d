// Stand-in for the ad network's wall API server at games-service.example (not part of this project).
// Answers POST/GET form parameters with JSON:
//   /api/getApplicationList  the data file as is ({"response":[{"applicationId","bundleId","disableFlag","urlScheme"}]})
//   /api/bootNotify, /api/conversion  {"response":{"uiid":"<uiid sent, or a new one>"}}
// Records every request (path, parameters, headers with lower-case names) for tests.
package standin.gamesservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GamesServiceStandIn implements HttpHandler {

	public static class Request {
		public final String path;
		public final Map<String, String> params;
		public final Map<String, String> headers;

		Request(String path, Map<String, String> params, Map<String, String> headers) {
			this.path = path;
			this.params = params;
			this.headers = headers;
		}
	}

	private final HttpServer server;
	private final File dataFile;
	private final List<Request> requests = new ArrayList<Request>();
	private volatile int status = 200;

	public GamesServiceStandIn(int port, File dataFile) throws IOException {
		this.dataFile = dataFile;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/api/", this);
	}

	public static GamesServiceStandIn start(int port, File dataFile) throws IOException {
		GamesServiceStandIn s = new GamesServiceStandIn(port, dataFile);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	/** HTTP status of the following API answers (200 by default). */
	public void setStatus(int status) {
		this.status = status;
	}

	public synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	public synchronized List<Request> requests(String path) {
		List<Request> found = new ArrayList<Request>();
		for (Request r : requests) {
			if (r.path.equals(path)) found.add(r);
		}
		return found;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> params = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), params);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		Map<String, String> headers = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		synchronized (this) {
			requests.add(new Request(path, params, headers));
		}
		int code = status;
		String body = "";
		if (code == 200) {
			if (path.equals("/api/getApplicationList")) {
				try {
					body = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
				} catch (IOException e) {
					code = 500;
				}
			} else if (path.equals("/api/bootNotify") || path.equals("/api/conversion")) {
				String uiid = params.get("uiid");
				if (uiid == null || uiid.isEmpty()) uiid = UUID.randomUUID().toString();
				body = "{\"response\":{\"uiid\":\"" + uiid.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
			} else {
				code = 404;
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Usage: GamesServiceStandIn <port> <data file> */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}
}
