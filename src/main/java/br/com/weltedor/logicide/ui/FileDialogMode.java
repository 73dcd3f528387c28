/*
 * Selects whether SourceLine.showFileDialog shows an open dialog or a save dialog.
 */
package br.com.weltedor.logicide.ui;

public enum FileDialogMode {
	OPEN, SAVE
}
