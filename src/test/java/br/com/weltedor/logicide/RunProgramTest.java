/*
 * Runs programs through App.runProgram, taking the text it returns as the run's result, and checks
 * printed output, input dialogs answered by the test, files kept between runs, stopping, and error
 * messages with the editor line they highlight; the last test runs compiled code without the
 * window.
 */
package br.com.weltedor.logicide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.text.Highlighter;

import org.junit.jupiter.api.Test;

import br.com.weltedor.logicide.processor.Code;
import br.com.weltedor.logicide.processor.CodeCompiler;
import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.Result;
import br.com.weltedor.logicide.ui.actions.RunAction;
import br.com.weltedor.logicide.ui.actions.StopAction;

/**
 * Código > Executar in the main window: programs compiled in memory, run, and their output or
 * errors in the Resultado pane.
 */
class RunProgramTest {

	static final String NL = System.lineSeparator();

	@Test
	void programWithEveryStructurePrintsItsOutput() throws Exception {
		String out = App.runProgram(String.join("\n",
				"global inteiro: g;",
				"tipo Ponto {",
				"    inteiro: x;",
				"    real: y;",
				"}",
				"início {",
				"    inteiro: i;",
				"    real: r;",
				"    caractere: nome;",
				"    lógico: ok;",
				"    inteiro: v[3];",
				"    real: m[2][3];",
				"    Ponto: pts[2];",
				"    Ponto: p;",
				"    r = 2.5;",
				"    nome = \"Ana\";",
				"    ok = verdadeiro;",
				"    escreva(\"a\");",
				"    escreva(\"b\");",
				"    escreval();",
				"    escreval(r, \" \", ok, \" \", nome, \" \", não ok);",
				"    para i de 1 até 10 passo 2 {",
				"        escreva(i, \" \");",
				"    }",
				"    escreval();",
				"    i = 0;",
				"    enquanto (i < 3) {",
				"        i = i + 1;",
				"    }",
				"    repita {",
				"        i = i - 1;",
				"    } enquanto (i > 0);",
				"    se (i == 0 e não (r < 1) ou falso) {",
				"        escreval(\"se\");",
				"    } senão {",
				"        escreval(\"senão\");",
				"    }",
				"    v[2] = 7;",
				"    m[1][2] = 1.5;",
				"    pts[1].x = 3;",
				"    p.y = 4.5;",
				"    g = soma(2, 3);",
				"    escreval(v[2], \" \", m[1][2], \" \", pts[1].x, \" \", pts[0].x, \" \", p.y, \" \", g);",
				"    escreval(pot(2, 10), \" \", rad(16.0), \" \", concatene(\"x\", 1, verdadeiro));",
				"    aguarde(10);",
				"}",
				"função soma(inteiro: a, inteiro: b) -> inteiro {",
				"    retorne a + b;",
				"}"));
		// escreva keeps the line, so a and b join; booleans print VERDADEIRO and FALSO; passo 2
		// gives 1 to 9; enquanto takes i to 3 and repita back to 0, so se runs; the unset pts[0].x
		// prints 0, soma gives 5 and aguarde prints nothing.
		assertEquals("ab" + NL + "2.5 VERDADEIRO Ana FALSO" + NL + "1 3 5 7 9 " + NL + "se" + NL
				+ "7 1.5 3 0 4.5 5" + NL + "1024 4.0 x1VERDADEIRO" + NL, out);
	}

	@Test
	void leiaReadsEachTypeAndAnInvalidValueStopsTheRun() throws Exception {
		String read = String.join("\n",
				"início {",
				"    inteiro: i;",
				"    real: r;",
				"    lógico: l;",
				"    caractere: c;",
				"    leia(\"Inteiro?\", i);",
				"    leia(\"Real?\", r);",
				"    leia(\"Lógico?\", l);",
				"    leia(\"Nome?\", c);",
				"    escreval(i + 1, \" \", r, \" \", l, \" \", c);",
				"}");
		// Answers the four dialogs in order, checking each prompt; the real typed with a decimal
		// comma prints 3.5, and 41 + 1 prints 42.
		String out = App.runProgram(read, () -> {
			assertEquals("Inteiro?", Gui.input("Leitura de dado", "41"));
			assertEquals("Real?", Gui.input("Leitura de dado", "3,5"));
			assertEquals("Lógico?", Gui.input("Leitura de dado", "verdadeiro"));
			assertEquals("Nome?", Gui.input("Leitura de dado", "Ana"));
		});
		assertEquals("42 3.5 VERDADEIRO Ana" + NL, out);

		out = App.runProgram(read, () -> Gui.input("Leitura de dado", "quatro"));
		// An invalid integer ends the run with only this message, and Parar is disabled again.
		assertEquals("A execução do programa foi interrompida: O dado fornecido não é um valor inteiro válido", out);
		assertFalse(EditorActions.getAction(StopAction.class).isEnabled());
	}

