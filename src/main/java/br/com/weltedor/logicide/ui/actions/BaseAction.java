package br.com.weltedor.logicide.ui.actions;

import javax.swing.AbstractAction;

/**
 * Super-classe para todas as actions da aplicacao.
 * 
 *
 */
public abstract class BaseAction extends AbstractAction {

	/**
	 * Construtor
	 * 
	 * @param clazz
	 *            A classe cujo nome completo e usado como nome da action.
	 */
	protected BaseAction(Class clazz) {
		// The fully qualified class name becomes the action name, so each subclass gets a distinct
		// name without passing one.
		super(clazz.getName());
	}

}
