/*
 * Action that refreshes the banner on the east side of the main frame. Triggering it starts a
 * background BannerRefreshTask, which downloads the image and link and then calls addBannerPanel
 * on the event thread.
 */
package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.AppDirectories;
import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.support.ResourceLoader;
import br.com.weltedor.logicide.ui.LinkLabel;
import br.com.weltedor.logicide.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * Action utilizada para a atualização do banner.
 *
 */
public class BannerAction extends BaseAction {

	static final Logger log = Logger.getLogger(BannerAction.class.getName());
	

	public BannerAction() {
		super(BannerAction.class);
		putValue(Action.SMALL_ICON, ResourceLoader.getIcon("new.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		refreshBanner();
	}

	/**
	 * Atualiza o banner da barra de estado.
	 */
	public final void refreshBanner() {
		// A plain thread keeps the downloads off the event dispatch thread.
		new Thread(new BannerRefreshTask()).start();
	}
	
	/**
	 * Replaces the banner panel shown before, if any.
	 */
	static void addBannerPanel(MainFrame f) {
		String link = (String) Preferences.getPreference("banner_link", String.class, null);
		JPanel mainPanel = new JPanel();
		mainPanel.add(new LinkLabel(AppDirectories.dir + "/banner.png", link, true, null));
		// This assumes the content pane uses BorderLayout; removing the current east component
		// first stops repeated refreshes from stacking banners, and validate lays out the change.
		Component shown = ((BorderLayout) f.getContentPane().getLayout()).getLayoutComponent(BorderLayout.EAST);
		if (shown != null) {
			f.remove(shown);
		}
		f.add(BorderLayout.EAST, mainPanel);
		f.validate();
	}

	
}
