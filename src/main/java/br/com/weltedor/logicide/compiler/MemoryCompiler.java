package br.com.weltedor.logicide.compiler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

/**
 * Compiles Java source held in memory with the JDK's compiler and loads the classes through its
 * own class loader. Classes compiled earlier by the same instance are visible to later compiles.
 */
public final class MemoryCompiler {

	private final JavaCompiler compiler;
	private final Iterable<String> options;
	/**
	 * Compiled classes by binary name.
	 */
	private final Map<String, ClassFile> classes = new HashMap<>();
	private final ClassLoader classLoader;

	/**
	 * options are handed to the compiler; null compiles against the class path of the JVM and of
	 * parent.
	 *
	 * @throws IllegalStateException when this Java has no system compiler (a JRE)
	 */
	public MemoryCompiler(ClassLoader parent, Iterable<String> options) {
		compiler = ToolProvider.getSystemJavaCompiler();
		if (compiler == null) {
			throw new IllegalStateException("Nenhum compilador Java disponível");
		}
		this.options = options != null ? options : Arrays.asList("-classpath", classPath(parent));
		classLoader = new ClassLoader(parent) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				ClassFile file = classes.get(name);
				if (file == null) {
					throw new ClassNotFoundException(name);
				}
				byte[] bytes = file.bytes.toByteArray();
				return defineClass(name, bytes, 0, bytes.length);
			}
		};
	}

	/**
	 * The JVM's class path, plus the folders and jars of parent where it names them.
	 */
	private static String classPath(ClassLoader parent) {
		StringBuilder sb = new StringBuilder(System.getProperty("java.class.path"));
		for (ClassLoader l = parent; l != null; l = l.getParent()) {
			if (l instanceof URLClassLoader) {
				for (URL url : ((URLClassLoader) l).getURLs()) {
					sb.append(File.pathSeparator).append(url.getPath());
				}
			}
		}
		return sb.toString();
	}

	public <T> Class<? extends T> compile(String className, String source,
			DiagnosticCollector<JavaFileObject> collector, Class<T> type) throws CompilationException {
		List<JavaFileObject> units = Arrays.asList(new AppJavaFileObject(source));
		try (JavaFileManager fileManager = new MemoryFileManager(compiler.getStandardFileManager(collector, null, null))) {
			if (!compiler.getTask(null, fileManager, collector, options, null, units).call()) {
				throw new CompilationException("Erro de compilação em " + className);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		try {
			return classLoader.loadClass(className).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new CompilationException("A classe " + className + " não foi gerada");
		}
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	/**
	 * The source of one compile. Its URI ends in "from AppJavaFileObject", the file name that
	 * the compiler writes into the class, so stack frames of the user's code read
	 * "(from AppJavaFileObject:N)".
	 */
	private static final class AppJavaFileObject extends SimpleJavaFileObject {

		private final String source;

		AppJavaFileObject(String source) {
			super(URI.create("memory:///from%20AppJavaFileObject"), Kind.SOURCE);
			this.source = source;
		}

		@Override
		public CharSequence getCharContent(boolean ignoreEncodingErrors) {
			return source;
		}

		@Override
		public boolean isNameCompatible(String simpleName, Kind kind) {
			return kind == Kind.SOURCE;
		}
	}

	/**
	 * A compiled class, written by the compiler and read back by later compiles and the loader.
	 */
	private static final class ClassFile extends SimpleJavaFileObject {

		private final String className;
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		ClassFile(String className) {
			super(URI.create("memory:///" + className.replace('.', '/') + ".class"), Kind.CLASS);
			this.className = className;
		}

		@Override
		public OutputStream openOutputStream() {
			return bytes;
		}

		@Override
		public InputStream openInputStream() {
			return new ByteArrayInputStream(bytes.toByteArray());
		}
	}

	private final class MemoryFileManager extends ForwardingJavaFileManager<JavaFileManager> {

		MemoryFileManager(JavaFileManager fileManager) {
			super(fileManager);
		}

		@Override
		public JavaFileObject getJavaFileForOutput(Location location, String className,
				JavaFileObject.Kind kind, FileObject sibling) {
			ClassFile file = new ClassFile(className);
			classes.put(className, file);
			return file;
		}

		@Override
		public Iterable<JavaFileObject> list(Location location, String packageName,
				Set<JavaFileObject.Kind> kinds, boolean recurse) throws IOException {
			List<JavaFileObject> files = new ArrayList<>();
			super.list(location, packageName, kinds, recurse).forEach(files::add);
			if (location == StandardLocation.CLASS_PATH && kinds.contains(JavaFileObject.Kind.CLASS)) {
				for (ClassFile file : classes.values()) {
					String name = file.className;
					if (packageName.equals(name.substring(0, Math.max(0, name.lastIndexOf('.'))))) {
						files.add(file);
					}
				}
			}
			return files;
		}

		@Override
		public String inferBinaryName(Location location, JavaFileObject file) {
			if (file instanceof ClassFile) {
				return ((ClassFile) file).className;
			}
			return super.inferBinaryName(location, file);
		}
	}
}
