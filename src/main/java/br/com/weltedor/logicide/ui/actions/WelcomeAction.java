package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.ui.WelcomeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * Action para "Bem-vindo"
 * 
 *
 */
public class WelcomeAction extends BaseAction {

	/**
	 * Construtor
	 */
	public WelcomeAction() {
		super(WelcomeAction.class);

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_B);
	}

	public void actionPerformed(ActionEvent e) {
		WelcomeAction.showWelcome();
	}

	/**
	 * Mostrando janela de boas-vindas, com as mudanças da versão quando houver.
	 */
	public static void showWelcome() {
		new WelcomeDialog();
	}

}
