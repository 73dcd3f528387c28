package br.com.weltedor.logicide.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the registration page. The frame argument is not used.
 */
final class RegisterLinkListener extends MouseAdapter {
	
    RegisterLinkListener(LoginFrame loginframe) {
    }

    public final void mouseClicked(MouseEvent e) {
        SwingUtil.openBrowser("https://www.acme.example/profile/createprofile");
    }
}
