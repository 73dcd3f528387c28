/*
 * Read-only, non-focusable, transparent text area in a 12-point sans-serif font, whose appendLine
 * adds the text followed by the application's line separator.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.utils.AppConstants;

import java.awt.Font;

import javax.swing.JTextArea;

public final class LogArea  extends JTextArea {

	public LogArea() {
		setEditable(false);
		setCursor(null);
		setOpaque(false);
		setFocusable(false);
		setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
	}
	
	public final void appendLine(String text) {
		append(text);
        append(AppConstants.LINE_SEPARATOR);
	}
}
