/*
 * Tests sign-out, sign-in, the update check and the banner against the tests' own endpoint. Each
 * test starts the app, sets what the endpoint serves by putting entries in App.files, drives menus
 * and dialogs through Gui, and checks preferences, files and windows; changed entries are put back
 * in finally blocks so later tests get the default replies.
 */
package br.com.weltedor.logicide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import br.com.weltedor.logicide.support.AppDirectories;
import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.ui.LinkLabel;
import br.com.weltedor.logicide.ui.LoginFrame;
import br.com.weltedor.logicide.ui.MainFrame;
import br.com.weltedor.logicide.ui.Toolbar;
import br.com.weltedor.logicide.ui.actions.BannerAction;

/**
 * Sign-in, update check and banner against the tests' own endpoint (App).
 */
class ServerJobsTest {

	/**
	 * Starts with no unsaved changes so Desconectar asks only about signing out, then waits until
	 * the login window shows and the main window is disposed.
	 */
	private LoginFrame logout() throws Exception {
		MainFrame frame = App.main();
		Gui.run(frame::clearModified);
		Gui.menu("Desconectar");
		assertEquals("Tem certeza que deseja desconectar a sua conta?", Gui.answer("Confirme sua ação", JOptionPane.YES_OPTION));
		return Gui.waitFor(() -> {
			LoginFrame f = ComponentRegistry.find(LoginFrame.class);
			return f != null && f.isShowing() && !ComponentRegistry.find(MainFrame.class).isDisplayable() ? f : null;
		});
	}

	@Test
	void logoutClearsCredentialsThenSignInSavesThemAndTheNextStartSignsInByItself() throws Exception {
		LoginFrame login = logout();
		// Sign-out blanks the stored password rather than removing it.
		assertEquals("", Preferences.getPreference("auth_pwd", String.class, null));

		App.signIn(login, App.EMAIL, App.PASSWORD);
		MainFrame frame = Gui.waitFor(() -> ComponentRegistry.find(MainFrame.class).isShowing() ? ComponentRegistry.find(MainFrame.class) : null);
		// The stored auth_pwd is the endpoint's token, not the typed password.
		assertEquals(App.EMAIL, Preferences.getPreference("auth_email", String.class, null));
		assertEquals(App.TOKEN, Preferences.getPreference("auth_pwd", String.class, null));

		Gui.run(frame::dispose);
		// A LoginFrame built with true signs in by itself from the stored token, opening another
		// main window; the request marks the token as hashed.
		Gui.run(() -> new LoginFrame(true));
		Gui.waitFor(() -> ComponentRegistry.find(MainFrame.class) != frame && ComponentRegistry.find(MainFrame.class).isShowing());
		assertTrue(App.lastLogin.contains("password=" + App.TOKEN + "&hashed=true"));
	}

