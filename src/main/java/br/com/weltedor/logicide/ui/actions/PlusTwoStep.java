package br.com.weltedor.logicide.ui.actions;

/*
 * Aumenta o texto em 2 pontos
 * 
 */
public class PlusTwoStep extends FontSizeAction {

	public PlusTwoStep() {
		super(115);
	}

	/**
	 * Always adds 2 and ignores step, so the 115 passed to the superclass has no effect on the
	 * result here.
	 */
	@Override
	protected final int computeFontSize(int fontSize, int step) {
		return fontSize + 2;
	}
}
