/*
 * Font-size action built with key F4 whose rule adds the step to the size, e.g. 12 and 2 give 14.
 */
package br.com.weltedor.logicide.ui.actions;

import java.awt.event.KeyEvent;

/*
 * Aumenta o texto em 2 pontos
 * 
 */
public class IncreaseFontAction extends FontSizeAction {

	public IncreaseFontAction() {
		super(KeyEvent.VK_F4);
	}

	@Override
	protected final int computeFontSize(int fontSize, int step) {
		return fontSize + step;
	}
}
