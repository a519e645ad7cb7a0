// Stand-in for the app's data server, which can't be had here: an HTTP server on this machine that
// serves the zip files of one folder under /bmauploads/<name> and answers 404 for a name it
// doesn't hold. Start: java stubs/DataServer.java <folder> <port>; the app reaches it through the
// JVM's proxy settings http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DataServer {

	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/bmauploads/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/bmauploads/".length());
			File zip = new File(folder, name);
			if (name.isEmpty() || name.contains("/") || !zip.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, zip.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(zip.toPath(), out);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + server.getAddress().getPort());
	}
}
