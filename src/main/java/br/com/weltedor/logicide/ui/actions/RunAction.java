package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.compiler.DiagnosticWrapperException;
import br.com.weltedor.logicide.support.AbortException;
import br.com.weltedor.logicide.support.DataException;
import br.com.weltedor.logicide.processor.Code;
import br.com.weltedor.logicide.processor.CodeCompiler;
import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.ResourceLoader;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.Result;
import br.com.weltedor.logicide.ui.SwingUtil;
import br.com.weltedor.logicide.utils.AppConstants;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

/**
 * Action para "Executar o programa"
 * 
 *
 */
public class RunAction extends BaseAction {

	private static final Logger logger = Logger.getLogger(RunAction.class.getName());

	/**
	 * Construtor
	 */
	public RunAction() {
		super(RunAction.class);

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_E);

		// Configurando o atalho do teclado.
		putValue(Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(KeyEvent.VK_F11));
		
		// Recuperando o ícone
		putValue(Action.SMALL_ICON, ResourceLoader.getIcon("run.png"));
	}

	/**
	 * Compiles the editor text and runs it on a separate thread. Execute stays disabled until the
	 * run ends or compilation fails; every failure path below re-enables it and clears the runner.
	 */
	public void actionPerformed(ActionEvent e) {

		// Desabilitando a action enquanto a action esta em execução.
		setEnabled(false);

		// Pegando as referencias para CodeCompiler, CodeEditor, Result.
		final CodeEditor editor = ComponentRegistry.find(CodeEditor.class);
		final Result result = ComponentRegistry.find(Result.class);
		final CodeCompiler compiler = CodeCompiler.getInstance();

		String text;
		text = editor.getText();

		try {

			//
			// Comeca aqui a compilacao do codigo fonte.
			//
			final Code code = compiler.compile(text);

			// Recuperando a action de parada
			final StopAction action = EditorActions.getAction(StopAction.class);

			// ~~~
			// A execucao do programa acontece em uma thread separada, para nao
			// travar a UI. Quando ela terminar, invokeLater e chamado para
			// atualizar o estado dos botoes.
			// ~~~
			final Thread runner = new Thread(new RunTask(this, code, editor, result, compiler, action));

			// Guardando uma referencia a Thread.
			compiler.setRunner(runner);

			//
			// Habilitando o botao "Stop" enquanto o programa executa.
			//
			action.setEnabled(true);

			// Inicializando a Thread.
			runner.start();

			// Em modo debug, pausando um pouco apos iniciar a thread.
			if (AppConstants.isDebugMode()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}

		} catch (DiagnosticWrapperException ex) {
			
			logger.log(Level.SEVERE, ex.getDescription(), ex);
			
			// Reabilitando o botao "Execute".
			setEnabled(true);

			// Marcando como processo inativo
			compiler.setRunner(null);

			// Marcando a linha onde o problema ocorreu.
			int line = ex.getLine();
			// The error text depends on whether the line could be highlighted and whether a hint
			// exists; a hint always replaces the line number.
			boolean highlighted = editor.highlightLine(line, Color.RED);
			String hint = compiler.findHint(ex);
			StringBuilder sb = new StringBuilder();

			sb.append("Erro de execução. ");

			if (highlighted) {
				if (hint == null) {
					sb.append("O erro está localizado provavelmente na linha ").append(line).append(".");
				} else {
					sb.append(hint).append(".");
				}
			} else {
				if (hint == null) {
					sb.append("A linha do erro não foi identificada.");
				} else {
					sb.append(hint).append(".");
				}
			}

			// Mostrando na area de resultado.
			result.setTextAndHighlight(sb.toString());
			return;
		} catch (DataException e1) {
			
			logger.log(Level.SEVERE, e1.getMessage(), e1);
			
			// Reabilitando o botao "Execute".
			setEnabled(true);

			// Marcando como processo inativo
			compiler.setRunner(null);

			// Mostrando na area de resultado.
			result.setTextAndHighlight("Erro de execução. " + e1.getMessage());
			return;

		} catch (AbortException e1) {

			logger.log(Level.SEVERE, e1.getMessage(), e1);

			// Reabilitando o botao "Execute".
			setEnabled(true);

			// Marcando como processo inativo
			compiler.setRunner(null);

			// Mostrando na area de resultado.
			result.setTextAndHighlight(
					"O Ambiente Didático não foi inicializado corretamente. Consulte as informações de execução no link: "
							+ "http://help.example/blog/home/postid/13");
			return;
		} catch (RuntimeException ex) {
			// Reabilitando o botao "Execute".
			setEnabled(true);
			throw ex;
		} finally {

			// Dando foco para a area de resultado.
			result.requestFocus();
		}
	}
}
