/*
 * Shared base for the font size actions, where subclasses only define how a size changes by one
 * step. actionPerformed applies the new size to the code editor if it stays within 10 to 32
 * points. It then saves the size as the font_size preference and enables or disables the two
 * actions.
 */
package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.SwingUtil;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.Action;

/**
 * Classe-base das actions 'Mais' e 'Menos' (Aumentar/Diminuir a fonte do editor).
 */
public abstract class FontSizeAction extends BaseAction {
	private static final Logger log = Logger.getLogger(FontSizeAction.class.getName());
	
	public FontSizeAction(int keyCode) {
		super(FontSizeAction.class);
		// The same key code serves as the accelerator, combined with the platform's menu shortcut
		// modifier, and as the mnemonic.
		putValue(Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(keyCode));
		putValue(Action.MNEMONIC_KEY, keyCode);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		CodeEditor editor = ComponentRegistry.find(CodeEditor.class);
		// The caret position is read before restyling and set back afterwards, so the cursor stays
		// where it was.
		int caretPosition = editor.getCaretPosition();
		int fontSize = editor.getFontSize();
		int newSize = computeFontSize(fontSize, 2);
		log.fine(getClass().getSimpleName() + " mudando o tamanho da fonte de " + fontSize + " para " + newSize);
		// For example, decreasing from 10 gives 8, which is rejected with no change to the editor
		// or the preference.
		if (newSize < 10 || newSize > 32) {
			log.fine("Tamanho fora do intervalo permitido");
			return;
		}
		editor.applyStyles(newSize, true);
		Preferences.setPreference("font_size", newSize);
		updateActionStates(newSize);
		editor.setCaretPosition(caretPosition);
	}
	
	protected abstract int computeFontSize(int previousSize, int step);
	
	public static void updateActionStates(int size) {
		// Only the exact limits disable a button: at 10 decrease is off, at 32 increase is off,
		// and anywhere else both are on.
		if (size == 10) {
			DecreaseFontAction decreaseAction = EditorActions.getAction(DecreaseFontAction.class);
			decreaseAction.setEnabled(false);
			IncreaseFontAction increaseAction = EditorActions.getAction(IncreaseFontAction.class);
			increaseAction.setEnabled(true);
		}
		else if (size == 32) {
			DecreaseFontAction decreaseAction = EditorActions.getAction(DecreaseFontAction.class);
			decreaseAction.setEnabled(true);
			IncreaseFontAction increaseAction = EditorActions.getAction(IncreaseFontAction.class);
			increaseAction.setEnabled(false);
		}
		else {
			DecreaseFontAction decreaseAction = EditorActions.getAction(DecreaseFontAction.class);
			decreaseAction.setEnabled(true);
			IncreaseFontAction increaseAction = EditorActions.getAction(IncreaseFontAction.class);
			increaseAction.setEnabled(true);
		}
	}
}
