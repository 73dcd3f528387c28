package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.ui.DeleteFilesDialog;

import java.awt.event.ActionEvent;

/**
 * Action utilizada para a exclusão dos arquivos de dados marcados no dialog de exclusão.
 *
 */
public class DeleteSelectedFilesAction extends BaseAction {

	/**
	 * Inicializa esta action.
	 */
	public DeleteSelectedFilesAction() {
		super(DeleteSelectedFilesAction.class);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		DeleteFilesDialog files = ComponentRegistry.find(DeleteFilesDialog.class);	
		files.deleteSelected();
		setEnabled(false);
	}

}
