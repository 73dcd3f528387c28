/*
 * Menu action, with mnemonic E, that looks up the registered DeleteFilesDialog and asks it to show
 * the data files.
 */
package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.ui.DeleteFilesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * Action utilizada para abrir o dialog de exclusão dos arquivos de dados.
 *
 */
public class DeleteFilesAction extends BaseAction {

	public DeleteFilesAction() {
		super(DeleteFilesAction.class);
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_E);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog comes from ComponentRegistry; this action never builds one of its own.
		DeleteFilesDialog dialog = ComponentRegistry.find(DeleteFilesDialog.class);
		dialog.showFiles();
	}

}
