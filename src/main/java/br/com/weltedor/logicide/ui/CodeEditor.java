/*
 * Source editor pane that colours its text, tracks the caret's line and column, handles
 * indentation keys and marks whole lines with coloured highlights. The constructor registers the
 * pane, installs a CodeDocument and attaches the shared UndoTracker. It then builds the named
 * styles and runs highlightSyntax once, and finally builds the popup menu. highlightSyntax
 * restyles all text and rebuilds the line-to-offset map that getLineRange, highlightLine and Enter
 * handling read, so those work from offsets of the last highlighting pass. keyReleased compares
 * the text against lastText to mark the main frame modified, and setText resets lastText so loaded
 * text is not counted as an edit.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.processor.CodeCompiler;
import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.KeywordFinder;
import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.support.StyledEntry;
import br.com.weltedor.logicide.ui.actions.FontSizeAction;
import br.com.weltedor.logicide.ui.actions.FormatCodeAction;
import br.com.weltedor.logicide.ui.actions.RedoAction;
import br.com.weltedor.logicide.ui.actions.RunAction;
import br.com.weltedor.logicide.ui.actions.StopAction;
import br.com.weltedor.logicide.ui.actions.UndoAction;
import br.com.weltedor.logicide.utils.AppConstants;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class CodeEditor extends JTextPane implements KeyListener, CaretListener {

	/**
	 * Four spaces: the format pads one space to width 4. Tab, Shift+Tab, Enter and '}' handling
	 * all assume one level is exactly four characters.
	 */
	public static final String INDENT = String.format("%4s", " ");

	/**
	 * Maps each 1-based line number to the document offset of that line's first character; only
	 * highlightSyntax fills it.
	 */
	private Map lineOffsets = new HashMap();
	/**
	 * Maps a line number to the tag the highlighter returned for it; emptied by clearHighlights.
	 */
	private Map highlightTags = new HashMap();
	/**
	 * Caret line and column, both 1-based, set by caretUpdate and read when Enter is pressed.
	 */
	private int line = 1;
	private int column = 1;
	private Highlighter highlighter = getHighlighter();
	private PopupMenuHandler popupMenu;
	/**
	 * Text as of the last key release or setText call, used to detect edits.
	 */
	private String lastText = "";
	private StatusPanel statusBar;
	/**
	 * Current size, set only by applyStyles and returned by getFontSize.
	 */
	private int fontSize;

	public CodeEditor() {
		ComponentRegistry.register(this);
		// The status panel is looked up once here, and caretUpdate calls it on every caret move.
		statusBar = ComponentRegistry.find(StatusPanel.class);
		addCaretListener(this);
		addKeyListener(this);

		setDocument(new CodeDocument(this));

		EditorActions.configure(this);

		getDocument().addUndoableEditListener(UndoTracker.getInstance());

		// Stored preference, 12 when absent. This local shadows the field, and applyStyles copies
		// it into the field, so the FontSizeAction call at the end reads the stored size.
		int fontSize = (Integer) Preferences.getPreference("font_size", Integer.class, 12);
		// The styles must exist before highlightSyntax fetches them by name.
		applyStyles(fontSize, false);

		highlightSyntax();

		getDocument().addDocumentListener(UndoTracker.getInstance());

		this.popupMenu = new PopupMenuHandler(this);
		JMenuItem menuItem;

		menuItem = new JMenuItem(EditorActions.getAction(RunAction.class));
		menuItem.setText("Executar");
		popupMenu.addItem(menuItem);

		menuItem = new JMenuItem(EditorActions.getAction(StopAction.class));
		menuItem.setText("Parar");
		popupMenu.addItem(menuItem);

		popupMenu.addSeparator();

		menuItem = new JMenuItem(EditorActions.getAction(FormatCodeAction.class));
		menuItem.setText("Formatar Código");
		popupMenu.addItem(menuItem);
		FontSizeAction.updateActionStates(this.fontSize);
	}

	/**
	 * Builds baseStyle plus keyword, comment and literal styles that inherit its family and size.
	 * Adding a style under an existing name replaces it, so calling this again with a new size
	 * resizes all four. With updateFontSize the text is reloaded through setText, which also
	 * resets lastText.
	 */
	public final void applyStyles(int fontSize, boolean updateFontSize) {

		this.fontSize = fontSize;

		String fontName = "Monospaced";

		StyledDocument doc = getStyledDocument();

		Style regular = doc.addStyle("baseStyle", null);
		StyleConstants.setFontFamily(regular, fontName);
		StyleConstants.setFontSize(regular, fontSize);
		StyleConstants.setForeground(regular, Color.black);
		doc.setLogicalStyle(0, regular);

		Style s = doc.addStyle("keywordStyle", regular);
		StyleConstants.setForeground(s, Color.blue);
		StyleConstants.setBold(s, true);

		s = doc.addStyle("commentStyle", regular);
		StyleConstants.setForeground(s, Color.pink);
		StyleConstants.setBold(s, false);

		s = doc.addStyle("literalStyle", regular);
		StyleConstants.setForeground(s, Color.magenta);
		StyleConstants.setBold(s, false);

		// Re-setting the text makes the new styles apply to existing content
		if (updateFontSize) {
			setText(getText());
		}
	}

	public void caretUpdate(CaretEvent args) {
		int offset = args.getDot();
		int counter = 1;
		int position = -1;

		String s = getText().replaceAll("\r", "");

		for (int i = 0; i < offset && i < s.length(); i++) {
			if (s.charAt(i) == '\n') {
				counter++;
				position = i;
			}
		}
		line = counter;
		column = offset - position;
		statusBar.updatePosition(line, column);
	}

	public void setText(String t) {
		if (t == null)
			t = "";
		// A null argument becomes empty text, and lastText follows so keyReleased does not report
		// the load as a modification.
		super.setText(t);
		this.lastText = t;
		// Replacing the whole text leaves nothing to undo.
		ComponentRegistry.find(MainFrame.class).getUndoManager().discardAllEdits();
		EditorActions.getAction(UndoAction.class).updateState();
		EditorActions.getAction(RedoAction.class).updateState();
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Compares the whole text on every key release, so navigation keys do not mark the file
	 * modified.
	 */
	public void keyReleased(KeyEvent e) {
		String s = getText();
		if (!lastText.equals(s)) {

			MainFrame fc = ComponentRegistry.find(MainFrame.class);
			fc.setModified();
		}
		lastText = s;
	}

	public void keyPressed(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_TAB) {

			// Without a selection, Tab inserts four spaces at the caret. Shift+Tab removes the
			// four characters before the caret only when all are whitespace of the same line. Near
			// the document start the position is negative and the location exception is swallowed,
			// leaving the text unchanged.
			if (getSelectedText() == null) {

				try {
					if (!e.isShiftDown()) {
						getDocument().insertString(getCaretPosition(), INDENT, null);
					} else {
						int pos = getCaretPosition() - 4;
						String indent = getDocument().getText(pos, 4);
						if (indent.trim().length() == 0 && !indent.contains("\n")) {
							getDocument().remove(pos, 4);
						}
					}
				} catch (BadLocationException e1) {
				}
			} else {

				// Prefixes the selection and every line break inside it with INDENT, so "a\nb"
				// becomes "    a\n    b". The replacement is reselected so repeated Tab keeps
				// indenting the same block.
				if (!e.isShiftDown()) {
					int startPos = getSelectionStart();
					int endPos = getSelectionEnd();

					String s = getSelectedText();

					s = s.replaceAll("\n", "\n" + INDENT);
					s = INDENT + s;

					try {
						getDocument().remove(startPos, endPos - startPos);
						getDocument().insertString(startPos, s, null);
						select(startPos, startPos + s.length());
					} catch (BadLocationException e1) {
					}
				} else {
					// Removes one INDENT after each line break, and one at the start if present,
					// then reselects the result for repeated Shift+Tab.
					int startPos = getSelectionStart();
					int endPos = getSelectionEnd();
					String s = getSelectedText();

					s = s.replaceAll("\n" + INDENT, "\n");

					if (s.startsWith(INDENT)) {
						s = s.replaceFirst(INDENT, "");
					}

					try {
						getDocument().remove(startPos, endPos - startPos);
						getDocument().insertString(startPos, s, null);
						select(startPos, startPos + s.length());
					} catch (BadLocationException e1) {
					}
				}
			}
			// Consuming the event stops the pane from inserting its own tab character.
			e.consume();
			return;
		}

		// New line keeps the current indentation, one level deeper after an opening brace
		if (e.getKeyCode() == KeyEvent.VK_ENTER && column > 1) {
			// Uses the line that caretUpdate recorded and the offsets from the last
			// highlightSyntax pass.
			SourceLine sourceLine = getLineRange(line);
			int indent = sourceLine.getIndent();

			if (sourceLine.getText().trim().endsWith("{")) {
				indent += 4;
			}

			try {
				if (indent != 0) {
					int counter = 0;
					String textArea = getDocument().getText(0, getDocument().getLength());
					int caretPosition = getCaretPosition();

					// Counts spaces that already follow the caret and subtracts them. With indent
					// 8 and 2 spaces after the caret, a newline plus 6 spaces is inserted, and the
					// existing 2 complete the 8. With 8 or more after the caret, only the newline.
					while ((caretPosition < textArea.length()) && textArea.charAt(caretPosition) == ' ') {
						counter++;
						caretPosition++;
					}
					getDocument().insertString(getCaretPosition(),
							"\n" + " ".repeat(Math.max(indent - counter, 0)), null);
				} else {
					getDocument().insertString(getCaretPosition(), "\n", null);
				}
			} catch (BadLocationException e1) {
			}
			// Consumed so the default newline is not inserted as well.
			e.consume();
			return;
		}

		// A closing brace drops one indentation level when only spaces precede it
		if (e.getKeyChar() == '}') {
			// Only removes text; the event is not consumed, so the brace is then typed at the
			// outdented position. A negative position near the document start throws, and the
			// exception is swallowed.
			int pos = getCaretPosition() - 4;
			try {
				String indent = getDocument().getText(pos, 4);
				String before = getDocument().getText(0, pos);
				if (indent.trim().length() != 0 || indent.contains("\n")
						|| before.substring(before.lastIndexOf('\n') + 1).trim().length() != 0) {
					return;
				}
				getDocument().remove(pos, 4);
			} catch (BadLocationException e1) {
			}
		}
	}

	/**
	 * All text is reset to baseStyle, then keywords, comments and literals are applied in that
	 * order. Each pass overrides the one before, so a keyword inside a comment takes the comment
	 * colour and literal colouring wins over both. A comment runs from each "//" to the next
	 * newline or the end of text, so "x // y\nz" gives start 2, length 4.
	 */
	public final void highlightSyntax() {

		try {

			String text = getDocument().getText(0, getDocument().getLength());
			List keywords = KeywordFinder.findKeywords(text);

			StyledDocument doc = getStyledDocument();
			Style regular = getStyle("baseStyle");

			doc.setCharacterAttributes(0, getText().length(), regular, true);

			Style s = getStyle("keywordStyle");
			for (Iterator i = keywords.iterator(); i.hasNext();) {
				StyledEntry entry = (StyledEntry) i.next();
				doc.setCharacterAttributes(entry.startPos, entry.length, s, true);
			}

			s = getStyle("commentStyle");
			List comments = new ArrayList();
			String stopper = "//";
			Pattern p = Pattern.compile(stopper);
			Matcher m = p.matcher(text);
			while (m.find()) {
				StyledEntry entry = new StyledEntry();
				entry.startPos = m.start();

				int position = text.indexOf('\n', m.start());
				if (position == -1) {
					position = text.length();
				}
				entry.length = position - m.start();
				comments.add(entry);
			}

			for (Iterator iter = comments.iterator(); iter.hasNext();) {
				StyledEntry element = (StyledEntry) iter.next();
				doc.setCharacterAttributes(element.startPos, element.length, s, true);
			}


			s = getStyle("literalStyle");

			List literals = findStringLiterals(text);
			for (Iterator iter = literals.iterator(); iter.hasNext();) {
				StyledEntry element = (StyledEntry) iter.next();
				doc.setCharacterAttributes(element.startPos, element.length, s, true);
			}

			// Map each line number to the offset of its first character
			int counter = 1;
			lineOffsets.clear();
			lineOffsets.put(Integer.valueOf(1), Integer.valueOf(0));

			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == '\n') {
					counter++;
					lineOffsets.put(Integer.valueOf(counter), Integer.valueOf(i + 1));
				}
			}

			// Every restyle drops all line highlights along with their tags.
			clearHighlights();

		} catch (BadLocationException e) {
			// Rethrown unchecked so callers need not handle the location exception.
			throw new RuntimeException(e);
		}
	}

	private static List findStringLiterals(String text) {
		text = CodeCompiler.stripComments(text);
		List literals = new ArrayList();
		String stopper = "\".+?\"";
		Pattern p = Pattern.compile(stopper);
		Matcher m = p.matcher(text);

		while (m.find()) {
			StyledEntry entry = new StyledEntry();

			int startPos = m.start() + 1;
			int endPos = m.end() - 1;

			entry.startPos = startPos;
			entry.length = endPos - startPos;

			literals.add(entry);
		}
		return literals;
	}

	/**
	 * Returns false only when the line is not in the offset map. It returns true even if adding
	 * the highlight fails, and a second highlight on the same line replaces the stored tag.
	 */
	public final boolean highlightLine(int line, Color color) {
		SourceLine sourceLine = getLineRange(line);
		if (sourceLine != null) {
			try {
				Object tag = highlighter.addHighlight(sourceLine.getStart(), sourceLine.getEnd(),
						new DefaultHighlighter.DefaultHighlightPainter(color));
				highlightTags.put(Integer.valueOf(line), tag);
			} catch (BadLocationException e) {
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes every highlight on the pane, not only those tracked in highlightTags.
	 */
	public final void clearHighlights() {
		highlighter.removeAllHighlights();
		highlightTags.clear();
	}

	private SourceLine getLineRange(int line) {
		Integer start = (Integer) lineOffsets.get(Integer.valueOf(line));

		if (start == null)
			return null;

		Integer end = (Integer) lineOffsets.get(Integer.valueOf(line + 1));

		if (end == null) {
			end = Integer.valueOf(getDocument().getLength());
		} else {
			end = Integer.valueOf(end.intValue() - 1);
		}

		String text;
		try {
			text = getDocument().getText(start.intValue(), end.intValue() - start.intValue());
			return new SourceLine(start.intValue(), end.intValue(), text);
		} catch (BadLocationException e) {
			return null;
		}
	}

	public final void resetToTemplate() {
		StringBuilder sb = new StringBuilder();
		sb.append("início");
		sb.append(" {");
		sb.append(AppConstants.LINE_SEPARATOR);
		sb.append(INDENT);
		sb.append(AppConstants.LINE_SEPARATOR);
		sb.append("}");
		setText(sb.toString());

		// Place the caret at the end of the indented empty line. 6 and 2 are the lengths of "início"
		// and " {", and 4 is INDENT; the document holds one-character line breaks on every system,
		// since setText converts them.
		setCaretPosition(6 + 2 + 1 + 4);
	}

	public final int getFontSize() {
		return this.fontSize;
	}
}
