/*
 * Walks a possibly nested array to find its innermost component type, then either collects every
 * leaf value into a list or fills the leaves in place from a RandomAccessFile. Both passes recurse
 * depth-first, so leaves are visited in row-major order: for int[2][3] that is [0][0], [0][1],
 * [0][2], [1][0] and so on. The file constructor reads each leaf with the reader that matches the
 * base type and leaves the element list empty.
 */
package br.com.weltedor.logicide.processor;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public final class ArrayData {

	/**
	 * Leaf values in depth-first order; only the single-argument constructor fills it.
	 */
	private List elements = new ArrayList();

	private Object root;

	/**
	 * Innermost component type, e.g. double[][] gives double and String[] gives String.
	 */
	private Class baseType;

	public final List getElements() {
		return elements;
	}

	private void resolveBaseType() {
		Class c = root.getClass();
		while (c.isArray()) {
			c = c.getComponentType();
		}
		baseType = c;
	}

	public final Class getBaseType() {
		return baseType;
	}

	/**
	 * Array.get boxes primitive leaves, so an int[] row yields Integer objects whose class is not
	 * an array and which land in the list.
	 */
	private void flatten(final Object o) {
		final int length = Array.getLength(o);
		for (int i = 0; i < length; i++) {
			final Object a = Array.get(o, i);
			Class c = a.getClass();
			if (c.isArray()) {
				flatten(a);
			} else {
				elements.add(a);
			}
		}
	}

	public ArrayData(Object root) {
		this.root = root;
		resolveBaseType();
		flatten(root);
	}
	
	/**
	 * Fills root in place, so the caller's array holds the read values afterwards; the stream must
	 * be positioned at the first leaf.
	 */
	public ArrayData(Object root, RandomAccessFile in) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		this.root = root;
		resolveBaseType();
		
		readElements(this.root, in);
	}

	private void readElements(Object o, RandomAccessFile in) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		int length = Array.getLength(o);
        
        for (int i = 0; i < length; i ++) {
        	
            Object element = Array.get(o, i);

            // Only a nested array has a component type, so a null leaf such as an unset String is
            // treated as a leaf and read like the others.
            Class componentType = null;            			
        	if (element != null) {
        		componentType = element.getClass().getComponentType();
        	}
        	
            if (componentType != null) {
            	readElements(element, in);
            } 
        	else {
        		if (baseType == int.class) {
        			Array.set(o, i, in.readInt());
                }
        		else if (baseType == double.class) {
        			Array.set(o, i, in.readDouble());
                }
        		else if (baseType == boolean.class) {
        			Array.set(o, i, in.readBoolean());
                }
        		else if (baseType == String.class) {
        			Array.set(o, i, in.readUTF());
                }
        		else if (CustomDataType.class.isAssignableFrom(baseType)) {
        			CustomDataType customType = (CustomDataType) baseType.getConstructor().newInstance();
        			customType.read(in);
        			Array.set(o, i, customType);
                }
            }
        }
	}
}
