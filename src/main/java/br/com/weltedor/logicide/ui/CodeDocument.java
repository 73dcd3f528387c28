/*
 * Keeps the editor's syntax highlighting in step with its text. Each insert and each remove first
 * changes the content through the superclass, then asks the owning CodeEditor to re-highlight.
 */
package br.com.weltedor.logicide.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

public final class CodeDocument extends DefaultStyledDocument {
	
	private CodeEditor editor;
	
	public CodeDocument(CodeEditor editor) {
		super();
		// The editor is fixed here and is called back on every edit, so it must be ready before
		// text is first added.
		this.editor = editor;
	}

	@Override
	public final void remove(int offs, int len) throws BadLocationException {
		super.remove(offs, len);
		// This runs after super.remove, so the highlighter sees the text with the span already
		// gone.
		editor.highlightSyntax();
	}

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		super.insertString(offs, str, a);
		editor.highlightSyntax();
	}
}
