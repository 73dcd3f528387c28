package br.com.weltedor.logicide;

import br.com.weltedor.logicide.support.AppDirectories;
import br.com.weltedor.logicide.support.AppLogger;
import br.com.weltedor.logicide.ui.LoginFrame;
import br.com.weltedor.logicide.ui.SwingUtil;

import javax.swing.SwingUtilities;

/**
 * Início da aplicação: prepara a pasta de dados e o log e abre a janela de login.
 */
public final class Main {

	public static void main(String[] args) {
		AppDirectories.dir.mkdirs();
		AppLogger.configure();
		SwingUtil.setSystemLookAndFeel();
		SwingUtilities.invokeLater(() -> new LoginFrame(true));
	}
}
