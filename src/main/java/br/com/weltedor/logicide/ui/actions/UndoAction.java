package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.ResourceLoader;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.MainFrame;
import br.com.weltedor.logicide.ui.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * 
 * Desfaz a ação anterior
 * 
 *
 */
public class UndoAction extends BaseAction {

	/**
	 * Construtor
	 */
	public UndoAction() {
		super(UndoAction.class);

		// Configurando o atalho do teclado.
		putValue(Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(KeyEvent.VK_Z));

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_D);

		// Recuperando o ícone
		putValue(Action.SMALL_ICON, ResourceLoader.getIcon("undo.png"));
	}

	/**
	 * After an undo both Undo and Redo are refreshed from the undo manager, since one step can
	 * change whether either is still possible.
	 */
	public void actionPerformed(ActionEvent e) {
		final MainFrame mainFrame = ComponentRegistry.find(MainFrame.class);
		mainFrame.getUndoManager().undo();

		// Antes de habilitar o botão de Undo, é necessário perguntar para o
		// undo manager se o mesmo pode ser ser habilitado ou não.
		updateState();

		// Os mesmo para o Redo.
		RedoAction action;
		action = EditorActions.getAction(RedoAction.class);
		action.updateState();

		final CodeEditor codeEditor = ComponentRegistry.find(CodeEditor.class);
		// The highlight is recomputed because the undo changed the text it was based on.
		codeEditor.highlightSyntax();
	}

	/**
	 * Enables this action exactly when the undo manager can undo.
	 */
	public final void updateState() {
		MainFrame mainFrame;
		mainFrame = ComponentRegistry.find(MainFrame.class);

		if (!mainFrame.getUndoManager().canUndo()) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}

	}
}
