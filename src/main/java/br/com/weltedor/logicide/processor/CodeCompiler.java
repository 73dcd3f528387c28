/*
 * Turns Portuguese-keyword source into Java, compiles it in memory and returns an instance of the
 * compiled program. compile runs the steps in a fixed order: blank comments, require the main
 * module, escape brackets in string literals, check bracket balance, rewrite the syntax with the
 * registered processors, split off the user types, then compile each type through the data-type
 * template and the rest through the code template. The class loader of the last compile is kept so
 * that loadInstance can later create those user types. getInstance supplies the one shared
 * instance, which also holds the compile-error hint table and the thread running the program.
 */
package br.com.weltedor.logicide.processor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.DiagnosticCollector;

import br.com.weltedor.logicide.compiler.CompilationException;
import br.com.weltedor.logicide.compiler.DiagnosticWrapperException;
import br.com.weltedor.logicide.compiler.MemoryCompiler;
import br.com.weltedor.logicide.support.AbortException;
import br.com.weltedor.logicide.support.AppException;
import br.com.weltedor.logicide.support.DataException;
import br.com.weltedor.logicide.ui.SourceLine;
import br.com.weltedor.logicide.utils.AppConstants;

public class CodeCompiler {

	private static final Logger logger = Logger.getLogger(CodeCompiler.class
			.getName());

	private static CodeCompiler instance;

	/**
	 * Thread running the compiled program; setRunner and stopRunner both synchronize on this
	 * instance to read and write it.
	 */
	private Thread runner;

	/**
	 * Maps a compile-error pattern to a Portuguese hint shown to the user.
	 */
	private Map errorHints = new HashMap();

	/**
	 * Loader of the most recent compile; stays null until compile or loadInstance sets it.
	 */
	private ClassLoader classLoader;

	private Template codeTemplate = new Template("CodeImpl.java.template");

	private Template dataTypeTemplate = new Template(
			"CustomDataType.java.template");

	/**
	 * Runs only through getInstance, so the processors are registered once, when the shared
	 * instance is first created.
	 */
	private CodeCompiler() {



		Processor.register(new VariableDeclarationProcessor());

		Processor.register(new NotLowerCaseProcessor());

		Processor.register(new NotUpperCaseProcessor());

		Processor.register(new WhileBlockProcessor());
		Processor.register(new DoWhileProcessor());
		Processor.register(new WhileSemicolonProcessor());
		Processor.register(new ForLoopProcessor());
		Processor.register(new ReadRule());
		Processor.register(new FunctionProcessor());
		Processor.register(new TypeRule());

		Processor.register(new RegexProcessor("início",
				"public void _run_()"));
		Processor.register(new RegexProcessor("verdadeiro", "true"));
		Processor.register(new RegexProcessor("falso", "false"));
		Processor.register(new RegexProcessor("<>", "!="));
		Processor.register(new RegexProcessor("\\se\\s", "&&"));
		Processor.register(new RegexProcessor("\\sou\\s", "||"));
		Processor.register(new RegexProcessor("se\\s*\\(", "if ("));
		Processor.register(new RegexProcessor("senão", "else"));
		Processor.register(new RegexProcessor("retorne", "return"));

		errorHints.put(Pattern.compile("cannot find symbol",
				Pattern.CASE_INSENSITIVE),
				"Verifique a declaração do tipo ou da variável");
		errorHints
				.put(Pattern.compile("not a statement",
						Pattern.CASE_INSENSITIVE),
						"Verifique se a estrutura está declarada corretamente");
		errorHints
				.put(Pattern.compile("incompatible types",
						Pattern.CASE_INSENSITIVE),
						"A variável e o valor atribuído não são do mesmo tipo");
		errorHints.put(Pattern.compile("cannot be applied to",
				Pattern.CASE_INSENSITIVE),
				"Verifique o tipo de dado que está sendo fornecido");
	}

