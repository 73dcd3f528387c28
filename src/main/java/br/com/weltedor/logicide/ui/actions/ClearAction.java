/*
 * Action that empties the result area and removes the highlights from both the result area and the
 * code editor, each found through the component registry when the action runs.
 */
package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.ResourceLoader;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.Result;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

public class ClearAction extends BaseAction {

	public ClearAction() {
		super(ClearAction.class);
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_L);
		putValue(Action.SMALL_ICON, ResourceLoader.getIcon("clear.png"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Result result = ComponentRegistry.find(Result.class);
		result.setText("");
		result.clearHighlights();
		CodeEditor editor = ComponentRegistry.find(CodeEditor.class);
		editor.clearHighlights();
	}
}
