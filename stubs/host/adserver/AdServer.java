// Stand-in for the ad server behind Cons.REQUEST_URL and Cons.TYPE000_0_URL, on 127.0.0.1 port 80 (the
// hosts file stubs/hosts maps the URLs' host names here). It answers each sid with its ad from
// ads.properties, each ad's Url with the landing URL, and /ad/images/ with the PNG files beside it.
// Run from the project's root: java stubs/host/adserver/AdServer.java
package adserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class AdServer {
	private static final Path DIR = Path.of("stubs/host/adserver");

	/** The headers of the last request it answered. */
	public static volatile Headers lastHeaders;

	public static void main(String[] args) throws IOException {
		start();
	}

	public static HttpServer start() throws IOException {
		Properties ads = new Properties();
		try (Reader in = Files.newBufferedReader(DIR.resolve("ads.properties"))) {
			ads.load(in);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			lastHeaders = exchange.getRequestHeaders();
			URI uri = exchange.getRequestURI();
			String path = uri.getPath();
			byte[] body = null;
			String type = "application/json; charset=UTF-8";
			if (path.startsWith("/ad/images/")) {
				Path image = DIR.resolve(Path.of(path).getFileName().toString());
				if (image.toString().endsWith(".png") && Files.isRegularFile(image)) {
					body = Files.readAllBytes(image);
					type = "image/png";
				}
			} else {
				String sid = uri.getQuery() == null ? "" : uri.getQuery().replaceFirst("^sid=", "");
				String answer = ads.getProperty((path.endsWith("/click.jsp") ? "click." : "") + sid);
				if (answer != null) body = answer.getBytes(StandardCharsets.UTF_8);
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
