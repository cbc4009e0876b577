/*
 * Stand-in for the shop server that the game loads its product list from, which can't be had
 * here. It serves the files of a folder over HTTP on 127.0.0.1, by the last part of the request
 * path, and answers 401 unless the request carries Basic credentials for the given user:password.
 * The game reaches it through the proxy settings -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Run: java stubs/shop/server/ShopServer.java PORT USER:PASSWORD FOLDER
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

public class ShopServer {
	/** Port 0 takes a free one: getAddress().getPort() tells which. */
	public static HttpServer start(int port, String userpass, Path folder) throws IOException {
		String credentials = "Basic " + Base64.getEncoder().encodeToString(userpass.getBytes(StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Path file = folder.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
			int status = 404;
			byte[] body = new byte[0];
			if (!credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				status = 401;
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"shop\"");
			} else if (Files.isRegularFile(file)) {
				status = 200;
				body = Files.readAllBytes(file);
			}
			exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], Paths.get(args[2]));
		System.out.println("shop server on 127.0.0.1:" + args[0]);
	}
}
