/*
 * Stub version server, standing in for the other-version list server, which can't be had here.
 * GET /get_otherversion_list answers the "name,url,package" triples of stubs/versions.txt (lines of
 * name,file,package; the first is the main version), each url pointing at that version's archive
 * on this server; GET /FILE answers the archive stubs/apk/FILE (a tiny package made by aapt from a
 * one-line manifest); anything else answers 404.
 * Start it from the project's root: java stubs/VersionServer.java [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VersionServer {
	/** The port of otherversion_list_url in src/main/res/values/strings.xml. */
	public static final int DEFAULT_PORT = 18642;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("Version server on http://localhost:" + port + "/get_otherversion_list");
	}

	public static HttpServer start(final int port) throws IOException {
		final File dir = new File("stubs");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body = null;
				if (path.equals("/get_otherversion_list")) {
					StringBuilder list = new StringBuilder();
					for (String line : Files.readAllLines(new File(dir, "versions.txt").toPath())) {
						String[] fields = line.split(",");
						if (fields.length == 3) {
							list.append(list.length() == 0 ? "" : ",").append(fields[0]).append(",http://localhost:")
									.append(port).append('/').append(fields[1]).append(',').append(fields[2]);
						}
					}
					body = list.toString().getBytes(StandardCharsets.UTF_8);
				} else {
					File apk = new File(dir, "apk/" + new File(path).getName());
					if (apk.isFile()) {
						body = Files.readAllBytes(apk.toPath());
					}
				}
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
