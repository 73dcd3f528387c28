package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.ui.AboutDialog;

import java.awt.event.ActionEvent;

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
		putValue(Action.MNEMONIC_KEY, (int)'S');
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new AboutDialog();
	}

}