	@Test
	void recordsWrittenInOneRunAreReadInTheNext() throws Exception {
		// Deletes the previous run's file so only the records below are in it.
		new File("arquivos/turma").delete();
		String type = "tipo Aluno {\n    caractere: nome;\n    inteiro: notas[2];\n}\n";
		// Saves Ana with 7, then Bia and Caio with 9, since a keeps the 9 set after the first
		// save.
		App.runProgram(type + String.join("\n",
				"início {",
				"    arquivo: turma;",
				"    Aluno: a;",
				"    abra(turma);",
				"    a.nome = \"Ana\";",
				"    a.notas[0] = 7;",
				"    guarde(turma, a);",
				"    a.notas[0] = 9;",
				"    avance(turma);",
				"    a.nome = \"Bia\";",
				"    guarde(turma, a);",
				"    avance(turma);",
				"    a.nome = \"Caio\";",
				"    guarde(turma, a);",
				"    feche(turma);",
				"}"));
		// Position 2 is Bia, so positions count from 1; after elimine the loop prints only Ana and
		// Caio.
		String out = App.runProgram(type + String.join("\n",
				"início {",
				"    arquivo: turma;",
				"    Aluno: a;",
				"    abra(turma);",
				"    posicione(turma, 2);",
				"    elimine(turma);",
				"    posicione(turma, 1);",
				"    enquanto (não fda(turma)) {",
				"        se (copie(turma, a)) {",
				"            escreval(a.nome, \" \", a.notas[0]);",
				"        }",
				"        avance(turma);",
				"    }",
				"    feche(turma);",
				"}"));
		assertEquals("Ana 7" + NL + "Caio 9" + NL, out);

		// a file that can't be written: feche says so
		File unwritable = new File("arquivos/notas");
		unwritable.delete();
		// The program stores a record then waits in leia; meanwhile the test puts a directory at
		// that path, so feche can't write and prints FALSO.
		out = App.runProgram(type + String.join("\n",
				"início {",
				"    arquivo: notas;",
				"    Aluno: a;",
				"    caractere: pronto;",
				"    abra(notas);",
				"    guarde(notas, a);",
				"    leia(\"Pronto?\", pronto);",
				"    escreval(feche(notas));",
				"}"), () -> {
					Gui.dialog("Leitura de dado");
					unwritable.mkdir();
					Gui.input("Leitura de dado", "sim");
				});
		unwritable.delete();
		assertEquals("FALSO" + NL, out);
	}

	@Test
	void pararStopsAnEndlessLoop() throws Exception {
		RunAction run = EditorActions.getAction(RunAction.class);
		String out = App.runProgram("início {\n    enquanto (verdadeiro) {\n    }\n}", () -> {
			// Waits until the program runs, shown by Parar enabled and Executar disabled, before
			// choosing Parar.
			Gui.waitFor(() -> EditorActions.getAction(StopAction.class).isEnabled() && !run.isEnabled());
			Gui.menu("Parar");
		});
		assertEquals("A execução do programa foi interrompida", out);
	}

	private static int highlightedLine() {
		CodeEditor editor = ComponentRegistry.find(CodeEditor.class);
		Highlighter.Highlight[] highlights = editor.getHighlighter().getHighlights();
		assertEquals(1, highlights.length);
		return editor.getText().substring(0, highlights[0].getStartOffset()).split("\n", -1).length;
	}

	@Test
	void errorsAreExplainedAndTheirLineMarked() throws Exception {
		// Without início there is no main module.
		assertEquals("Erro de execução. O módulo principal não foi encontrado",
				App.runProgram("escreval(1);"));
		// An unclosed parenthesis, then a missing final brace, both give the balance message.
		assertEquals("Erro de execução. Verifique o balanceamento dos parênteses, chaves e colchetes",
				App.runProgram("início {\n    escreval((1);\n}"));
		assertEquals("Erro de execução. Verifique o balanceamento dos parênteses, chaves e colchetes",
				App.runProgram("início {\n    escreval(\"a\");"));
		assertEquals("Erro de execução. A variável e o valor atribuído não são do mesmo tipo.",
				App.runProgram("início {\n    inteiro: x;\n    x = \"a\";\n}"));
		assertEquals(3, (int) Gui.get(RunProgramTest::highlightedLine));
		assertEquals("Erro de execução. Não é possível realizar uma divisão por 0.",
				App.runProgram("início {\n    inteiro: x;\n    escreval(dobro(1 / x));\n}\nfunção dobro(inteiro: n) -> inteiro {\n    retorne n * 2;\n}"));
		assertEquals(3, (int) Gui.get(RunProgramTest::highlightedLine));
		assertEquals("Erro de execução. A posição acessada no array não existe.",
				App.runProgram("início {\n    inteiro: v[2];\n    v[1] = 1;\n    v[2] = 1;\n}"));
		assertEquals(4, (int) Gui.get(RunProgramTest::highlightedLine));
	}

	@Test
	void aSecondFailedRunShowsItsMessageAlone() throws Exception {
		// The second failed run leaves the message once in the pane, not added to the first.
		String message = App.runProgram("escreval(1);");
		Gui.menu("Executar");
		Gui.run(() -> { });
		assertEquals(message, Gui.get(() -> ComponentRegistry.find(Result.class).getText()));
	}

	@Test
	void runStandalonePrintsToTheConsole() throws Exception {
		// Standard output is swapped for a UTF-8 buffer so accented text compares, and restored in
		// finally; pot(2, 3) prints 8.
		Code code = CodeCompiler.getInstance().compile("início {\n    escreval(\"Olá, \", pot(2, 3));\n}\n");
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			code.runStandalone();
			Gui.run(() -> { });
		} finally {
			System.setOut(console);
		}
		assertEquals("Olá, 8" + NL, out.toString("UTF-8"));
	}
}
