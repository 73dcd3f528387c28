package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.ui.model.VersionInfo;
import br.com.weltedor.logicide.utils.AppConstants;
import br.com.weltedor.logicide.utils.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import java.util.logging.Logger;

import javax.swing.Action;

/**
 * Action utilizada para verificar a existêna de atualizações para o programa.
 */
public class CheckUpdateAction extends BaseAction {

	static final Logger log = Logger.getLogger(CheckUpdateAction.class.getName());
	
	private static String versionPath = "/ide/version";
	
	static String jarPath = "/ide/softblue-logic.jar";
	
	static String changesPath = "/ide/changes.txt";

	/**
	 * Inicializa esta action.
	 */
	public CheckUpdateAction() {
		super(CheckUpdateAction.class);
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_P);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		checkForUpdates(true);
	}

	/**
	 * Efetua a verificação existência de uma nova versão do programa no servidor.
	 * 
	 * @param verbose Se as mensagens de resultado e de erro devem ser exibidas ao usuário.
	 */
	public final void checkForUpdates(boolean verbose) {
		new Thread(new CheckUpdateTask(this, verbose)).start();
	}

	static VersionInfo fetchVersionInfo() throws IOException {
		// Verifica se uma nova versão está disponível
		Scanner s = null;
		String versionInfo = null;
		try {
			URL versionURL = AppConstants.serverURL("https", "files.ide-host.example", versionPath);
			s = new Scanner(versionURL.openStream());
			versionInfo = s.nextLine().trim();
		}
		finally {
			if (s != null) {
				s.close();
			}
		}

		String tokens[] = versionInfo.split("\\|");
		int downloadVersion = Integer.parseInt(tokens[0]);
		long downloadJarSize = Long.parseLong(tokens[1]);
		return new VersionInfo(downloadVersion, downloadJarSize);
	}
	
	static File downloadFile(String path, String name, boolean binary) throws IOException {
		// Faz o download do arquivo
		
		URL url = AppConstants.serverURL("https", "files.ide-host.example", path);
		
		File f = new File(AppConstants.UPDATE_DIR, name);
		if(binary){
			FileUtils.download(url, f);
		}
		else{
			FileUtils.downloadText(url, f);
		}
		
		// Verifica se fez o download corretamente
		if (!f.exists()) {
			throw new IOException("O arquivo " + f.getPath() + " não existe");
		}
		
		return f;
	}

	
}
