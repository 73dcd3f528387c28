package br.com.weltedor.logicide.utils;

import br.com.weltedor.logicide.processor.CustomDataType;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Arrays and record copies for the generated code, built by reflection.
 */
public final class ReflectionUtils {

	/**
	 * Creates an array of base with the given sizes, e.g. createArray(double.class, 0, 2, 3) for a
	 * double[2][3]. Every leaf gets defaultValue; each leaf of a user type gets its own instance.
	 */
	public static Object createArray(Class base, Object defaultValue, int... sizes) {
		Object array = Array.newInstance(base, sizes);
		fill(array, base, defaultValue);
		return array;
	}

	private static void fill(Object array, Class base, Object defaultValue) {
		for (int i = 0; i < Array.getLength(array); i++) {
			Object element = Array.get(array, i);
			if (element != null && element.getClass().isArray()) {
				fill(element, base, defaultValue);
			} else {
				Array.set(array, i, CustomDataType.class.isAssignableFrom(base) ? newInstance(base) : defaultValue);
			}
		}
	}

	/**
	 * Copies every field declared in the class of from into to; arrays and nested records are
	 * copied too, so the two objects share nothing that can change.
	 */
	public static void copyAttributes(Object from, Object to) {
		for (Field f : from.getClass().getDeclaredFields()) {
			f.setAccessible(true);
			try {
				f.set(to, copy(f.get(from)));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static Object copy(Object value) {
		if (value instanceof CustomDataType) {
			Object copy = newInstance(value.getClass());
			copyAttributes(value, copy);
			return copy;
		}
		if (value != null && value.getClass().isArray()) {
			int length = Array.getLength(value);
			Object copy = Array.newInstance(value.getClass().getComponentType(), length);
			for (int i = 0; i < length; i++) {
				Array.set(copy, i, copy(Array.get(value, i)));
			}
			return copy;
		}
		return value;
	}

	private static Object newInstance(Class clazz) {
		try {
			return clazz.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("A classe " + clazz.getName() + " não pode ser criada", e);
		}
	}
}
