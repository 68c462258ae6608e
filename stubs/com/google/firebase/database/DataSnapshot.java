/*
 * Stand-in for the realtime database's snapshot (com.google.firebase.database): a copy of one node
 * of the in-memory tree of FirebaseDatabase in stubs/, taken when the event was made.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

	private final String key;
	private final Object value;

	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	/** The node as the type the indicator names: a map for a node with children, else its value. */
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> indicator) {
		// The indicator is ignored and the tree is only cast, whereas the library converts the
		// node to the type the indicator names.
		return (T) toHashMaps(value);
	}

	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<>();
		if (value instanceof Map) {
			// Children come in plain string order of their keys, whereas the library puts
			// integer-like keys first, in numeric order.
			for (Map.Entry<String, Object> entry : asMap(value).entrySet()) {
				children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
			}
		}
		return children;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> asMap(Object value) {
		return (Map<String, Object>) value;
	}

	static Map<String, Object> copy(Map<String, Object> map) {
		Map<String, Object> copy = new TreeMap<>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			copy.put(entry.getKey(), copyValue(entry.getValue()));
		}
		return copy;
	}

	static Object copyValue(Object value) {
		return value instanceof Map ? copy(asMap(value)) : value;
	}

	private static Object toHashMaps(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		HashMap<String, Object> map = new HashMap<>();
		for (Map.Entry<String, Object> entry : asMap(value).entrySet()) {
			map.put(entry.getKey(), toHashMaps(entry.getValue()));
		}
		return map;
	}
}
