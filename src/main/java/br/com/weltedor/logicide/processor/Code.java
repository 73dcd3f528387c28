/*
 * Runs a user program compiled into a subclass that supplies _run_(), and gives that program
 * Portuguese-named built-ins for output, input, math, arrays and record files. execute binds the
 * result panel as output, queues a clear on the Swing event thread, then runs _run_ on the calling
 * thread. Any Exception is turned into a user-facing message, and when possible the offending line
 * is highlighted in the editor. Output is never written directly: each write is queued with
 * invokeLater, so the clear, the writes and any error message run on the event thread in the order
 * they were queued.
 */
package br.com.weltedor.logicide.processor;

import br.com.weltedor.logicide.support.TextOutput;
import br.com.weltedor.logicide.ui.CodeEditor;
import br.com.weltedor.logicide.ui.Result;
import br.com.weltedor.logicide.ui.SwingUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public abstract class Code {
	
	private static final Logger logger = Logger.getLogger(Code.class.getName());

	TextOutput output;
	NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
	
	/**
	 * The US locale gives a dot as decimal separator; with no grouping and 1 to 8 fraction digits,
	 * 3.0 formats as "3.0", 1234.5 as "1234.5" and 1.0/3 as "0.33333333".
	 */
	public Code() {
		numberFormat.setGroupingUsed(false);
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setMaximumFractionDigits(8);
	}
	
	public void execute(CodeEditor codeEditor, Result result) {
		this.output = result;
		
		// invokeLater runs tasks first in, first out, so this clear runs before any output task
		// that _run_ queues afterwards.
		SwingUtilities.invokeLater(new ResultClearTask(result));

		//Executa o método _run_() escrito pelo usuário
		try {
			// Only Exception is caught here; an Error thrown by the user code leaves execute.
			_run_();
			
		} catch (Exception e) {

			//De alguma forma, descubra a linha onde ocorreu a exceção
			int lineNumber = findRowOfException(e);
			// findRowOfException returns 0 when the trace has no frame from the generated source,
			// and then nothing is highlighted.
			if (lineNumber > 0) {
				lineNumber = CodeCompiler.adjustLine(lineNumber);
				SwingUtilities.invokeLater(new EditorHighlightTask(codeEditor, lineNumber));
			}

			String msg = "Ocorreu um erro durante a execução do programa. Verifique o código escrito.";
			// Null, array index and integer division by zero are user mistakes and get a specific
			// message without logging; file problems and unknown exceptions are logged.
			if (e instanceof NullPointerException) {
				msg = "Erro de execução. A inicialização da variável não foi feita corretamente.";
				
			} else if (e instanceof ArrayIndexOutOfBoundsException) {
				msg = "Erro de execução. A posição acessada no array não existe.";
				
			} else if (e instanceof ArithmeticException) {
				msg = "Erro de execução. Não é possível realizar uma divisão por 0.";
				
			} else if (e instanceof RecordsFileException) {
				Throwable cause = e.getCause();
				
				if (cause == null) {
					msg = "Erro de execução. Ocorreu um erro durante a manipulação do arquivo.";
					logger.log(Level.SEVERE, msg, e);
				
				} else {
					// An EOFException cause means a read ran past the data in the file, which is
					// reported as a type mismatch between the file and the variable.
					if (cause instanceof EOFException) {
						msg = "Erro de execução. Verifique se os dados no arquivo são do mesmo tipo da variável onde você deseja armazená-los.";
					
					} else {
						msg = "Erro de execução. Ocorreu um erro durante a manipulação do arquivo.";
						logger.log(Level.SEVERE, msg, e);
					}
				}
			
			} else if (e instanceof IOException) {
				msg = "Erro de execução. Ocorreu um erro durante a manipulação do arquivo.";
				logger.log(Level.SEVERE, msg, e);
				
			} else {
				logger.log(Level.SEVERE, msg, e);
			}
			
			// Queued after the clear task, so the message is not wiped by it.
			SwingUtilities.invokeLater(new ResultMessageTask(result, msg));
		}
	}
	
	/**
	 * Prints the stack trace to a string and takes the first "from AppJavaFileObject:N)" match,
	 * which is the innermost frame. For "(from AppJavaFileObject:12)", the text between ":" and
	 * ")" gives 12. Returns 0 if no frame matches.
	 */
	private int findRowOfException(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		String out = sw.toString();

		Pattern pattern = Pattern
				.compile("from AppJavaFileObject:\\d+\\)");
		Matcher matcher = pattern.matcher(out);

		if (matcher.find()) {
			String group = matcher.group();
			String lineNumberStr = group.substring(
					group.indexOf(":") + 1, group.indexOf(")"));
			return Integer.parseInt(lineNumberStr);
		}

		return 0;
	}

	protected abstract void _run_();

	/**
	 * noLn=true prints without a newline; escreval ends the line.
	 */
	protected void escreva(Object ... args) {
		escreva(true, args);
	}

	protected void escreval(Object ... args) {
		escreva(false, args);
	}

	/**
	 * The flag is inverted for OutputAppendTask, which receives true when the line must be ended.
	 */
	private void escreva(boolean noLn, Object ... args) {
		SwingUtilities.invokeLater(new OutputAppendTask(this, args, !noLn));
	}
	
	/**
	 * The type of the second argument only selects the overload; its value is not read.
	 */
	protected int leia(String message, int value) {
		String token = readValue(message);
		try {
			return Integer.parseInt(token);
		} catch (NumberFormatException e) {
			SwingUtil.stopProgram("O dado fornecido não é um valor inteiro válido");
			return -1; //default value
		}
	}

	protected double leia(String message, double value) {
		String token = readValue(message);
		if (token == null) {
			return -1; //default value
		}
		// A comma is accepted as decimal separator: "3,5" becomes "3.5" and parses as 3.5.
		token = token.replaceAll(",", "\\.");
		try {
			return Double.parseDouble(token);
		} catch (NumberFormatException e) {
			SwingUtil.stopProgram("O dado fornecido não é um valor real válido");
			return -1; //default value
		}
	}
	
	protected boolean leia(String message, boolean value) {
		String token = readValue(message);
		if (token == null) {
			return false; //default value
		}
		// Case-insensitive, so "VERDADEIRO" gives true and "Falso" gives false; any other text
		// stops the program.
		if (token.equalsIgnoreCase("verdadeiro") || token.equalsIgnoreCase("falso")) {
			return token.equalsIgnoreCase("verdadeiro");
		} else {
			SwingUtil.stopProgram("O dado fornecido não é um valor lógico válido");
			return false; //default value
		}
	}

	protected String leia(String message, String s) {
		String token = readValue(message);
		if (token == null) {
			return ""; //default value
		}
		// intern() returns the canonical copy, so equal strings read here also compare equal with
		// ==.
		return token.intern();
	}
	
	/**
	 * A null line stops the program with a message and returns null, which the callers turn into
	 * their default value.
	 */
	private String readValue(String message) {
		String line = SwingUtil.askInput("Leitura de dado", message);

		if (line == null) {
			SwingUtil.stopProgram("Dado não fornecido");
			return null;
		}
		
		return line;
	}

	protected double pot(double arg0, double arg1) {
		return Math.pow(arg0, arg1);
	}
	
	protected int pot(int arg0, int arg1) {
		// The cast truncates, and a result past the int range clamps: pot(2, 31) is 2147483648.0,
		// which becomes 2147483647.
		return (int)Math.pow(arg0, arg1);
	}
	
	protected int rad(int arg0) {
		// Truncates the root: rad(10) gives 3.
		return (int)Math.sqrt(arg0);
	}
	
	protected double rad(double arg0) {
		return Math.sqrt(arg0);
	}
	
	protected void aguarde(long millis) {
		try {
			// If interrupted, the wait simply ends early.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			//Do nothing
		}
	}

	/**
	 * Booleans are written as VERDADEIRO or FALSO and everything else through toString, so
	 * concatene(1, true, "x") gives "1VERDADEIROx".
	 */
	protected String concatene(Object ... arg) {
		String str = "";
		for (Object a: arg) {
			if (a instanceof Boolean) {
				Boolean a2 = (Boolean)a;
				str += a2 ? "verdadeiro".toUpperCase() : "falso".toUpperCase();
			} else {
				str += a.toString();
			}
		}
		return str.intern();
	}

	/**
	 * Every slot holds the same defaultValue reference; clazz does not affect the result.
	 */
	public static Object[] createArray(Class clazz, Object defaultValue, int len) {
		Object[] arr = new Object[len];
		for (int i = 0; i < len; i++) {
			arr[i] = defaultValue;
		}
		return arr;
	}
	
	/**
	 * Each slot gets its own instance from the public no-argument constructor; when that fails the
	 * error is printed and the slot keeps its old value.
	 */
	protected void initArray(Object[] obj, Class clazz) {
		for (int i = 0; i < obj.length; i++) {
			try {
				obj[i] = clazz.getConstructor().newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Rows may have different lengths, because each row is walked by its own length.
	 */
	protected void initArray(Object[][] obj, Class clazz) {
		for (int i = 0; i < obj.length; i++) {
			for (int j = 0; j < obj[i].length; j++) {
			
				try {
					obj[i][j] = clazz.getConstructor().newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected boolean abra(RecordsFile arg) {
		return arg.open();
	}

	protected boolean feche(RecordsFile arg) {
		return arg.close();
	}

	protected boolean copie(RecordsFile arg0, CustomDataType arg1) {
		return arg0.getRecord(arg1);
	}

	protected void guarde(RecordsFile arg0, CustomDataType arg1) {
		arg0.putRecord(arg1);
	}

	protected void avance(RecordsFile arg0) {
		arg0.next();
	}

	/**
	 * End of file means that no next record exists.
	 */
	protected boolean fda(RecordsFile arg0) {
		if (arg0.hasNext()) {
			return false;
		} else {
			return true;
		}
	}

	protected boolean elimine(RecordsFile arg0) {
		return arg0.remove();
	}

	/**
	 * User positions start at 1, so posicione(f, 1) calls setPos(0).
	 */
	protected boolean posicione(RecordsFile arg0, int pos) {
		return arg0.setPos(pos - 1);
	}	

	
	
	/**
	 * Writes to a ConsoleOutput instead of the editor's result panel; there is no clear, line
	 * highlighting or message mapping, so exceptions reach the caller.
	 */
	public void runStandalone() {
		this.output = new ConsoleOutput();
		_run_();
	}

}
