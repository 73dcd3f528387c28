/*
 * Limits file choosers to directories and to names ending in .slo or .txt.
 */
package br.com.weltedor.logicide.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class SloFileFilter extends FileFilter {

	public final String getDescription() {
		return "Arquivo Acme Code Editor (.slo) ou Texto (.txt)";
	}

	public final boolean accept(File f) {
		// Directories must pass, or the chooser could not be used to browse folders.
		if (f.isDirectory()) {
			return true;
		}
		// The match is case-sensitive, so "prog.SLO" is hidden.
		if (f.getName().endsWith(".slo") || f.getName().endsWith(".txt")) {
			return true;
		}
		return false;
	}
}
