package br.com.weltedor.logicide.ui.actions;

import br.com.weltedor.logicide.processor.CodeCompiler;
import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.ResourceLoader;
import br.com.weltedor.logicide.ui.Result;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * Action Stop (para a execução do código)
 *
 * 
 *
 */
public class StopAction extends BaseAction {

	/**
	 * Construtor
	 */
	public StopAction() {
		super(StopAction.class);

		// Configurando a tecla mnemônica.
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_P);

		// Recuperando o ícone
		putValue(Action.SMALL_ICON, ResourceLoader.getIcon("stop.png"));

		// Inicialmente, desabilitando essa action..
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		stop(null);
	}

	/**
	 * <p>
	 * Para a execução do código.
	 * </p>
	 */
	public final void stop(String reason) {

		// Parando a thread de execução.
		final CodeCompiler compiler = CodeCompiler.getInstance();
		compiler.stopRunner();

		// Mostrando a mensagem na area de resultado.
		final Result result = ComponentRegistry.find(Result.class);
		if (reason != null) {
			result.appendAndHighlight("A execução do programa foi interrompida: " + reason);
		} else {
			result.appendAndHighlight("A execução do programa foi interrompida");
		}

		// Desabilitando o botao "Stop".
		this.setEnabled(false);

		// Habilitando o botao "Execute".
		RunAction action;
		action = EditorActions.getAction(RunAction.class);
		action.setEnabled(true);
	}

}
