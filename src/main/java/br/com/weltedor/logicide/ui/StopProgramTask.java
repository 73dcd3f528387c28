/*
 * Runnable that hands its stored reason to the StopAction kept by EditorActions, so a stop can be
 * queued as a task.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.ui.actions.StopAction;

final class StopProgramTask implements Runnable {
	
	private final String reason;
	
	StopProgramTask(String reason) {
		this.reason = reason;
	}
	
	@Override
	public final void run() {
		StopAction action = EditorActions.getAction(StopAction.class);
		action.stop(reason);
	}

	
}
