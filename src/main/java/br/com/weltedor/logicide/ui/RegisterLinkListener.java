/*
 * Reacts only to clicks; MouseAdapter leaves every other mouse event empty, and openBrowser gets a
 * fixed page address.
 */
package br.com.weltedor.logicide.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the registration page.
 */
final class RegisterLinkListener extends MouseAdapter {

    public final void mouseClicked(MouseEvent e) {
        SwingUtil.openBrowser("https://www.acme.example/profile/createprofile");
    }
}
