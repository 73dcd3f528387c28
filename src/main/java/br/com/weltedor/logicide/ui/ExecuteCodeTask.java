package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.ui.actions.StopAction2;

final class ExecuteCodeTask implements Runnable {
	
	private final String code;
	
	ExecuteCodeTask(String code) {
		this.code = code;
	}
	
	@Override
	public final void run() {
		StopAction2 action = EditorActions.getAction(StopAction2.class);
		action.stop(code);
	}

	
}
