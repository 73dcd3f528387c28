package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.ui.DeleteFilesDialog;

import java.awt.event.ActionEvent;

/**
 * Action utilizada para a parada de compilação do código no editor de código.
 *
 */
public class StopAction extends BaseAction {

	/**
	 * Inicializa esta action.
	 */
	public StopAction() {
		super(StopAction.class);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		DeleteFilesDialog files = ComponentRegistry.find(DeleteFilesDialog.class);	
		files.deleteSelected();
		setEnabled(false);
	}

}
