package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.ui.WelcomeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * Action para "Sobre"
 * 
 *
 */
public class AboutAction extends BaseAction {

	/**
	 * Construtor
	 */
	public AboutAction() {
		super(AboutAction.class);

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_B);
	}

	public void actionPerformed(ActionEvent e) {
		AboutAction.showAbout();
	}

	/**
	 * Mostrando janela com informações sobre o programa.
	 */
	public static void showAbout() {
		new WelcomeDialog();
	}

}
