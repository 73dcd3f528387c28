/*
 * Fixed, icon-only toolbar with file actions, then run, stop and clear, then a banner button, each
 * group split by a separator. Every button takes its action from EditorActions, and the toolbar
 * registers itself in ComponentRegistry.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.ui.actions.BannerAction;
import br.com.weltedor.logicide.ui.actions.ClearAction;
import br.com.weltedor.logicide.ui.actions.NewFileAction;
import br.com.weltedor.logicide.ui.actions.OpenFileAction;
import br.com.weltedor.logicide.ui.actions.RunAction;
import br.com.weltedor.logicide.ui.actions.SaveAction;
import br.com.weltedor.logicide.ui.actions.SaveAsAction;
import br.com.weltedor.logicide.ui.actions.StopAction;

import javax.swing.JButton;
import javax.swing.JToolBar;

public final class Toolbar extends JToolBar {

	private JButton newButton = new JButton();
	private JButton openButton = new JButton();
	private JButton saveButton = new JButton();
	private JButton saveAsButton = new JButton();
	private JButton runButton = new JButton();
	private JButton stopButton = new JButton();
	private JButton clearResultsButton = new JButton();

	public Toolbar() {
		ComponentRegistry.register(this);
		setFloatable(false);
		setRollover(true);

		configureButton(newButton, NewFileAction.class, "Novo");
		configureButton(openButton, OpenFileAction.class, "Abrir");
		configureButton(saveButton, SaveAction.class, "Salvar");
		configureButton(saveAsButton, SaveAsAction.class, "Salvar Como");
		addSeparator();
		configureButton(runButton, RunAction.class, "Executar");
		configureButton(stopButton, StopAction.class, "Parar");
		configureButton(clearResultsButton, ClearAction.class, "Limpar resultados");
		addSeparator();
		// The banner button is not kept in a field and gets no tooltip.
		configureButton(new JButton(), BannerAction.class, null);
	}

	// Icon-only button: the action's text is cleared and shown as tooltip instead
	private void configureButton(JButton button, Class actionClass, String tooltip) {
		button.setAction(EditorActions.getAction(actionClass));
		button.setText("");
		button.setToolTipText(tooltip);
		// Non-focusable, so clicking a button leaves keyboard focus where it was.
		button.setFocusable(false);
		add(button);
	}
}
