package br.com.weltedor.logicide.ui.actions;

/**
 * Action utilizada para a diminuição da fonte do editor de código.
 */
public class DecreaseFontAction extends FontSizeAction {
	
	public DecreaseFontAction() {
		super('r');
	}

	@Override
	protected final int computeFontSize(int previousSize, int step) {
		return previousSize - 2;
	}

}