	/**
	 * Throws DataException when there is no "início {" or the brackets don't balance,
	 * DiagnosticWrapperException when javac rejects a type or the main code, and AbortException
	 * when no MemoryCompiler can be created.
	 */
	public final Code compile(String source) throws DiagnosticWrapperException,
			AbortException, DataException {

		String text = stripComments(source);

		Matcher mFound = Pattern.compile("início\\s*\\{",
				Pattern.CASE_INSENSITIVE).matcher(text);
		if (!mFound.find()) {
			throw new DataException("O módulo principal não foi encontrado");
		}

		// escape brackets inside string literals so they are ignored by the balance check
		Matcher m = Pattern.compile("\"[^\"\r\n]*\"").matcher(text);
		StringBuffer sb = new StringBuffer();
		List brackets = Arrays.asList( new Character[] {'(', '{', '[', ']', '}', ')'} );
		while (m.find() ) {
			StringBuilder code = new StringBuilder();
			char chars[] = m.group().toCharArray();
			for (int i = 0 ; i < chars.length ; i ++) {
				char c = chars[i];
				if (brackets.contains(c)) {
					code.append("#!").append((int) c).append("!#");
				} else {
					code.append(c);
				}				
			}
			// quoteReplacement keeps a $ or backslash in the literal from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(code.toString()) );
		}
		m.appendTail(sb);
		text = sb.toString();

		checkBalance(text);

		text = rewriteSyntax(text);

		Map includes = new LinkedHashMap();
		text = extractClasses(text, includes);

		// Applies the global-to-empty replacement to the remaining text; the result becomes the
		// body of the main class.
		RegexProcessor rpGlobal = new RegexProcessor("global", "");
		String globals = rpGlobal.replaceMatches(text);

		MemoryCompiler compiler = null;
		try {
			compiler = new MemoryCompiler( CodeCompiler.class.getClassLoader(), null );
		}
		catch (IllegalStateException e) {
			// A MemoryCompiler that cannot be built is reported as AbortException, not as a
			// compile error.
			throw new AbortException();
		}

		// Stored before the types are compiled, so loadInstance sees this compile's loader from
		// here on.
		classLoader = compiler.getClassLoader();
		for (Iterator it = includes.entrySet().iterator(); it.hasNext();) {
			final Map.Entry e = (Map.Entry) it.next();
			String includeCode = applyTemplate((String) e.getValue(),
					dataTypeTemplate);
			String includeName = (String) e.getKey();
			DiagnosticCollector collector = new DiagnosticCollector();
			try {
				// Each type is compiled as its own class under br.com.weltedor.logicide with the
				// name taken from its declaration.
				compiler.compile("br.com.weltedor.logicide." + includeName, includeCode, collector, Object.class);
			} catch (CompilationException ex) {
				throw new DiagnosticWrapperException(ex.getMessage(), collector);
			}
		}

		String code = applyTemplate(globals, codeTemplate);
		return instantiate(compiler, code);
	}

	private static String rewriteSyntax(final String source)
			throws DataException {
		try {
			return Processor.process(source);
		} catch (ProcessorException e) {
			throw new DataException(e.getMessage());
		}
	}

	/**
	 * Returns the main code and fills includes with one source per type; every output line matches
	 * one input line, commented out or not, so both keep the source's line count. With no "public
	 * class Name" match the source comes back unchanged and includes stays empty.
	 */
	private static String extractClasses(final String source,
			final Map includes) {
		final Map includeNames = new LinkedHashMap();
		Matcher m = Pattern.compile("public\\s+class\\s+\\w+", Pattern.CASE_INSENSITIVE)
				.matcher(source);
		while (m.find()) {
			final String name = m.group();
			// The key is the third word, so "public class Pessoa" is stored as Pessoa.
			includeNames.put(name.split("\\s+")[2], name);
		}

		if (includeNames.size() == 0) {
			return source;
		}

		final String lines[] = source.split(AppConstants.LINE_SEPARATOR);
		// each declared type gets a copy of the source with every line outside its class commented out
		for (Iterator it = includeNames.entrySet().iterator(); it.hasNext();) {
			final Map.Entry e = (Map.Entry) it.next();
			final String includeName = (String) e.getKey();
			final String startToken = (String) e.getValue();
			final StringBuilder buffer = new StringBuilder();
			boolean startedClass = false;
			for (final String line : lines) {
				// The \b keeps "public class Pes" from matching a line declaring Pessoa. Lines
				// from the declaration through the first line that contains "}" are kept; all
				// others get "//".
				if (Pattern.compile(startToken + "\\b").matcher(line).find()) {
					startedClass = true;
				} else if (line.contains("}") && startedClass) {
					startedClass = false;
				} else if (!startedClass) {
					buffer.append("//");
				}
				buffer.append(line);
				buffer.append(AppConstants.LINE_SEPARATOR);
			}
			includes.put(includeName, buffer.toString());
		}

		// the main code keeps only globals, the main module and functions
		final StringBuilder buffer = new StringBuilder();
		int braces = 0;
		// True while outside the main module and functions; those lines are commented out unless
		// they start with "global".
		boolean startedClass = true;
		for (final String line : lines) {
			final int lbraces = SourceLine.countChar(line, '{');
			final int rbraces = SourceLine.countChar(line, '}');
			if (!line.trim().startsWith("global")) {
				// A header opens a block and adds its braces: "private double f() {" sets braces
				// to 1, a "}" line brings it to 0 and switches back to commenting. A header with
				// "{" on the next line starts at 0 and that line adds 1.
				if (line.contains("public void _run_()")
						|| line.trim().startsWith("private")) {
					startedClass = false;
					braces += lbraces;
				} else if (lbraces > 0 && !startedClass) {
					braces += lbraces - rbraces;
				} else if (rbraces > 0 && !startedClass) {
					braces -= rbraces;
					if (braces == 0) {
						startedClass = true;
					}
				} else if (startedClass) {
					buffer.append("//");
				}
			}
			buffer.append(line);
			buffer.append(AppConstants.LINE_SEPARATOR);
		}

		return buffer.toString();
	}

