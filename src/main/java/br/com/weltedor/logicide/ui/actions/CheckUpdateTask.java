/*
 * Background job that compares the server's version number with the built-in 10. On a newer
 * version it asks the user, downloads the new jar and changes.txt, arms the welcome dialog and
 * exits. The owning action stays disabled for the whole run and is re-enabled in finally, even
 * when the user declines. With verbose false the job is silent apart from logging.
 */
package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.ui.SwingUtil;
import br.com.weltedor.logicide.ui.model.VersionInfo;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.logging.Level;

final class CheckUpdateTask implements Runnable {
	private CheckUpdateAction owner;
	private final boolean verbose;

	CheckUpdateTask(CheckUpdateAction owner, boolean verbose) {
		this.owner = owner;
		this.verbose = verbose;
	}

	@Override
	public final void run() {
		owner.setEnabled(false);
		try {
			// Verifica se uma nova versão está disponível
			VersionInfo v = CheckUpdateAction.fetchVersionInfo();
		
			if (v.getVersion() > 10) {
				// Existe uma nova versão disponível. Confirme antes de continuar.
				boolean confirm = SwingUtil.confirm(
										"Existe uma nova atualização",
										"Uma nova atualização foi encontrada e será instalada agora. Deseja continuar e \n" +
										"perder as possíveis alterações em andamento no arquivo?");
				
				if(!confirm){
					return;
				}
				
				File newJar = CheckUpdateAction.downloadFile(CheckUpdateAction.jarPath, "softblue-logic.jar", true);
				// The download is accepted only if its byte length equals the size from the
				// version line; for example, an advertised 2048 bytes against a 2000-byte file
				// aborts the update.
				if (newJar.length() != v.getSize()) {
					throw new IOException("O arquivo softblue-logic.jar devia ter " + v.getSize() + " bytes, mas tem " + newJar.length());
				}
				
				CheckUpdateAction.downloadFile(CheckUpdateAction.changesPath, "changes.txt", false);

				//Próximo startup irá mostrar o dialog de Bem-Vindo.
				Preferences.setPreference("show_welcome", true);
				
				// Reinicializar a aplicação
				SwingUtil.showWarning("Reinicialização", "A aplicação será fechada agora para que a atualização seja completada.\n" + "Depois disso, execute-a novamente.");
				// A non-zero status makes exitApplication skip its unsaved-changes prompt, which
				// the earlier confirm already covered.
				ExitAction.exitApplication(1);
			}
			else if(verbose) {
				SwingUtil.showInfo("Não existem atualizações", "Sua versão já se encontra atualizada");
			}
		} 
		catch (IOException | NoSuchElementException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
			CheckUpdateAction.log.log(Level.SEVERE, "Erro ao baixar versão atualizada", e);
			if (verbose) {
				SwingUtil.showError("Um erro ocorreu", "Um erro ocorreu durante a atualização. Tente mais tarde.");
			}
		}
		finally {
			owner.setEnabled(true);
		}
	}


	
}
