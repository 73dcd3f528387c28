package br.com.weltedor.logicide.ui.actions;

import java.awt.event.KeyEvent;

/**
 * Action utilizada para a diminuição da fonte do editor de código.
 */
public class DecreaseFontAction extends FontSizeAction {
	
	public DecreaseFontAction() {
		super(KeyEvent.VK_F3);
	}

	@Override
	protected final int computeFontSize(int previousSize, int step) {
		return previousSize - step;
	}

}
