package br.com.weltedor.logicide;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.LoginFrame;
import br.com.weltedor.logicide.ui.MainFrame;
import br.com.weltedor.logicide.ui.Result;
import br.com.weltedor.logicide.ui.actions.RunAction;

/**
 * The program as a user starts it, signed in against a small HTTP endpoint of the tests that
 * stands for the sign-in service and the file host.
 */
final class App {

	static final String EMAIL = "aluno@exemplo.com.br";
	static final String PASSWORD = "senha123";
	static final String TOKEN = "tok-123";

	/**
	 * Files the endpoint serves under /ide/, by name; a missing name answers 404.
	 */
	static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/**
	 * The last sign-in form the endpoint received.
	 */
	static volatile String lastLogin;

	private static HttpServer server;

	static synchronized void startServer() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/service/logicide/login", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			lastLogin = form;
			boolean known = form.contains("password=" + PASSWORD + "&hashed=false")
					|| form.contains("password=" + TOKEN + "&hashed=true");
			send(exchange, 200, (known ? "OK|" + TOKEN : "ERRO|AUTH").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/ide/", exchange -> {
			byte[] body = files.get(exchange.getRequestURI().getPath().substring(5));
			send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
		});
		server.start();
		files.put("version", "10|0".getBytes(StandardCharsets.UTF_8));
		System.setProperty("logicide.server", "http://localhost:" + server.getAddress().getPort());
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The open main window; when there is none, the program is started and signed in (by itself
	 * when credentials are saved, else through the form).
	 */
	static MainFrame main() throws IOException {
		MainFrame current = Gui.get(() -> ComponentRegistry.find(MainFrame.class));
		if (current != null && current.isDisplayable()) {
			return current;
		}
		startServer();
		if (Gui.get(() -> ComponentRegistry.find(LoginFrame.class)) == null) {
			Preferences.setPreference("show_welcome", false);
			Main.main(new String[0]);
		} else {
			Gui.run(() -> new LoginFrame(true));
		}
		LoginFrame login = Gui.waitFor(() -> ComponentRegistry.find(LoginFrame.class));
		if (Gui.get(() -> Preferences.getPreference("auth_pwd", String.class, "").equals(""))) {
			signIn(login, EMAIL, PASSWORD);
		}
		MainFrame frame = Gui.waitFor(() -> {
			MainFrame f = ComponentRegistry.find(MainFrame.class);
			return f != current && f != null && f.isShowing() ? f : null;
		});
		// the constructor ends in the same event that showed the window
		Gui.run(() -> { });
		return frame;
	}

	/**
	 * Puts the program in the editor and clicks Código > Executar; answer is called once the run
	 * started, to answer its dialogs. Returns the Resultado pane's text when Executar is enabled
	 * again.
	 */
	static String runProgram(String source, Runnable answer) throws IOException {
		main();
		Gui.run(() -> {
			ComponentRegistry.find(Result.class).setText("");
			ComponentRegistry.find(CodeEditor.class).setText(source);
		});
		Gui.menu("Executar");
		Gui.run(() -> { });
		answer.run();
		RunAction run = EditorActions.getAction(RunAction.class);
		Gui.waitFor(run::isEnabled);
		return Gui.get(() -> ComponentRegistry.find(Result.class).getText());
	}

	static String runProgram(String source) throws IOException {
		return runProgram(source, () -> { });
	}

	static void signIn(LoginFrame login, String email, String password) {
		Gui.run(() -> {
			Gui.find(login, JTextField.class).setText(email);
			Gui.find(login, JPasswordField.class).setText(password);
		});
		Gui.press(login, "Conectar");
	}
}