	@Test
	void signInErrors() throws Exception {
		LoginFrame login = logout();
		App.signIn(login, App.EMAIL, "errada");
		assertEquals("E-mail ou senha inválidos", Gui.answer("Erro", JOptionPane.OK_OPTION));

		App.signIn(login, App.EMAIL, "");
		assertEquals("É preciso fornecer o e-mail e a senha", Gui.answer("Preencha os dados", JOptionPane.OK_OPTION));

		String server = System.getProperty("logicide.server");
		// Port 0 yields a free port, closed at once, so nothing listens there and the request
		// fails; the property is restored in finally.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("logicide.server", "http://localhost:" + closed.getLocalPort());
		}
		try {
			App.signIn(login, App.EMAIL, App.PASSWORD);
			assertEquals("Erro na comunicação com o servidor. Tente mais tarde.", Gui.answer("Erro", JOptionPane.OK_OPTION));
		} finally {
			System.setProperty("logicide.server", server);
		}
		// With the server back, sign-in succeeds.
		App.signIn(login, App.EMAIL, App.PASSWORD);
		Gui.waitFor(() -> ComponentRegistry.find(MainFrame.class).isShowing());
	}

	@Test
	void updateCheckSaysUpToDate() throws Exception {
		App.main();
		Gui.menu("Procurar atualização...");
		// The default version reply offers nothing newer.
		assertEquals("Sua versão já se encontra atualizada", Gui.answer("Não existem atualizações", JOptionPane.OK_OPTION));
	}

	@Test
	@SuppressWarnings("removal")
	void publishedUpdateIsDownloadedCheckedAndShownAtTheNextStart() throws Exception {
		App.main();
		byte[] jar = new byte[1234];
		App.files.put("softblue-logic.jar", jar);
		App.files.put("changes.txt", "Versão 11: novidades".getBytes(StandardCharsets.UTF_8));
		File newJar = new File("softblue-logic.jar");
		File changes = new File("changes.txt");
		changes.delete();
		AtomicInteger exitStatus = new AtomicInteger(-1);
		// Allows every permission but exit: checkExit records the status and throws, so an exit
		// request doesn't end the test JVM.
		SecurityManager exitTrap = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus.set(status);
				throw new SecurityException("saída " + status);
			}
		};
		try {
			// The size 9 doesn't match the 1234 bytes served, so an error dialog follows and
			// changes.txt isn't written.
			App.files.put("version", "11|9".getBytes(StandardCharsets.UTF_8));
			Gui.menu("Procurar atualização...");
			Gui.answer("Existe uma nova atualização", JOptionPane.YES_OPTION);
			Gui.answer("Um erro ocorreu", JOptionPane.OK_OPTION);
			assertFalse(changes.exists());

			// With the size matching, the jar and changes.txt are written to the working directory
			// and the app asks to exit with status 1 after the restart notice.
			App.files.put("version", ("11|" + jar.length).getBytes(StandardCharsets.UTF_8));
			System.setSecurityManager(exitTrap);
			Gui.menu("Procurar atualização...");
			Gui.answer("Existe uma nova atualização", JOptionPane.YES_OPTION);
			Gui.answer("Reinicialização", JOptionPane.OK_OPTION);
			Gui.waitFor(() -> exitStatus.get() == 1);
			// Removed as soon as the exit is seen.
			System.setSecurityManager(null);
			assertEquals(jar.length, newJar.length());
			assertEquals("Versão 11: novidades", new String(Files.readAllBytes(changes.toPath()), StandardCharsets.UTF_8));

			App.files.put("version", "10|0".getBytes(StandardCharsets.UTF_8));
			// The next start, with the default version reply, runs on its own thread while this
			// one waits for the welcome dialog showing the downloaded changes.
			new Thread(() -> {
				try {
					App.main();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}).start();
			JDialog welcome = Gui.dialog("Bem-Vindo ao Brightleaf Logic IDE");
			assertEquals("Versão 11: novidades", Gui.get(() -> Gui.find(welcome, JTextArea.class).getText()));
			Gui.press(welcome, "Fechar");
		} finally {
			// Only this trap is removed; files and the version reply are restored whatever failed.
			if (System.getSecurityManager() == exitTrap) {
				System.setSecurityManager(null);
			}
			newJar.delete();
			changes.delete();
			App.files.put("version", "10|0".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The toolbar button whose action is a BannerAction; get throws if there is none.
	 */
	private static AbstractButton bannerButton() {
		return Gui.get(() -> Gui.all(ComponentRegistry.find(Toolbar.class), AbstractButton.class).stream()
				.filter(b -> b.getAction() instanceof BannerAction).findFirst().get());
	}

	/**
	 * The banner's label in the east of the window, or null; called on the event thread.
	 */
	private static LinkLabel shownBanner(MainFrame frame) {
		// The east slot of the BorderLayout holds the banner's container when one is shown.
		Container east = (Container) ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.EAST);
		return east == null ? null : Gui.find(east, LinkLabel.class);
	}

	@Test
	void bannerAppearsAndA404RemovesTheCachedOne() throws Exception {
		MainFrame frame = App.main();
		byte[] png = Files.readAllBytes(new File("../classes/br/com/weltedor/logicide/resources/new.png").toPath());
		App.files.put("banner.png", png);
		// Served with a trailing newline, stored without it.
		App.files.put("banner_link", "https://exemplo.com.br/curso\n".getBytes(StandardCharsets.UTF_8));
		File cached = new File(AppDirectories.dir, "banner.png");
		AbstractButton button = bannerButton();
		try {
			// doClick(0) skips the press delay; the click shows the banner, caches the image in
			// AppDirectories.dir and stores the link.
			Gui.run(() -> button.doClick(0));
			Gui.waitFor(() -> shownBanner(frame) != null);
			assertTrue(cached.exists());
			assertEquals("https://exemplo.com.br/curso", Preferences.getPreference("banner_link", String.class, null));

			// With the image gone the endpoint answers 404, and the next click deletes the cache.
			App.files.remove("banner.png");
			Gui.run(() -> button.doClick(0));
			Gui.waitFor(() -> !cached.exists());
		} finally {
			App.files.remove("banner_link");
		}
	}

	/**
	 * A plain image width pixels wide and 4 high, so banners differ by icon width.
	 */
	private static byte[] png(int width) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	void bannerButtonReplacesTheShownBanner() throws Exception {
		MainFrame frame = App.main();
		AbstractButton button = bannerButton();
		App.files.put("banner_link", "https://exemplo.com.br/curso".getBytes(StandardCharsets.UTF_8));
		AtomicBoolean changedOffTheEventThread = new AtomicBoolean();
		// compareAndSet only moves the flag from false, so one add off the event thread keeps it
		// true.
		ContainerListener watch = new ContainerAdapter() {
			@Override
			public void componentAdded(ContainerEvent e) {
				changedOffTheEventThread.compareAndSet(false, !SwingUtilities.isEventDispatchThread());
			}
		};
		Gui.run(() -> frame.getContentPane().addContainerListener(watch));
		try {
			for (int width : new int[] { 5, 9 }) {
				App.files.put("banner.png", png(width));
				Gui.run(() -> button.doClick(0));
				// Each wait needs the new width, so the 9-pixel banner must replace the 5-pixel
				// one.
				Gui.waitFor(() -> shownBanner(frame) != null && shownBanner(frame).getIcon().getIconWidth() == width);
			}
			// the logo and one banner
			assertEquals(2, Gui.get(() -> Gui.all(frame.getContentPane(), LinkLabel.class).size()));
			assertFalse(changedOffTheEventThread.get());
		} finally {
			// Removed even if a wait fails.
			Gui.run(() -> frame.getContentPane().removeContainerListener(watch));
			App.files.remove("banner.png");
			App.files.remove("banner_link");
		}
	}
}
