package br.com.weltedor.logicide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import br.com.weltedor.logicide.compiler.DiagnosticWrapperException;
import br.com.weltedor.logicide.processor.CodeCompiler;
import br.com.weltedor.logicide.support.DataException;

/**
 * The rules the rewriting to Java rests on, each seen in what a program prints or in the error it
 * gets.
 */
class RewriteRulesTest {

	static final String NL = System.lineSeparator();

	@Test
	void loopsFunctionsAndOperators() throws Exception {
		// The loop prints 3 2 1 and some adds each to the global, 6; i never exceeds 5, so NÃO
		// gives VERDADEIRO and e gives FALSO; 6 / 2 is 3.
		assertEquals("3 2 1 |6|VERDADEIRO FALSO|3" + NL, App.runProgram(String.join("\n",
				"global inteiro: total;",
				"início {",
				"    inteiro: i;",
				"    inteiro: ovo;",
				"    para i de 3 até 1 passo -1 {",
				"        escreva(i, \" \");",
				"        some(i);",
				"    }",
				"    escreva(\"|\", total, \"|\");",
				"    escreva(NÃO (i > 5), \" \", i > 5 e verdadeiro, \"|\");",
				"    ovo = total / 2;",
				"    escreval(ovo);",
				"}",
				"função some(inteiro: n) {",
				"    total = total + n;",
				"}")));
	}

	@Test
	void bracketsInsideStringsAndComments() throws Exception {
		// A fresh v[1] prints 0; brackets in literals and in the comment don't count toward
		// balance; the escaped t prints a tab.
		assertEquals("(0)[{ " + NL + "a + (b" + NL + "a\tb" + NL, App.runProgram(String.join("\n",
				"início {",
				"    inteiro: v[2];",
				"    escreval(\"(\", v[1], \")[{ \"); // ) fecha (",
				"    escreval(\"a + \", \"(b\");",
				"    escreval(\"a\\tb\");",
				"}")));
	}

	@Test
	void typesWhoseNamesShareAPrefixAndTypesAfterTheMainModule() throws Exception {
		// Ponto and Pontos share a prefix and Reta follows the main module; v[1].a starts at 0, so
		// se sets 1, and q.c.r needs no allocation.
		assertEquals("1 3" + NL, App.runProgram(String.join("\n",
				"tipo Ponto {",
				"    inteiro: x;",
				"}",
				"tipo Cor {",
				"    inteiro: r;",
				"}",
				"tipo Pontos {",
				"    Cor: c;",
				"}",
				"início {",
				"    Reta: v[2];",
				"    Pontos: q;",
				"    se (v[1].a == 0) {",
				"        v[1].a = 1;",
				"    } senão {",
				"        v[1].a = 2;",
				"    }",
				"    q.c.r = 3;",
				"    escreval(v[1].a, \" \", q.c.r);",
				"}",
				"tipo Reta {",
				"    inteiro: a;",
				"}")));
	}

	@Test
	void compileErrorsPointAtTheEditorLine() throws Exception {
		DiagnosticWrapperException inType = assertThrows(DiagnosticWrapperException.class,
				() -> CodeCompiler.getInstance().compile("tipo Ponto {\n    inteiro: x;\n    Nada: y;\n}\ninício {\n}"));
		assertEquals(3, inType.getLine());
		assertEquals("Verifique a declaração do tipo ou da variável", CodeCompiler.getInstance().findHint(inType));

		DiagnosticWrapperException inMain = assertThrows(DiagnosticWrapperException.class,
				() -> CodeCompiler.getInstance().compile("início {\n    inteiro: x;\n\n    x = soma(1);\n}\nfunção soma(inteiro: a, inteiro: b) -> inteiro {\n    retorne a + b;\n}"));
		assertEquals(4, inMain.getLine());
		assertEquals("Verifique o tipo de dado que está sendo fornecido", CodeCompiler.getInstance().findHint(inMain));
	}

	@Test
	void arraysOfFilesAreRejected() {
		// Rejected in compile with a DataException, not a DiagnosticWrapperException.
		DataException e = assertThrows(DataException.class,
				() -> CodeCompiler.getInstance().compile("início {\n    arquivo: dados[2];\n}"));
		assertEquals("Não é possível criar vetores ou matrizes de arquivos", e.getMessage());
	}
}
