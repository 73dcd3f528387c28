/*
 * Re-indents the editor's selected text, or the whole document when nothing is selected, by
 * trimming each line and prefixing it with CodeEditor.INDENT once per open brace level. A line
 * containing a closing brace gets one level less, and an opening brace raises the level for the
 * lines after it. The formatted text then replaces the original range.
 */
package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class FormatCodeAction extends BaseAction {

	private static final Logger logger = Logger.getLogger(FormatCodeAction.class.getName());

	public FormatCodeAction() {
		super(FormatCodeAction.class);

		// Configurando o atalho do teclado.
		putValue(Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(KeyEvent.VK_F));

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_F);

	}

	public void actionPerformed(ActionEvent e) {

		try {

			CodeEditor editor;
			Document document; 

			editor = ComponentRegistry.find(CodeEditor.class);
			document = editor.getDocument();

			StringBuilder sb = new StringBuilder();
			Scanner scanner;
			String line;
			int depth = 0; 

			// getSelectedText returns null when nothing is selected, which triggers the
			// whole-document fallback below.
			String text = editor.getSelectedText();
			int startOffset = editor.getSelectionStart();
			int endOffset = editor.getSelectionEnd();

			if (text == null) {
				text = document.getText(0, document.getLength());
				startOffset = 0;
				endOffset = document.getLength();
			}

			scanner = new Scanner(text);

			while (scanner.hasNextLine()) {

				line = scanner.nextLine().trim();

				// Example: at depth 1, the line "} else {" gets level 0, then depth drops to 0 and
				// rises back to 1.
				int level = depth;

				if (line.contains("}")) {
					level--;
					// Extra closing braces can make depth negative; the loop below then adds no
					// indent.
					if (level < 0) {
						level = 0;
					}
				}

				for (int i = 0; i < level; i++) {
					sb.append(CodeEditor.INDENT);
				}

				sb.append(line);
				// A newline goes only between lines, so the output never ends with one.
				if (scanner.hasNextLine()) {
					sb.append('\n');
				}

				if (line.contains("}")) {
					depth--;
				}

				if (line.contains("{")) {
					depth++;
				}

			}

			// Removing and then inserting at the same offset swaps in the new text.
			document.remove(startOffset, endOffset - startOffset);
			document.insertString(startOffset, sb.toString(), null);
			editor.setCaretPosition(startOffset);

		} catch (BadLocationException e2) {
			logger.log(Level.SEVERE, "Erro na formatação do código", e2);
		}

	}
}
