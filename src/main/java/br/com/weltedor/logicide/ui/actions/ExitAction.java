package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.ui.MainFrame;
import br.com.weltedor.logicide.ui.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.Action;

/**
 * Action utilizada para a finalização da JVM onde a aplicação está sendo executada.
 *
 */
public class ExitAction extends BaseAction {
	private static final Logger log = Logger.getLogger(ExitAction.class.getName());

	/**
	 * Inicializa esta action.
	 */
	public ExitAction() {
		super(ExitAction.class);
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_R);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		exitApplication(0);
	}

	/**
	 * Sai da aplicação passando o código de finalização da JVM.
	 * 
	 * @param status O status de finalização da JVM.
	 */
	public static void exitApplication(int status) {
		MainFrame frame = ComponentRegistry.find(MainFrame.class);
		// Em um fechamento normal, pede ao usuário para confirmar o fechamento do arquivo sem salvar.
		if (frame.isModified() && status == 0) {
			boolean confirm = SwingUtil.confirm("Confirme sua ação", "Deseja fechar o arquivo sem salvar as alterações?");
			if (!confirm) {
				return;
			}
		}
		
		frame.dispose();
		log.info("Saindo da aplicação (" + status + ")");
		System.exit(status);
	}


}
