/*
 * Output area for program results that users can scroll and navigate but not edit: key events
 * other than navigation keys are consumed. Text can be set or appended plainly, or with a red
 * highlight on the newly written text. The constructor registers the area, places it in a scroll
 * pane at the centre of the given panel, and adds a popup item for the clear action.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.TextOutput;
import br.com.weltedor.logicide.ui.actions.ClearAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class Result extends JTextArea implements TextOutput, KeyListener {

	private static final Logger LOGGER = Logger.getLogger(Result.class.getName());
	private PopupMenuHandler popupMenu;
	private Highlighter highlighter = getHighlighter();
	/**
	 * One red painter is shared by every highlight this area adds.
	 */
	private DefaultHighlighter.DefaultHighlightPainter highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(
			Color.red);

	public Result(JPanel panel) {
		// Eight rows by eighty columns.
		super(8, 80);

		ComponentRegistry.register(this);
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		panel.add(BorderLayout.CENTER, new JScrollPane(this));
		addKeyListener(this);

		this.popupMenu = new PopupMenuHandler(this);
		JMenuItem menuItem;

		menuItem = new JMenuItem(EditorActions.getAction(ClearAction.class));
		menuItem.setText("Limpar");
		popupMenu.addItem(menuItem);

	}

	public void setText(String text) {
		super.setText(text);
	}

	/**
	 * Highlights are added without removing earlier ones; only clearHighlights removes them.
	 */
	public final void setTextAndHighlight(String text) {
		super.setText(text);
		highlightText(text);
	}

	public void append(String text) {
		super.append(text);
	}

	/**
	 * Marks the last occurrence of the target in the document, which is the text just set or
	 * appended. An absent target returns silently, and a location error is logged.
	 */
	private void highlightText(String target) {
		int startPosition = -1;

		try {
			String text = getDocument().getText(0, getDocument().getLength());
			startPosition = text.lastIndexOf(target);
		} catch (BadLocationException ex) {
		}

		if (startPosition < 0) {
			return;
		}

		try {
			highlighter.addHighlight(startPosition, startPosition + target.length(), highlightPainter);

		} catch (BadLocationException e) {
			LOGGER.log(Level.SEVERE, "Erro ao definir highlight para o Result", e);
		}
	}

	/**
	 * Like setTextAndHighlight but keeps the existing text.
	 */
	public final void appendAndHighlight(String text) {
		super.append(text);
		highlightText(text);
	}

	public final void clearHighlights() {
		highlighter.removeAllHighlights();
	}

	public void keyTyped(KeyEvent e) {
		consumeNonNavigationKey(e);
	}

	public void keyPressed(KeyEvent e) {
		consumeNonNavigationKey(e);
	}

	public void keyReleased(KeyEvent e) {
		consumeNonNavigationKey(e);
	}

	// Keeps the output read-only: only navigation keys get through
	private static void consumeNonNavigationKey(KeyEvent e) {
		// keyTyped events carry an undefined key code, so typed characters are always consumed.
		// The allowed list is rebuilt on each call.
		int k = e.getKeyCode();

		List allowedCodes = new ArrayList();

		allowedCodes.add(Integer.valueOf(KeyEvent.VK_UP));
		allowedCodes.add(Integer.valueOf(KeyEvent.VK_DOWN));

		allowedCodes.add(Integer.valueOf(KeyEvent.VK_LEFT));
		allowedCodes.add(Integer.valueOf(KeyEvent.VK_RIGHT));

		allowedCodes.add(Integer.valueOf(KeyEvent.VK_PAGE_UP));
		allowedCodes.add(Integer.valueOf(KeyEvent.VK_PAGE_DOWN));

		allowedCodes.add(Integer.valueOf(KeyEvent.VK_HOME));
		allowedCodes.add(Integer.valueOf(KeyEvent.VK_END));

		if (allowedCodes.contains(Integer.valueOf(k)) == false) {
			e.consume();
		}
	}
}
