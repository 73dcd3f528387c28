/*
 * Base for dialogs owned by the main frame found in ComponentRegistry. Any action the dialog
 * listens to, including Escape, disposes it.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.ComponentRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public abstract class BaseDialog extends JDialog implements ActionListener {

	public BaseDialog() {
		super(ComponentRegistry.find(MainFrame.class));
	}

	// Escape closes the dialog
	protected JRootPane createRootPane() {
		// JDialog calls createRootPane during its own construction, before subclass fields are
		// set, so only local values are used here.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(this, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	/**
	 * Shared by the Escape binding and by any button that registers the dialog as its listener.
	 */
	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
