package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.ResourceLoader;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.MainFrame;
import br.com.weltedor.logicide.ui.SwingUtil;
import br.com.weltedor.logicide.utils.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.Action;

/**
 * Action para "Save File"
 * 
 */
public class SaveAction extends BaseAction {

	/**
	 * Construtor
	 */
	public SaveAction() {
		super(SaveAction.class);

		// Configurando o atalho do teclado.
		putValue(Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(KeyEvent.VK_S));

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_S);

		// Recuperando o ícone
		putValue(Action.SMALL_ICON, ResourceLoader.getIcon("save.png"));

		// Desabilitando essa action..
		setEnabled(false);
	}

	/**
	 * Writes to the current file when one is set; with no file yet it falls through to Save As so
	 * the user can pick a path.
	 */
	public void actionPerformed(ActionEvent e) {

		// Referencias para frame e editor.
		MainFrame mainFrame = ComponentRegistry.find(MainFrame.class);
		File file = mainFrame.getFile();

		// O Arquivo ainda não existe?
		CodeEditor editor = ComponentRegistry.find(CodeEditor.class);
		if (file != null) {
			try {
				// Atualizando o arquivo juntamente com o novo conteudo.
				FileUtils.writeFile(editor.getText(), file);
			} catch (IOException e1) {
				SwingUtil.showError("Erro ao salvar arquivo",
						"O nome do arquivo contém caracteres inválidos ou o arquivo não pode ser salvo neste local");
				return;
			}

			// Atualizando o estado da janela principal.
			mainFrame.setFile(file);
			// The modified flag is cleared only after a successful write.
			mainFrame.clearModified();

			// Desabilitando o botao "Save".
			setEnabled(false);

		} else {

			SaveAsAction action;
			action = EditorActions.getAction(SaveAsAction.class);
			// The same event is passed on, so Save As runs as if it had been invoked directly.
			action.actionPerformed(e);
		}

	}

}
