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
import java.io.IOException;

import javax.swing.Action;

/**
 * Action para "Salvar como"
 * 
 *
 */
public class SaveAsAction extends BaseAction {

	/**
	 * Construtor
	 */
	public SaveAsAction() {
		super(SaveAsAction.class);

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);

		// Recuperando o ícone
		putValue(Action.SMALL_ICON, ResourceLoader.getIcon("saveas.png"));

		// Desabilitando essa action..
		setEnabled(false);
	}

	/**
	 * Saves to a path chosen in a dialog; a cancelled dialog (null) does nothing. An existing
	 * target is overwritten only after confirmation.
	 */
	public void actionPerformed(ActionEvent e) {

		// Pegando referencia para o arquivo.
		File file, file2;
		file = SourceLine.showFileDialog(FileDialogMode.SAVE);
		CodeEditor editor = ComponentRegistry.find(CodeEditor.class);
		if (file != null) {

			// Ajustando o arquivo a ser salvo.
			file2 = FileUtils.toSaveFile(file);

			boolean confirmed;
			try {
				if (file2.exists()) {

					// Pedindo confirmacao ao usuario para sobrescrever o
					// arquivo existente..
					confirmed = SwingUtil.confirm("Confirme sua ação",
							"Deseja sobrescrever o arquivo já existente?");
					if (!confirmed) {
						// usuario cancelou
						return;
					}

					// Salvando o arquivo
					FileUtils.writeFile(editor.getText(), file2);
				} else {

					// Criando um novo arquivo.
					FileUtils.writeFile(editor.getText(), file2);
				}

			} catch (IOException e1) {
				SwingUtil.showError("Erro ao salvar arquivo",
						"O nome do arquivo contém caracteres inválidos ou o arquivo não pode ser salvo neste local");
				return;
			}

			// Atualizando o nome do arquivo na janela.
			MainFrame mainFrame = ComponentRegistry.find(MainFrame.class);
			// The window switches to the new file only after the write succeeded; an IOException
			// returns earlier and leaves it unchanged.
			mainFrame.setFile(file2);

			// Desabilitando o botao "Save".
			SaveAction action;
			action = EditorActions.getAction(SaveAction.class);
			action.setEnabled(false);
		}
	}

}
