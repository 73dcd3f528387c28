/*
 * Stores a user record type in a RandomAccessFile by walking the subclass's declared fields
 * through reflection. write puts the flag first, then each supported field in sequence; read
 * consumes the same sequence, type by type. The file holds no field names, so a record reads back
 * correctly only into the same class that wrote it. Nested records and arrays recurse through the
 * same routines.
 */
package br.com.weltedor.logicide.processor;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public abstract class CustomDataType {

	/**
	 * Kept apart from the subclass's declared fields and written as the first value of every
	 * record, including nested ones.
	 */
	private boolean flag;

	public final void write(RandomAccessFile file) throws IOException,
			IllegalAccessException {

		file.writeBoolean(flag);

		// getDeclaredFields lists only the runtime subclass's own fields, not inherited ones, so
		// flag is not written twice.
		Field[] fields = this.getClass().getDeclaredFields();
		
		for (Field f: fields) {
			f.setAccessible(true);
			Class clazz = f.getType();
			Object val = f.get(this);

			// Only String, int, double, boolean, nested CustomDataType and arrays produce data; a
			// field of any other type writes nothing, and read skips it the same way.
			if (clazz == String.class) {
				file.writeUTF((String) val);

			} else if (clazz == int.class) {
				file.writeInt((int) val);

			} else if (clazz == double.class) {
				file.writeDouble((double) val);

			} else if (clazz == boolean.class) {
				file.writeBoolean((boolean) val);

			} else if (CustomDataType.class.isAssignableFrom(clazz)) {
				CustomDataType customDataType = (CustomDataType) val; 
				customDataType.write(file);

			} else if (clazz.isArray()) {
				ArrayData arrayData = new ArrayData(val);
				Class baseType = arrayData.getBaseType();
				
				List<Object> elements = arrayData.getElements();
				for (Object e: elements) {
					
					if (baseType == int.class) {
						file.writeInt((int)e);

					} else if (baseType == double.class) {
						file.writeDouble((double)e);

					} else if (baseType == boolean.class) {
						file.writeBoolean((boolean)e);

					} else if (baseType == String.class) {
						file.writeUTF((String)e);

					} else if (CustomDataType.class.isAssignableFrom(baseType)) {
						CustomDataType customDataType = (CustomDataType) e; 
						customDataType.write(file);
					}
				}
			}

		}

	}

	public final void read(RandomAccessFile file) throws IOException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		// Read first because write puts it first; the order of these steps must match write
		// exactly.
		this.flag = file.readBoolean();

		Field[] fields = this.getClass().getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			
			Class clazz = f.getType();
		
			if (clazz == String.class) {
				String str = file.readUTF();
				f.set(this, str.intern());

			} else if (clazz == int.class) {
				f.set(this, file.readInt());

			} else if (clazz == double.class) {
				f.set(this, file.readDouble());

			} else if (clazz == boolean.class) {
				f.set(this, file.readBoolean());

			} else if (CustomDataType.class.isAssignableFrom(clazz)) {
				// A nested record is rebuilt from a new instance made by its public no-argument
				// constructor, replacing whatever the field held.
				CustomDataType cdt = (CustomDataType) clazz.getConstructor().newInstance();
				cdt.read(file);
				f.set(this, cdt);

			} else if (clazz.isArray()) {
				// Reads the array elements from the file into the existing array
				Object val = f.get(this);
				new ArrayData(val, file);
			}

		}

	}
	
	@Override
	public String toString() {
		// Produces text like "{ a: 1, b: x }" from the declared fields; flag is left out, and a
		// field that cannot be read shows as an empty entry.
		Field[] fields = getClass().getDeclaredFields();
		return Arrays.stream(fields).map(f -> {
			try {
				f.setAccessible(true);
				return f.getName() + ": " + f.get(this);
			} catch (IllegalArgumentException | IllegalAccessException e) {
				return "";
			}
		}).collect(Collectors.joining(", ", "{ ", " }"));
	}

	public final boolean getFlag() {
		return flag;
	}

	public final void setFlag(boolean flag) {
		this.flag = flag;
	}
}
