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
 * Refazer a ação anterior
 * 
 *
 */
public class RedoAction extends BaseAction {

	/**
	 * Construtor
	 */
	public RedoAction() {
		super(RedoAction.class);

		// Configurando o atalho do teclado.
		putValue(Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(KeyEvent.VK_Y));

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_F);

		// Recuperando o ícone
		putValue(Action.SMALL_ICON, ResourceLoader.getIcon("redo.png"));
	}

	/**
	 * After a redo both Redo and Undo are refreshed from the undo manager, since one step can
	 * change whether either is still possible.
	 */
	public void actionPerformed(ActionEvent e) {
		final MainFrame mainFrame = ComponentRegistry.find(MainFrame.class);
		mainFrame.getUndoManager().redo();

		// Antes de habilitar o botão de Redo, é necessário perguntar para o
		// undo manager se o mesmo pode ser ser habilitado ou não.
		updateState();

		// Os mesmo para o Undo.
		UndoAction action;
		action = EditorActions.getAction(UndoAction.class);
		action.updateState();

		final CodeEditor codeEditor = ComponentRegistry.find(CodeEditor.class);
		// The highlight is recomputed because the redo changed the text it was based on.
		codeEditor.highlightSyntax();
	}

	/**
	 * Enables this action exactly when the undo manager can redo.
	 */
	public final void updateState() {
		MainFrame mainFrame;
		mainFrame = ComponentRegistry.find(MainFrame.class);

		if (!mainFrame.getUndoManager().canRedo()) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}
	}
}
