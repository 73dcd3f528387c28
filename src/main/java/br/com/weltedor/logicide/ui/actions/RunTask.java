package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.processor.Code;
import br.com.weltedor.logicide.processor.CodeCompiler;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.Result;

import javax.swing.SwingUtilities;

/**
 * Task que executa o código compilado.
 * 
 */
final class RunTask implements Runnable {

	final RunAction action;
	
	private final Code code;
	private final CodeEditor editor;
	private final Result result;
	private final CodeCompiler compiler;
	private final StopAction stopAction;

	/**
	 * Construtor.
	 * 
	 */
	RunTask(RunAction action, Code code, CodeEditor editor, Result result, CodeCompiler compiler,
			StopAction stopAction) {
		this.action = action;
		this.code = code;
		this.editor = editor;
		this.result = result;
		this.compiler = compiler;
		this.stopAction = stopAction;
	}

	public final void run() {
		// Blocks until the program finishes; only after that is the runner cleared and the buttons
		// reset.
		this.code.execute(this.editor, this.result);

		// Marcando essa thread como terminada. (Ver o metodo stop).
		this.compiler.setRunner(null);

		// IMPORTANTE: A atualização da UI deve ser sempre feita dentro do
		// event dispatch thread. Use o metodo abaixo para isso:
		SwingUtilities.invokeLater(new RunFinishedTask(this, this.stopAction));
	}
}
