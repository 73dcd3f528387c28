/*
 * Builds the main menu bar with File, Edit, Code and Help menus. Every item gets its action from
 * EditorActions by class, the same lookup used by the toolbar and the editor popup, including
 * Swing's DefaultEditorKit cut, copy and paste classes. The titles given here replace the actions'
 * own names. Keyboard mnemonics are set only outside macOS.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.ui.actions.AboutAction;
import br.com.weltedor.logicide.ui.actions.CheckUpdateAction;
import br.com.weltedor.logicide.ui.actions.ClearAction;
import br.com.weltedor.logicide.ui.actions.DecreaseFontAction;
import br.com.weltedor.logicide.ui.actions.DeleteFilesAction;
import br.com.weltedor.logicide.ui.actions.ExitAction;
import br.com.weltedor.logicide.ui.actions.FormatCodeAction;
import br.com.weltedor.logicide.ui.actions.IncreaseFontAction;
import br.com.weltedor.logicide.ui.actions.LogoutAction;
import br.com.weltedor.logicide.ui.actions.NewFileAction;
import br.com.weltedor.logicide.ui.actions.OpenFileAction;
import br.com.weltedor.logicide.ui.actions.RedoAction;
import br.com.weltedor.logicide.ui.actions.RunAction;
import br.com.weltedor.logicide.ui.actions.SaveAction;
import br.com.weltedor.logicide.ui.actions.SaveAsAction;
import br.com.weltedor.logicide.ui.actions.StopAction;
import br.com.weltedor.logicide.ui.actions.UndoAction;
import br.com.weltedor.logicide.ui.actions.WelcomeAction;
import br.com.weltedor.logicide.utils.AppConstants;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.text.DefaultEditorKit;

public final class MenuBar extends JMenuBar {

	public MenuBar() {
		ComponentRegistry.register(this);
		JMenu mnuFile = createMenu("Arquivo", KeyEvent.VK_A);
		addMenuItem(mnuFile, "Novo", NewFileAction.class);
		addMenuItem(mnuFile, "Abrir...", OpenFileAction.class);
		addMenuItem(mnuFile, "Salvar", SaveAction.class);
		addMenuItem(mnuFile, "Salvar Como...", SaveAsAction.class);
		mnuFile.addSeparator();
		addMenuItem(mnuFile, "Excluir Arquivos de Dados...", DeleteFilesAction.class);
		mnuFile.addSeparator();
		addMenuItem(mnuFile, "Desconectar", LogoutAction.class);

		mnuFile.addSeparator();
		addMenuItem(mnuFile, "Sair", ExitAction.class);

		JMenu mnuEdit = createMenu("Editar", KeyEvent.VK_E);
		addMenuItem(mnuEdit, "Desfazer", UndoAction.class);
		addMenuItem(mnuEdit, "Refazer", RedoAction.class);
		mnuEdit.addSeparator();
		addMenuItem(mnuEdit, "Recortar", DefaultEditorKit.CutAction.class);
		addMenuItem(mnuEdit, "Copiar", DefaultEditorKit.CopyAction.class);
		addMenuItem(mnuEdit, "Colar", DefaultEditorKit.PasteAction.class);

		JMenu mnuCode = createMenu("Código", KeyEvent.VK_C);
		addMenuItem(mnuCode, "Executar", RunAction.class);
		addMenuItem(mnuCode, "Parar", StopAction.class);
		mnuCode.addSeparator();
		addMenuItem(mnuCode, "Formatar Código", FormatCodeAction.class);
		addMenuItem(mnuCode, "Diminuir tamanho da fonte", DecreaseFontAction.class);
		addMenuItem(mnuCode, "Aumentar tamanho da fonte", IncreaseFontAction.class);
		mnuCode.addSeparator();
		addMenuItem(mnuCode, "Limpar Resultados", ClearAction.class);

		JMenu mnuHelp = createMenu("Ajuda", KeyEvent.VK_J);
		addMenuItem(mnuHelp, "Bem-vindo...", WelcomeAction.class);
		mnuHelp.addSeparator();
		addMenuItem(mnuHelp, "Procurar atualização...", CheckUpdateAction.class);
		mnuHelp.addSeparator();
		addMenuItem(mnuHelp, "Sobre...", AboutAction.class);
	}

	/**
	 * The menu is added to the bar at once, so menus appear in the order these calls run.
	 */
	private JMenu createMenu(String title, int mnemonic) {
		JMenu menu = new JMenu(title);
		if (!AppConstants.isMac()) {
			menu.setMnemonic(mnemonic);
		}
		add(menu);
		return menu;
	}

	/**
	 * The text is set after construction because JMenuItem(Action) takes its label from the
	 * action; the title given here replaces it.
	 */
	private static JMenuItem addMenuItem(JMenu menu, String title, Class actionClass) {
		JMenuItem menuItem = new JMenuItem(EditorActions.getAction(actionClass));
		menuItem.setText(title);
		menu.add(menuItem);
		return menuItem;
	}
}
