/*
 * Keeps a list of CustomDataType records and a cursor, backed by a file under the arquivos
 * directory. open loads the file if it exists, the cursor methods read, overwrite and mark records
 * in memory, and close writes the list back and clears it. The file holds the total record count,
 * the count of records not removed, then each record's class name in UTF followed by the record's
 * own data. A removed record is only flagged: it stays in the list and in the file, and getRecord
 * refuses it.
 */
package br.com.weltedor.logicide.processor;

import br.com.weltedor.logicide.utils.ReflectionUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordsFile {

	private static final Logger logger = Logger.getLogger(RecordsFile.class
			.getName());

	/**
	 * Relative path, so it resolves against the working directory; the constructor creates it when
	 * missing.
	 */
	private static final String FILES_DIR = "arquivos";

	private File file;
	private List records = new ArrayList();
	/**
	 * Cursor, kept from 0 to records.size(); the size means past the last record.
	 */
	private int index;
	private boolean opened;

	public RecordsFile(String name) {
		File files = new File(FILES_DIR);
		if (!files.exists()) {
			files.mkdir();
		}
		file = new File(FILES_DIR, name);
	}

	/**
	 * Returns false for a second open and does not reread. A missing file starts empty, and a read
	 * failure throws RecordsFileException with the file left closed.
	 */
	public boolean open() {
		if (opened) {
			return false;
		}
		if (file.exists()) {
			read();
		}
		opened = true;
		return true;
	}

	/**
	 * An empty list is never written, so closing after removing nothing and adding nothing leaves
	 * an existing file untouched. Clears the records and cursor afterwards; when the file can't be
	 * written, returns false and keeps them, still open.
	 */
	public boolean close() {
		if (!opened) {
			return false;
		}
		if (records.size() > 0 && !write()) {
			return false;
		}
		reset();
		opened = false;
		return true;
	}

	/**
	 * With 3 records, one of them removed, the header ints are 3 and 2. Opening with "rw" keeps
	 * the file's existing length; read stops after the number of records in the first int.
	 */
	private boolean write() {
		RandomAccessFile out = null;
		try {
			out = new RandomAccessFile(file, "rw");

			out.writeInt(records.size());
			int writtenRecs = 0;
			for (Iterator it = records.iterator(); it.hasNext();) {
				final CustomDataType rec = (CustomDataType) it.next();
				if (!rec.getFlag()) {
					writtenRecs++;
				}
			}
			out.writeInt(writtenRecs);

			for (Iterator it = records.iterator(); it.hasNext();) {
				final CustomDataType rec = (CustomDataType) it.next();
				out.writeUTF(rec.getClass().getName());
				rec.write(out);
			}
			return true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Erro gravando dados no arquivo "
					+ file.getPath(), e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private boolean read() {
		RandomAccessFile in = null;
		try {
			in = new RandomAccessFile(file, "r");
			final int recCount = in.readInt();
			// skip the count of records that are not removed
			in.readInt();
			for (int i = 0; i < recCount; i++) {
				final String clazzName = in.readUTF();
				final CustomDataType rec = (CustomDataType) CodeCompiler
						.getInstance().loadInstance(clazzName);
				rec.read(in);
				records.add(rec);
			}
			return true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Erro lendo dados do arquivo "
					+ file.getPath(), e);
			throw new RecordsFileException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void reset() {
		records.clear();
		index = 0;
	}

	/**
	 * Stores a new instance filled from rec, so the list never holds the caller's object. At the
	 * cursor it replaces the record there; past the end it appends. The cursor does not move.
	 */
	public void putRecord(CustomDataType rec) {
		try {
			final CustomDataType savedRec = rec.getClass()
					.getConstructor().newInstance();
			ReflectionUtils.copyAttributes(rec, savedRec);
			if (index >= records.size()) {
				records.add(savedRec);
			} else {
				records.set(index, savedRec);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"A classe " + rec.getClass() + " não pode ser criada", e);
			throw new RecordsFileException( e );
		}
	}

	/**
	 * Copies the record at the cursor into rec without moving the cursor; returns false past the
	 * end or on a removed record.
	 */
	public boolean getRecord(CustomDataType rec) {
		if (index >= records.size()) {
			return false;
		}
		final CustomDataType savedRec = (CustomDataType) records.get(index);
		if (savedRec.getFlag()) {
			return false;
		}
		ReflectionUtils.copyAttributes(savedRec, rec);
		return true;
	}

	/**
	 * Returns false past the end or when the record is already removed.
	 */
	public boolean remove() {
		if (index < records.size()) {
			final CustomDataType savedRec = (CustomDataType) records
					.get(index);
			if (savedRec.getFlag()) {
				return false;
			}
			savedRec.setFlag(true);
			return true;
		}
		return false;
	}

	/**
	 * The cursor can reach size; it returns false only when it is already there.
	 */
	public boolean next() {
		if (index < records.size()) {
			index++;
			return true;
		}
		return false;
	}

	/**
	 * Clamps and reports false when out of range: -1 gives 0, and 5 on 3 records gives 3.
	 */
	public boolean setPos(int value) {
		index = value;
		if (index < 0) {
			index = 0;
			return false;
		} else if (index >= records.size()) {
			index = records.size();
			return false;
		}
		return true;
	}

	/**
	 * True while the cursor is on a record, including a removed one.
	 */
	public boolean hasNext() {
		if (index < records.size()) {
			return true;
		}
		return false;
	}

	/**
	 * Maps each file in the directory to its count of records not removed, sorted by file. The
	 * map is empty while the directory does not exist.
	 */
	public static Map getCreatedFiles() {
		RandomAccessFile in = null;
		try {
			final Map result = new TreeMap();
			final File[] files = new File(FILES_DIR).listFiles();
			if (files == null) {
				return result;
			}
			for (final File f : files) {
				if (!f.isDirectory()) {
					in = new RandomAccessFile(f, "r");
					in.readInt();
					// the second int holds the count of records that are not removed
					result.put(f, in.readInt());
					in.close();
				}
			}
			return result;
		} catch (IOException e) {
			throw new RecordsFileException("Erro ao obter a lista de "
					+ "arquivos gravados", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
