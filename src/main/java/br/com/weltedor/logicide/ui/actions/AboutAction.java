package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.ui.AboutDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * Action utilizada para abrir o dialog "Sobre" do programa.
 *
 */
public class AboutAction extends BaseAction {

	/**
	 * Inicializa a action.
	 */
	public AboutAction() {
		super(AboutAction.class);
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_S);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new AboutDialog();
	}

}
