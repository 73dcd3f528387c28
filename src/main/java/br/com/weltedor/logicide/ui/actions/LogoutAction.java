package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.ui.LoginFrame;
import br.com.weltedor.logicide.ui.MainFrame;
import br.com.weltedor.logicide.ui.SwingUtil;

import java.awt.event.ActionEvent;

/**
 * Action utilizada para a remoção das credenciais salvas do usuário, 
 * destruição do MainFrame e em seguida construção da tela de Login.
 *
 */
public class LogoutAction extends BaseAction {
	
	public LogoutAction(){
		super(LogoutAction.class);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Certifica que deseja desconectar a conta
		boolean confirm = SwingUtil.confirm("Confirme sua ação", "Tem certeza que deseja desconectar a sua conta?");
		if (!confirm) {
			return;
		}
		
		// Pede ao usuário para confirmar o fechamento do arquivo sem salvar
		MainFrame frame = ComponentRegistry.find(MainFrame.class);
		if (frame.isModified()) {
			confirm = SwingUtil.confirm("Confirme sua ação", "Deseja fechar o arquivo sem salvar as alterações?");
			if (!confirm) {
				return;
			}
		}
		
		// Remoção das credenciais salvas
		Preferences.setPreference("auth_email", "");
		Preferences.setPreference("auth_pwd", "");
		
		frame.dispose();
		
		new LoginFrame(false);
	}
}
