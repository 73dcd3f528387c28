package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.ui.SettingsDialog;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Action utilizada para abrir o dialog de configurações do programa.
 *
 */
public class OpenSettingsAction extends BaseAction {

	/**
	 * Inicializa a action.
	 */
	public OpenSettingsAction() {
		super(OpenSettingsAction.class);
		putValue(Action.MNEMONIC_KEY, (int)'S');
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new SettingsDialog();
	}

}
