/*
 * Background job that downloads the banner image into the application directory and fetches its
 * link text. It stores the link as the banner_link preference and then schedules the banner panel
 * on the event thread.
 */
package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.AppDirectories;
import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.ui.MainFrame;
import br.com.weltedor.logicide.utils.AppConstants;
import br.com.weltedor.logicide.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

final class BannerRefreshTask implements Runnable {
	@Override
	public final void run() {
		MainFrame frame = ComponentRegistry.find(MainFrame.class);
		File bannerFile = new File(AppDirectories.dir, "banner.png");
		String link;
		try {
			// Faz o download da imagem
			URL imageURL = AppConstants.serverURL("https", "files.ide-host.example", "/ide/banner.png");
			FileUtils.download(imageURL, bannerFile);
			
			// Faz o download do link
			URL linkURL = AppConstants.serverURL("https", "files.ide-host.example", "/ide/banner_link");
			link = FileUtils.fetchText(linkURL);
			Preferences.setPreference("banner_link", link);
			SwingUtilities.invokeLater(() -> BannerAction.addBannerPanel(frame));
		}
		catch(FileNotFoundException e){
			bannerFile.delete();
		}
		catch (IOException e) {
			BannerAction.log.log(Level.SEVERE, "Falha no download do banner", e);
			// Se o arquivo já está salvo, então exibe
			if (bannerFile.exists() && bannerFile.canRead()) {
				SwingUtilities.invokeLater(() -> BannerAction.addBannerPanel(frame));
			}
		}
	}
}
