package br.com.weltedor.logicide.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the password recovery page. The frame argument is not used.
 */
final class ForgotPasswordListener extends MouseAdapter {
	
	ForgotPasswordListener(LoginFrame loginframe) {
    }

    public final void mouseClicked(MouseEvent e) {
        SwingUtil.openBrowser("https://www.acme.example/profile/rememberstep1");
    }
}
