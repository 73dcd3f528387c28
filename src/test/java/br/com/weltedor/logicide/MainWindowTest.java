/*
 * Drives the main window as a user would: after App.main starts it, each test acts through menu
 * item names, synthetic key and mouse events, dialog answers and the file chooser, then reads back
 * editor text, status labels, preferences and action states through Gui. Setup leaves an
 * unmodified new file holding TEMPLATE, so every test starts from the same text, and results that
 * arrive later are polled with Gui.waitFor.
 */
package br.com.weltedor.logicide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.MainFrame;
import br.com.weltedor.logicide.ui.Result;
import br.com.weltedor.logicide.ui.StatusPanel;
import br.com.weltedor.logicide.ui.actions.DecreaseFontAction;
import br.com.weltedor.logicide.ui.actions.IncreaseFontAction;
import br.com.weltedor.logicide.ui.actions.UndoAction;

/**
 * The main window's menus, keys and panes, used as a user uses them.
 */
class MainWindowTest {

	/**
	 * What Novo shows: the opening line, a line of four spaces and the closing brace, joined with
	 * the platform line separator.
	 */
	private static final String TEMPLATE = "início {" + System.lineSeparator() + "    " + System.lineSeparator() + "}";

	MainFrame frame;
	CodeEditor editor;

	@TempDir
	File dir;

	/**
	 * Clearing the modified flag lets Novo replace what an earlier test left without asking; the
	 * wait makes sure the template is in place before the test body runs.
	 */
	@BeforeEach
	void newFile() throws Exception {
		frame = App.main();
		editor = Gui.get(() -> ComponentRegistry.find(CodeEditor.class));
		Gui.run(() -> frame.clearModified());
		Gui.menu("Novo");
		Gui.waitFor(() -> editor.getText().equals(TEMPLATE) && !frame.isModified());
	}

	/**
	 * Inserts at the caret or over the selection and sets the modified flag, so Novo and Abrir
	 * then ask before discarding the text.
	 */
	private void type(String text) {
		Gui.run(() -> {
			editor.replaceSelection(text);
			frame.setModified();
		});
	}

