/*
 * Stand-in ad server, not the real ad network. It listens on 127.0.0.1:80 (stubs/hosts points
 * ads.example there through -Djdk.net.hosts.file) and answers the SDK:
 * POST /SmartphoneServer/reveal.shtml with the next ad of the form's showType from stubs/ads.json
 * (banner and fullScreen one object in turn, preferring ads of the form's keyword; slide the whole
 * list), POST /SmartphoneServer/click.shtml by recording the aid, and GET of any file in stubs/www.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubAdServer {

	private static final File STUBS = new File("stubs");

	private static HttpServer server;
	private static JSONObject ads;
	private static final Map<String, Integer> turns = new HashMap<String, Integer>();

	/** the aids that click.shtml was sent, in order */
	public static final List<String> clicks = Collections.synchronizedList(new ArrayList<String>());
	/** the forms that reveal.shtml was sent, in order */
	public static final List<Map<String, String>> requests =
			Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		ads = new JSONObject(new String(Files.readAllBytes(new File(STUBS, "ads.json").toPath()),
				StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StubAdServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			if (path.equals("/SmartphoneServer/reveal.shtml")) {
				Map<String, String> form = readForm(exchange);
				requests.add(form);
				body = reveal(form).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/SmartphoneServer/click.shtml")) {
				clicks.add(readForm(exchange).get("aid"));
				body = "{}".getBytes(StandardCharsets.UTF_8);
			} else {
				File file = new File(new File(STUBS, "www"), new File(path).getName());
				if (!file.isFile()) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				body = Files.readAllBytes(file.toPath());
				type = Objects.requireNonNullElse(Files.probeContentType(file.toPath()),
						"application/octet-stream");
			}
			send(exchange, 200, type, body);
		} catch (Exception e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static synchronized String reveal(Map<String, String> form) throws Exception {
		String showType = form.get("showType");
		JSONArray list = ads.getJSONArray(showType);
		if (showType.equals("slide")) {
			return list.toString();
		}
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString("keyword").equals(form.get("keyword"))) {
				chosen.add(list.getJSONObject(i));
			}
		}
		if (chosen.isEmpty()) {
			for (int i = 0; i < list.length(); i++) {
				chosen.add(list.getJSONObject(i));
			}
		}
		int turn = turns.getOrDefault(showType, 0);
		turns.put(showType, turn + 1);
		return chosen.get(turn % chosen.size()).toString();
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
