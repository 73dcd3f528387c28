package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.ResourceLoader;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.FileDialogMode;
import br.com.weltedor.logicide.ui.MainFrame;
import br.com.weltedor.logicide.ui.SourceLine;
import br.com.weltedor.logicide.ui.SwingUtil;
import br.com.weltedor.logicide.utils.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Action;

/**
 * 
 * Action para "Abrir arquivo"
 * 
 */
public class OpenFileAction extends BaseAction {

	/**
	 * Construtor
	 */
	public OpenFileAction() {
		super(OpenFileAction.class);

		// Configurando o atalho do teclado.
		putValue(Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(KeyEvent.VK_O));

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);

		// Recuperando o ícone
		putValue(Action.SMALL_ICON, ResourceLoader.getIcon("open.png"));
	}

	/**
	 * Asks before discarding unsaved changes, then loads the chosen file into the editor. A
	 * cancelled dialog (null file) does nothing, and a missing file only shows a message without
	 * touching the editor.
	 */
	public void actionPerformed(ActionEvent e) {

		// Pegando a referencia do frame principal.
		MainFrame mainFrame = ComponentRegistry.find(MainFrame.class);

		// Verificando se a janela fora modificada.
		boolean confirmed;
		if (mainFrame.isModified()) {

			// Pedindo confirmação ao usuário
			confirmed = SwingUtil.confirm("Confirme sua ação", "Deseja fechar o arquivo sem salvar as alterações?");
			if (!confirmed) {
				// usuário cancelou
				return;
			}
		}

		File file;
		// Mostrando o diálogo para escolher o arquivo.
		file = SourceLine.showFileDialog(FileDialogMode.OPEN);
		if (file != null) {
			if (!file.exists()) {
				SwingUtil.showInfo("Arquivo não encontrado", "O arquivo não foi encontrado");
				return;
			}

			// Referencia para o editor
			CodeEditor codeEditor;
			codeEditor = ComponentRegistry.find(CodeEditor.class);

			// Lendo o arquivo para a area de edição.
			String text = FileUtils.readFile(file);
			// The text is replaced before setFile so the window state refers to the file whose
			// content is shown.
			codeEditor.setText(text);

			// Atualizando estados dos controles na janela..
			mainFrame.setFile(file);

			// Area de edicao deve ficar focada na abertura de um novo arquivo.
			codeEditor.requestFocusInWindow();
			// Setting the caret to 0 shows the start of the file instead of where setText left the
			// caret.
			codeEditor.setCaretPosition(0);

			// Gerenciando o estado dos botoes..
			SaveAsAction action;
			// A freshly opened file matches what is on disk, so Save starts disabled and Save As
			// enabled.
			action = EditorActions.getAction(SaveAsAction.class);
			action.setEnabled(true);

			SaveAction action2;
			action2 = EditorActions.getAction(SaveAction.class);
			action2.setEnabled(false);

		}
	}

}
