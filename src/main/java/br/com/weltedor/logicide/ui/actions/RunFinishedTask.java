package br.com.weltedor.logicide.ui.actions;

/**
 * Tarefa executada quando o código terminar de executar.
 * 
 *
 */
final class RunFinishedTask implements Runnable {

	private RunTask task;
	private final StopAction stopAction;

	/**
	 * Construtor.
	 * 
	 * @param task
	 *            A RunTask.
	 * @param stopAction
	 *            A action StopAction impactada pela operação.
	 */
	RunFinishedTask(RunTask task, StopAction stopAction) {
		this.task = task;
		this.stopAction = stopAction;
	}

	public final void run() {

		// Reabilitando o botao "Execute".
		this.task.action.setEnabled(true);

		// Desabilitando o botao "Stop".
		this.stopAction.setEnabled(false);
	}
}