	/**
	 * Sends the press and, for keys with a character, the typed event a real keyboard adds; AWT
	 * requires VK_UNDEFINED as the key code of a typed event.
	 */
	private void key(int code, char c, int modifiers) {
		Gui.run(() -> {
			editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, modifiers, code, c));
			if (c != KeyEvent.CHAR_UNDEFINED) {
				editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_TYPED, 0, modifiers, KeyEvent.VK_UNDEFINED, c));
			}
		});
	}

	/**
	 * Polls until a showing dialog holds the JFileChooser the menu action opened, then picks the
	 * file and approves it.
	 */
	private void chooseFile(File file) {
		JFileChooser chooser = Gui.waitFor(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && Gui.find((JDialog) w, JFileChooser.class) != null) {
					return Gui.find((JDialog) w, JFileChooser.class);
				}
			}
			return null;
		});
		Gui.run(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	@Test
	void newFileAfterChangesAsksAndShowsTemplate() {
		type("x");
		Gui.menu("Novo");
		// The call to type left the file modified, so Novo asks first; yes discards the edit.
		assertEquals("Deseja fechar o arquivo sem salvar as alterações?", Gui.answer("Confirme sua ação", JOptionPane.YES_OPTION));
		Gui.waitFor(() -> editor.getText().equals(TEMPLATE));
	}

	@Test
	void newFileLeavesTheCaretAtTheEndOfTheIndent() {
		StatusPanel status = Gui.get(() -> ComponentRegistry.find(StatusPanel.class));
		Gui.waitFor(() -> Gui.all(status, JLabel.class).stream().anyMatch(l -> "Linha 2 | Coluna 5".equals(l.getText())));
		Gui.run(() -> editor.replaceSelection("escreval(1);"));
		assertEquals(TEMPLATE.replace("    ", "    escreval(1);"), Gui.get(editor::getText));
	}

	@Test
	void openReadsTheFileAndReportsAMissingOne() throws Exception {
		File file = new File(dir, "prog.slo");
		Files.write(file.toPath(), "início {\n    escreval(\"olá\");\n}".getBytes(StandardCharsets.UTF_8));
		Gui.menu("Abrir...");
		chooseFile(file);
		Gui.waitFor(() -> editor.getText().contains("escreval(\"olá\");"));
		assertEquals("prog.slo - Acme Code Editor - v3.0", Gui.get(frame::getTitle));

		Gui.menu("Abrir...");
		// Never written, so opening it must fail with the not-found message.
		chooseFile(new File(dir, "nada.slo"));
		assertEquals("O arquivo não foi encontrado", Gui.answer("Arquivo não encontrado", JOptionPane.OK_OPTION));
	}

	@Test
	void saveAsAddsTheExtensionAndConfirmsOverwriteThenSaveWrites() throws Exception {
		type("// um");
		Gui.menu("Salvar Como...");
		// Chosen without an extension; the file written is prog.slo and the frame adopts it.
		chooseFile(new File(dir, "prog"));
		File saved = new File(dir, "prog.slo");
		Gui.waitFor(() -> saved.exists() && frame.getFile().equals(saved));
		assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("// um"));

		Gui.menu("Salvar Como...");
		chooseFile(new File(dir, "prog.slo"));
		assertEquals("Deseja sobrescrever o arquivo já existente?", Gui.answer("Confirme sua ação", JOptionPane.YES_OPTION));

		type("// dois");
		Gui.menu("Salvar");
		// The caret still follows the first text, so both pieces join without a gap; Salvar writes
		// the adopted file and clears the modified flag.
		Gui.waitFor(() -> new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("// um// dois"));
		assertFalse(Gui.get(frame::isModified));
	}

	@Test
	void closingAsksWhenUnsavedAndKeepsTheWindowSize() {
		Gui.run(() -> frame.setSize(800, 600));
		type("x");
		Gui.run(() -> {
			// later: the confirmation is modal
			javax.swing.SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		});
		// No keeps the window open, yet the 800 by 600 size and a not-maximized flag are stored.
		Gui.answer("Confirme sua ação", JOptionPane.NO_OPTION);
		Gui.run(() -> { });
		assertTrue(Gui.get(frame::isDisplayable));
		assertEquals(800, Preferences.getPreference("window_width", Integer.class, 0));
		assertEquals(600, Preferences.getPreference("window_height", Integer.class, 0));
		assertEquals(false, Preferences.getPreference("window_maximized", Boolean.class, null));
	}

	@Test
	void undoRedoAndClipboard() {
		// Typing at the very end puts abc after the closing brace, so each step below is checked
		// by the text's ending.
		Gui.run(() -> editor.setCaretPosition(editor.getText().length()));
		type("abc");
		// One insert is one undo step: Desfazer gives the exact template back.
		Gui.menu("Desfazer");
		Gui.waitFor(() -> editor.getText().equals(TEMPLATE));
		Gui.menu("Refazer");
		Gui.waitFor(() -> editor.getText().endsWith("}abc"));

		// Selects ab (length - 3 to length - 1); cutting leaves }c with the caret where ab was, so
		// pasting restores }abc.
		Gui.run(() -> editor.select(editor.getText().length() - 3, editor.getText().length() - 1));
		Gui.menu("Recortar");
		Gui.waitFor(() -> editor.getText().endsWith("}c"));
		Gui.menu("Colar");
		Gui.waitFor(() -> editor.getText().endsWith("}abc"));
		Gui.run(() -> editor.select(editor.getText().length() - 1, editor.getText().length()));
		Gui.menu("Copiar");
		Gui.run(() -> editor.setCaretPosition(editor.getText().length()));
		Gui.menu("Colar");
		Gui.waitFor(() -> editor.getText().endsWith("}abcc"));
	}

	@Test
	void replacingTheWholeTextLeavesNothingToUndo() throws Exception {
		UndoAction undo = EditorActions.getAction(UndoAction.class);
		type("x");
		// Novo replaces the whole text, so undoing y stops at the template with no step back to x.
		Gui.menu("Novo");
		Gui.answer("Confirme sua ação", JOptionPane.YES_OPTION);
		Gui.waitFor(() -> editor.getText().equals(TEMPLATE));
		type("y");
		Gui.menu("Desfazer");
		Gui.waitFor(() -> editor.getText().equals(TEMPLATE));
		assertFalse(Gui.get(undo::isEnabled));

		File file = new File(dir, "prog.slo");
		Files.write(file.toPath(), "início {\n}".getBytes(StandardCharsets.UTF_8));
		Gui.menu("Abrir...");
		// Still modified after the undo, so Abrir asks first; loading the file also leaves nothing
		// to undo.
		Gui.answer("Confirme sua ação", JOptionPane.YES_OPTION);
		chooseFile(file);
		Gui.waitFor(() -> frame.getFile() != null);
		assertFalse(Gui.get(undo::isEnabled));

		type("z");
		// The font size round trip also puts the typed z beyond undo.
		Gui.menu("Aumentar tamanho da fonte");
		Gui.menu("Diminuir tamanho da fonte");
		Gui.run(() -> { });
		assertFalse(Gui.get(undo::isEnabled));
	}

	@Test
	void formatIndentsByBraces() {
		Gui.run(() -> editor.setText("início {\nse (x) {\nx = 1;\n}\n}"));
		Gui.menu("Formatar Código");
		// Four spaces per brace open before the line; a closing brace lines up with its opening
		// line.
		Gui.waitFor(() -> editor.getText().equals("início {\n    se (x) {\n        x = 1;\n    }\n}"));
	}

	@Test
	void fontSizeStepsBetween10And32AndIsKept() {
		IncreaseFontAction increase = EditorActions.getAction(IncreaseFontAction.class);
		DecreaseFontAction decrease = EditorActions.getAction(DecreaseFontAction.class);
		// Restored at the end, together with the preference, so the size left behind is not the 10
		// reached here.
		int start = Gui.get(editor::getFontSize);
		// Steps of 2 until the increase action disables itself; the ceiling of 32 is also stored
		// in the preference and in baseStyle.
		while (Gui.get(increase::isEnabled)) {
			int before = Gui.get(editor::getFontSize);
			Gui.menu("Aumentar tamanho da fonte");
			Gui.waitFor(() -> editor.getFontSize() == before + 2);
		}
		assertEquals(32, Gui.get(editor::getFontSize));
		assertEquals(32, Preferences.getPreference("font_size", Integer.class, 0));
		assertEquals(32, StyleConstants.getFontSize(Gui.get(() -> editor.getStyle("baseStyle"))));
		// Down by 2 until decrease disables at 10, where increase is enabled again.
		while (Gui.get(decrease::isEnabled)) {
			int before = Gui.get(editor::getFontSize);
			Gui.menu("Diminuir tamanho da fonte");
			Gui.waitFor(() -> editor.getFontSize() == before - 2);
		}
		assertEquals(10, Gui.get(editor::getFontSize));
		assertTrue(Gui.get(increase::isEnabled));
		Gui.run(() -> {
			editor.applyStyles(start, true);
			Preferences.setPreference("font_size", start);
		});
	}

	@Test
	void clearResultsEmptiesTheResultPane() {
		Result result = Gui.get(() -> ComponentRegistry.find(Result.class));
		Gui.run(() -> result.appendAndHighlight("erro"));
		Gui.menu("Limpar Resultados");
		// appendAndHighlight adds both text and a highlight; clearing must remove both.
		Gui.waitFor(() -> result.getText().isEmpty() && result.getHighlighter().getHighlights().length == 0);
	}

	@Test
	void welcomeShowsChangesOnceAndAboutOpens() throws Exception {
		// Read from the working directory into the welcome text; deleted in finally so later
		// starts don't find it.
		File changes = new File("changes.txt");
		Files.write(changes.toPath(), "Novidades da versão".getBytes(StandardCharsets.UTF_8));
		try {
			Gui.menu("Bem-vindo...");
			JDialog welcome = Gui.dialog("Bem-Vindo ao Brightleaf Logic IDE");
			assertEquals("Novidades da versão", Gui.get(() -> Gui.find(welcome, JTextArea.class).getText()));
			Gui.press(welcome, "Fechar");
			assertEquals(false, Preferences.getPreference("show_welcome", Boolean.class, null));
		} finally {
			changes.delete();
		}
		Gui.menu("Sobre...");
		Gui.press(Gui.dialog("Sobre o Acmeware Logic IDE"), "Fechar");
	}

	@Test
	void editorKeysIndentAndOutdent() {
		Gui.run(() -> {
			editor.setText("início {");
			// Offset 8 is just after the brace: início has six characters, then a space and the
			// brace.
			editor.setCaretPosition(8);
		});
		// Enter after a brace indents by four, Tab adds four, Shift+Tab removes four, and } on a
		// line of only indent outdents it.
		key(KeyEvent.VK_ENTER, '\n', 0);
		assertEquals("início {\n    ", Gui.get(editor::getText));
		key(KeyEvent.VK_TAB, '\t', 0);
		assertEquals("início {\n        ", Gui.get(editor::getText));
		key(KeyEvent.VK_TAB, '\t', KeyEvent.SHIFT_DOWN_MASK);
		assertEquals("início {\n    ", Gui.get(editor::getText));
		key(KeyEvent.VK_CLOSE_BRACKET, '}', 0);
		assertEquals("início {\n}", Gui.get(editor::getText));

		// Enter before the spaces that already make up the indent
		Gui.run(() -> {
			editor.setText("início {\n    x;    \n}");
			editor.setCaretPosition(15);
		});
		key(KeyEvent.VK_ENTER, '\n', 0);
		assertEquals("início {\n    x;\n    \n}", Gui.get(editor::getText));
	}

	@Test
	void colouringAndCaretPosition() {
		Gui.run(() -> editor.setText("início {\n    escreval(\"se\"); // se\n}"));
		// Offset 1 is inside início, 23 is the s of the quoted se and 33 the e of se after //, so
		// the keyword se takes the literal and comment colours there.
		Color keyword = Gui.get(() -> StyleConstants.getForeground(editor.getStyledDocument().getCharacterElement(1).getAttributes()));
		Color literal = Gui.get(() -> StyleConstants.getForeground(editor.getStyledDocument().getCharacterElement(23).getAttributes()));
		Color comment = Gui.get(() -> StyleConstants.getForeground(editor.getStyledDocument().getCharacterElement(33).getAttributes()));
		assertEquals(Color.blue, keyword);
		assertEquals(Color.magenta, literal);
		assertEquals(Color.pink, comment);

		Gui.run(() -> editor.setCaretPosition(14));
		StatusPanel status = Gui.get(() -> ComponentRegistry.find(StatusPanel.class));
		Gui.waitFor(() -> Gui.all(status, JLabel.class).stream().anyMatch(l -> "Linha 2 | Coluna 6".equals(l.getText())));
	}

	@Test
	void popupMenusOfEditorAndResult() {
		Result result = Gui.get(() -> ComponentRegistry.find(Result.class));
		// A press flagged as popup trigger opens the editor's popup, whose first item is Executar.
		Gui.run(() -> editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, true)));
		JPopupMenu popup = Gui.waitFor(() -> Gui.find(frame.getLayeredPane(), JPopupMenu.class));
		assertEquals("Executar", Gui.get(() -> ((javax.swing.JMenuItem) popup.getComponent(0)).getText()));
		Gui.run(() -> popup.setVisible(false));

		Gui.run(() -> result.dispatchEvent(new MouseEvent(result, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, true)));
		// The result pane gets a flagged release instead; only a visible popup other than the
		// editor's is accepted.
		JPopupMenu resultPopup = Gui.waitFor(() -> {
			JPopupMenu p = Gui.find(frame.getLayeredPane(), JPopupMenu.class);
			return p != null && p.isVisible() && p != popup ? p : null;
		});
		assertEquals("Limpar", Gui.get(() -> ((javax.swing.JMenuItem) resultPopup.getComponent(0)).getText()));
		Gui.run(() -> resultPopup.setVisible(false));
	}
}
