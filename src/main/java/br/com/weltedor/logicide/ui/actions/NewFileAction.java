package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.MainFrame;
import br.com.weltedor.logicide.ui.Result;
import br.com.weltedor.logicide.ui.SwingUtil;
import br.com.weltedor.logicide.support.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * Action para criar um novo arquivo
 * 
 *
 */
public class NewFileAction extends BaseAction {

	/**
	 * Construtor
	 */
	public NewFileAction() {
		super(NewFileAction.class);

		// Configurando o atalho do teclado.
		putValue(Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(KeyEvent.VK_N));

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_N);

		// Recuperando o ícone
		putValue(Action.SMALL_ICON, ResourceLoader.getIcon("new.png"));
	}

	public void actionPerformed(ActionEvent e) {
		newFile();
	}

	/**
	 * Action for "New File" command.
	 */
	public static void newFile() {

		boolean confirmed;
		final MainFrame mainFrame = ComponentRegistry.find(MainFrame.class);
		if (mainFrame.isModified()) {

			// Pedindo confirmação ao usuário
			confirmed = SwingUtil.confirm("Confirme sua ação", "Deseja fechar o arquivo sem salvar as alterações?");
			if (!confirmed) {
				// usuário cancelou
				return;
			}
		}

		// Limpando a area de edição.
		final CodeEditor codeEditor = ComponentRegistry.find(CodeEditor.class);
		codeEditor.resetToTemplate();
		codeEditor.clearHighlights();

		// Area de edicao deve ficar focada na abertura de um novo arquivo.
		codeEditor.requestFocusInWindow();

		// Limpando a area de resultado..
		final Result result = ComponentRegistry.find(Result.class);
		result.setText("");
		result.clearHighlights();

		// Atualizando o estado da janela.
		mainFrame.setFile(null);

		// Gerenciando o estado dos botoes..
		SaveAction action;
		// A new file has no path yet, so Save is disabled and Save As enabled; Undo is disabled
		// because the editor was just cleared.
		action = EditorActions.getAction(SaveAction.class);
		action.setEnabled(false);

		SaveAsAction action2;
		action2 = EditorActions.getAction(SaveAsAction.class);
		action2.setEnabled(true);

		UndoAction action3;
		action3 = EditorActions.getAction(UndoAction.class);
		action3.setEnabled(false);
	}

}
