// Stand-in for the app's data server, which can't be had here: an HTTPS server on this machine that
// serves the zip files of one folder under /bmauploads/<name> and answers 404 for a name it
// doesn't hold. It is reached as a proxy: the app's CONNECT to the server's host is relayed to it,
// and it shows a certificate for that host, made by the JDK's keytool and kept in the folder as
// dataserver.p12 (password "dataserver") for the client to trust. Start:
// java stubs/DataServer.java <folder> <port>; the app reaches it through the JVM's proxy settings
// https.proxyHost=127.0.0.1 and https.proxyPort=<port>, and trusts it with
// javax.net.ssl.trustStore=<folder>/dataserver.p12.
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DataServer {

	static final String HOST = "downloads.acmesoftworks.example";

	public static HttpsServer start(final File folder, final ServerSocket proxy) throws Exception {
		File keys = new File(folder, "dataserver.p12");
		if (!keys.isFile() && new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "dataserver", "-alias", "data",
				"-keyalg", "RSA", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST)
				.inheritIO().start().waitFor() != 0)
			throw new IOException("keytool failed");
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			store.load(in, "dataserver".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "dataserver".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		final HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/bmauploads/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/bmauploads/".length());
			File zip = new File(folder, name);
			if (name.isEmpty() || name.contains("/") || !name.endsWith(".zip") || !zip.isFile()) {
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
		Thread front = new Thread(() -> {
			while (!proxy.isClosed()) {
				try {
					Socket client = proxy.accept();
					new Thread(() -> relay(client, server.getAddress())).start();
				} catch (IOException e) {
					// closed
				}
			}
		});
		front.setDaemon(true);
		front.start();
		return server;
	}

	/** Answers the CONNECT request's header and then copies bytes both ways to the HTTPS server. */
	static void relay(Socket client, InetSocketAddress target) {
		try (Socket c = client; Socket back = new Socket(target.getAddress(), target.getPort())) {
			InputStream in = c.getInputStream();
			int last = 0, b;
			// the header ends with an empty line: \r\n\r\n
			while (last != 0x0d0a0d0a && (b = in.read()) >= 0)
				last = (last << 8) | b;
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
			Thread up = new Thread(() -> copy(in, back));
			up.start();
			copy(back.getInputStream(), c);
			up.join();
		} catch (Exception e) {
			// one side closed
		}
	}

	static void copy(InputStream in, Socket to) {
		try {
			in.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// one side closed
		}
	}

	public static void main(String[] args) throws Exception {
		ServerSocket proxy = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
		start(new File(args[0]), proxy);
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + proxy.getLocalPort());
	}
}
