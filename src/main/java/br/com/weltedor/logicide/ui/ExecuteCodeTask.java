package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.ui.actions.StopAction;

final class ExecuteCodeTask implements Runnable {
	
	private final String code;
	
	ExecuteCodeTask(String code) {
		this.code = code;
	}
	
	@Override
	public final void run() {
		StopAction action = EditorActions.getAction(StopAction.class);
		action.stop(code);
	}

	
}
