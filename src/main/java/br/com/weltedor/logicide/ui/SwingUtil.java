package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.ComponentRegistry;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**  
 * Classe que conta com diversos métodos utilitários na com Swing.
 */
public class SwingUtil {
	
	private static final Logger log = Logger.getLogger(SwingUtil.class.getName());
	
	/**
	 * Centraliza a janela passada (Frame ou Dialog) no centro da tela do computador.
	 * 
	 * @param window A janela a ser centralizada na tela.
	 */
	public static void center(Window window) {
		// Determina as dimensões da tela do computador
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();

		// Ajusta a posição da janela na tela
		int x = screenSize.width / 2 - window.getWidth() / 2;
		int y = screenSize.height / 2 - window.getHeight() / 2;
		window.setLocation(x, y);
	}
	
	/**
	 * Método que exibe a mensagem de erro passada através de um JOptionPane.
	 * 
	 * @param title O título do dialog
	 * @param message A mensagem a ser exibida
	 */
	public static void showError(String title, String message) {
		MainFrame frame = ComponentRegistry.find(MainFrame.class);
		JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Método que exibe a mensagem de aviso passada através de um JOptionPane.
	 * 
	 * @param title O título do dialog
	 * @param message A mensagem a ser exibida
	 */
	public static void showWarning(String title, String message) {
		MainFrame frame = ComponentRegistry.find(MainFrame.class);
		JOptionPane.showMessageDialog(frame, message, title, JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Método que exibe a mensagem de informação passada através de um JOptionPane.
	 * 
	 * @param title O título do dialog
	 * @param message A mensagem a ser exibida
	 */
	public static void showInfo(String title, String message) {
		MainFrame frame = ComponentRegistry.find(MainFrame.class);
		JOptionPane.showMessageDialog(frame, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Método que exibe uma requrisição ao usuário para preencher um valor.
	 * 
	 * @param title O título do dialog
	 * @param message A mensagem a ser exibida
	 */
	public static String askInput(String title, String message){
		MainFrame frame = ComponentRegistry.find(MainFrame.class);
		return JOptionPane.showInputDialog(frame, message, title, JOptionPane.PLAIN_MESSAGE);
	}
	
	/**
	 * Método que exibe uma requrisição ou confirmação do usuário.
	 * 
	 * @param title O título do dialog
	 * @param message A mensagem a ser exibida
	 * 
	 * @return true caso a resposta do usuário seja yes ou false caso contrário
	 */
	public static boolean confirm(String title, String message){
		MainFrame frame = ComponentRegistry.find(MainFrame.class);
        int answer = JOptionPane.showConfirmDialog(frame, message, title, JOptionPane.YES_NO_OPTION);
        return answer == JOptionPane.YES_OPTION;
	}
	
	
	/**
	 * Torna o valor 'keyCode' em uma KeyStroke utilizando o valor de 'MENU_SHORTCUT_KEY_MASK' como chave de modificação.
	 * 
	 * @param keyCode O código da tecla
	 * @return A KeyStroke associada ao código da tecla
	 */
	public static KeyStroke menuShortcut(int keyCode) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		return KeyStroke.getKeyStroke(keyCode, toolkit.getMenuShortcutKeyMask());
	}
	
	/**
	 * Define o Look and Feel do sistema (Sistema Operacional) como sendo o Look and Feel do programa.
	 */
	public static void setSystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			log.log(Level.SEVERE, "Erro ao definir Look and Feel", e);
		}
	}
	
	public static void stopProgram(String reason) {
		try {
			SwingUtilities.invokeAndWait(new StopProgramTask(reason));
		} catch (Exception e) {
			log.log(Level.SEVERE, "Erro na parada de execução do código", e);
		}
	}
	
	public static boolean openBrowser(String link) {
		if (Desktop.isDesktopSupported()) {
		    Desktop desktop = Desktop.getDesktop();
		    try {
				desktop.browse(new URI(link));
				return true;
			} catch (URISyntaxException | IOException e) {
				log.log(Level.SEVERE, "Erro ao abrir browser para o link " + link, e);
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	
}