	/**
	 * Renders the template with $code bound to the given code and logs the result at FINER.
	 */
	private static String applyTemplate(String code, Template template) {
		final HashMap cfg = new HashMap();
		cfg.put("$code", code);
		final String result = template.render(cfg);
		logger.log(Level.FINER, result);
		return result;
	}

	private static Code instantiate(
			MemoryCompiler compiler,
			String code) throws DiagnosticWrapperException, DataException {
		DiagnosticCollector collector = new DiagnosticCollector();
		try {
			// Any failure other than a compile error, such as a global initializer that throws, is
			// logged and reported as a DataException.
			Class codeClazz = compiler.compile("br.com.weltedor.logicide._CodeImpl", code, collector, Object.class );
			// The compiled program class must have a public no-argument constructor; creating it
			// runs the global initializers.
			return (Code) codeClazz.getConstructor().newInstance();
		} catch (CompilationException e) {
			throw new DiagnosticWrapperException( e.getMessage(), collector );
		} catch ( Exception e ) {
			logger.log(Level.SEVERE, "Erro ao criar o programa", e);
			throw new DataException("Ocorreu um erro durante a execução do programa. Verifique o código escrito.");
		}
	}

	/**
	 * A bracket-matching stack. Unclosed openers left at the end are reported too.
	 */
	private static void checkBalance(String source) throws DataException {
		final LinkedList stack = new LinkedList();
		List openCharList = Arrays.asList(new Character[] { '(', '{', '[' });
		boolean hasError = false;

		Matcher m = Pattern.compile("[\\(\\)\\{\\}\\[\\]]").matcher(source);
		while (m.find()) {
			char c = m.group().charAt(0);
			if (openCharList.contains(c)) {
				stack.push(c);
			} else {
				if (stack.isEmpty()) {
					throw new DataException("Verifique o balanceamento dos parênteses, chaves e colchetes");
				}

				char openChar = (Character) stack.pop();
				if (c == ')' && openChar != '(') {
					hasError = true;
					break;
				} else if (c == '}' && openChar != '{') {
					hasError = true;
					break;
				} else if (c == ']' && openChar != '[') {
					hasError = true;
					break;
				}
			}
		}

		if (hasError || !stack.isEmpty()) {
			throw new DataException("Verifique o balanceamento dos parênteses, chaves e colchetes");
		}
	}

	public synchronized final void setRunner(Thread runner) {
		this.runner = runner;
	}

	public static int adjustLine(int pos) {
		return pos - 2;
	}

	/**
	 * Stops the thread that setRunner registered and forgets it; with none registered it does
	 * nothing.
	 */
	public synchronized final void stopRunner() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	public static CodeCompiler getInstance() {
		if (instance == null) {
			instance = new CodeCompiler();
		}
		return instance;
	}

	/**
	 * Returns the hint of the first pattern found anywhere in the error text, or null when none
	 * match. When several match, the winner depends on HashMap iteration order.
	 */
	public final String findHint(DiagnosticWrapperException e) {
		final String action = e.getErrorText();
		for (final Iterator it = errorHints.entrySet().iterator(); it.hasNext();) {
			final Map.Entry entry = (Map.Entry) it.next();
			final Pattern key = (Pattern) entry.getKey();
			final String value = (String) entry.getValue();
			final Matcher m = key.matcher(action);
			if (m.find()) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Before any compile it falls back to this class's own loader, so user types can only be
	 * created after compile. Any failure, including a missing no-argument constructor, becomes an
	 * AppException.
	 */
	public final Object loadInstance(final String clazzName) throws AppException {
		try {
			if (classLoader == null) {
				classLoader = CodeCompiler.class.getClassLoader();
			}
			final Class clazz = classLoader.loadClass(clazzName);
			return clazz.getConstructor().newInstance();
		} catch (Exception e) {
			throw new AppException("Não foi possível instanciar a classe "
							+ clazzName, e);
		}
	}

	/**
	 * Every character of a comment except \r becomes '/', so each line keeps its length and the
	 * line count is unchanged, and positions in the result still point at the same places in the
	 * input. The result always ends with "\n".
	 */
	public static String stripComments( final String source ) {

		final StringBuilder buffer = new StringBuilder();
		for (String line : source.split("\n")) {
			if (line.trim().startsWith("//")) {
				line = line.replaceAll("[^\r]", "/");
			} else {
				int pos = line.indexOf("//");
				if (pos >= 0) {
					String sComment = line.substring(pos);
					sComment = sComment.replaceAll("[^\r]", "/");
					line = line.substring(0, pos) + sComment;
				}
			}
			buffer.append(line);
			buffer.append("\n");
		}
		
		return buffer.toString();		
	}
}
