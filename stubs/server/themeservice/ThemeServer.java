// Stand-in for the app's theme web service (apps.example/ExtraApps/FloatingClock/appServices),
// which can't be reached from here: getAllThemes.php answers from the catalogue themes.tsv beside
// this folder, registerGcm.php keeps the registration ids it is sent, and images/ serves the
// themes' background and preview files. It listens on a loopback port; the app reaches it through
// the JVM settings http.proxyHost / http.proxyPort, so its requests carry absolute URIs.
package themeservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeServer {

	private static final File HOME = new File("stubs/server");
	private final HttpServer server;
	public final List<String> registeredIds = new ArrayList<>();

	public ThemeServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Sends the app's http:// requests in this JVM to this server. */
	public ThemeServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = form(exchange);
		File image = new File(HOME, "images/" + new File(path).getName());
		try {
			if (path.endsWith("/getAllThemes.php")) {
				answer(exchange, 200, "application/json", themesAfter(form.get("theme_id"), exchange).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/registerGcm.php")) {
				String regId = form.get("regId");
				if (regId == null || regId.isEmpty()) {
					answer(exchange, 400, "text/plain", "regId missing".getBytes(StandardCharsets.UTF_8));
				} else {
					synchronized (registeredIds) {
						registeredIds.add(regId);
					}
					answer(exchange, 200, "text/plain", "registered".getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.contains("/images/") && image.isFile()) {
				answer(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(image.toPath()));
			} else {
				answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Every catalogue theme whose id is greater than themeId, in id order; success "0" when none. */
	private JSONObject themesAfter(String themeId, HttpExchange exchange) throws Exception {
		int after = themeId == null || themeId.isEmpty() ? 0 : Integer.parseInt(themeId);
		String images = "http://" + exchange.getRequestHeaders().getFirst("Host")
				+ "/ExtraApps/FloatingClock/appServices/images/";
		JSONArray themes = new JSONArray();
		for (String line : Files.readAllLines(new File(HOME, "themes.tsv").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 5 || Integer.parseInt(f[0]) <= after) {
				continue;
			}
			themes.put(new JSONObject().put("id", f[0]).put("backimage", images + f[1])
					.put("preview", images + f[2]).put("style", f[3]).put("font", f[4]));
		}
		JSONObject result = new JSONObject().put("success", themes.length() > 0 ? "1" : "0");
		return themes.length() > 0 ? result.put("themes", themes) : result;
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
