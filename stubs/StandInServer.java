/*
 * Stand-in server, for trying the IDE on this machine: it is not the real sign-in service nor the
 * real file host, only a small replacement that answers the way the IDE's code reads them.
 *
 *   java stubs/StandInServer.java [port] [folder]      (defaults: 8089 and stubs/files)
 *
 * Start the IDE with -Dlogicide.server=http://localhost:<port> to point it here.
 * - POST /service/logicide/login: checks email and password against stubs/accounts.txt (one
 *   "email password" a line) and answers "OK|<token>", or "ERRO|AUTH" when they don't match. The
 *   token is derived from the account, so hashed=true with that token signs in again.
 * - GET /ide/<name>: the file <name> of the folder, or 404 when it is missing.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path folder = Path.of(args.length > 1 ? args[1] : "stubs/files");
		Path accounts = Path.of("stubs/accounts.txt");

		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/service/logicide/login", exchange -> {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String answer = "ERRO|AUTH";
			for (String line : Files.readAllLines(accounts)) {
				String[] account = line.trim().split("\\s+");
				if (account.length == 2 && account[0].equalsIgnoreCase(form.get("email"))) {
					String token = token(account[0], account[1]);
					String given = "true".equals(form.get("hashed")) ? token : account[1];
					if (given.equals(form.get("password"))) {
						answer = "OK|" + token;
					}
				}
			}
			send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/ide/", exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring("/ide/".length()));
			if (Files.isRegularFile(file)) {
				send(exchange, 200, Files.readAllBytes(file));
			} else {
				send(exchange, 404, "Arquivo não encontrado".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("Servidor substituto em http://localhost:" + port + ", arquivos em " + folder.toAbsolutePath());
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int pos = pair.indexOf('=');
			if (pos > 0) {
				form.put(pair.substring(0, pos), URLDecoder.decode(pair.substring(pos + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String token(String email, String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest((email.toLowerCase() + ":" + password).getBytes(StandardCharsets.UTF_8));
			return new BigInteger(1, digest).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
