/*
 * Keeps one component per class name, so registering a second instance of the same class replaces
 * the first; find matches the exact class and returns null when nothing is registered.
 */
package br.com.weltedor.logicide.support;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

public final class ComponentRegistry {

	@SuppressWarnings("rawtypes")
	private static Map components = new HashMap();

	public static void register(Component component) {
		components.put(component.getClass().getName(), component);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Class<T> clazz) {
		return (T)components.get(clazz.getName());
	}
	
}
