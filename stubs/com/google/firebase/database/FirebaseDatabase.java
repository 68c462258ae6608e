/*
 * Stand-in for the realtime database client (com.google.firebase.database). It is not the real
 * service: the whole tree lives in memory for as long as the app's process (its Application)
 * lives, starts from seed.json beside this file, and posts every event to the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

	private static FirebaseDatabase instance;
	private static Object owner;

	private final Map<String, Object> root;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<Registration> registrations = new ArrayList<>();
	private long lastPushTime;
	private int pushCounter;

	private FirebaseDatabase(Map<String, Object> seed) {
		root = DataSnapshot.copy(seed);
	}

	/** One database a process: a new Application (a restarted app) starts from the seed again. */
	public static synchronized FirebaseDatabase getInstance() {
		Object application = currentApplication();
		if (instance == null || owner != application) {
			try (Reader reader = new InputStreamReader(FirebaseDatabase.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
				// Gson reads every seed number as a Double, so whole numbers come back as Double
				// where the library gives Long.
				instance = new FirebaseDatabase(new Gson().<Map<String, Object>>fromJson(reader, new TypeToken<Map<String, Object>>(){}.getType()));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			owner = application;
		}
		return instance;
	}

	private static Object currentApplication() {
		try {
			return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}

	/** Keys made of the time and a counter, so a newer key always sorts after an older one. */
	synchronized String pushKey() {
		long now = System.currentTimeMillis();
		if (now <= lastPushTime) {
			pushCounter++;
		} else {
			lastPushTime = now;
			pushCounter = 0;
		}
		// Keys are a dash, the time and a counter in digits, not the library's 20-character keys
		// with a random tail.
		return String.format("-%013d%04d", lastPushTime, pushCounter);
	}

	Object read(List<String> path) {
		Object node = root;
		for (String key : path) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return DataSnapshot.copyValue(node);
	}

	/** Applies a change to the tree, then tells each child listener what changed under it. */
	void write(List<String> path, Map<String, Object> children, boolean remove) {
		List<Map<String, Object>> before = new ArrayList<>();
		for (Registration registration : registrations) {
			before.add(childrenOf(registration.path));
		}
		if (remove) {
			remove(root, path, 0);
		} else {
			Map<String, Object> node = root;
			for (String key : path) {
				Object next = node.get(key);
				if (!(next instanceof Map)) {
					next = new TreeMap<String, Object>();
					node.put(key, next);
				}
				node = DataSnapshot.asMap(next);
			}
			for (Map.Entry<String, Object> entry : children.entrySet()) {
				node.put(entry.getKey(), DataSnapshot.copyValue(entry.getValue()));
			}
		}
		for (int i = 0; i < registrations.size(); i++) {
			registrations.get(i).dispatch(before.get(i), childrenOf(registrations.get(i).path));
		}
	}

	private static boolean remove(Map<String, Object> node, List<String> path, int depth) {
		if (depth == path.size() - 1) {
			node.remove(path.get(depth));
		} else if (node.get(path.get(depth)) instanceof Map && remove(DataSnapshot.asMap(node.get(path.get(depth))), path, depth + 1)) {
			node.remove(path.get(depth));
		}
		return node.isEmpty();
	}

	private Map<String, Object> childrenOf(List<String> path) {
		Object value = read(path);
		return value instanceof Map ? DataSnapshot.asMap(value) : new TreeMap<String, Object>();
	}

	void addChildEventListener(List<String> path, ChildEventListener listener) {
		Registration registration = new Registration(path, listener);
		registrations.add(registration);
		registration.dispatch(new TreeMap<String, Object>(), childrenOf(path));
	}

	void removeEventListener(ChildEventListener listener) {
		// A listener is dropped from every path it was added at, whereas the library removes it
		// only from the reference it is removed through.
		for (int i = registrations.size() - 1; i >= 0; i--) {
			if (registrations.get(i).listener == listener) {
				registrations.remove(i);
			}
		}
	}

	void addListenerForSingleValueEvent(List<String> path, final ValueEventListener listener) {
		final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), read(path));
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onDataChange(snapshot);
			}
		});
	}

	private class Registration {
		final List<String> path;
		final ChildEventListener listener;

		Registration(List<String> path, ChildEventListener listener) {
			this.path = path;
			this.listener = listener;
		}

		/** Posts an added, changed or removed event for each child that differs, in key order. */
		void dispatch(Map<String, Object> before, Map<String, Object> after) {
			String previousKey = null;
			for (Map.Entry<String, Object> entry : after.entrySet()) {
				final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
				final String previous = previousKey;
				if (!before.containsKey(entry.getKey())) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onChildAdded(snapshot, previous);
						}
					});
				} else if (!before.get(entry.getKey()).equals(entry.getValue())) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onChildChanged(snapshot, previous);
						}
					});
				}
				previousKey = entry.getKey();
			}
			for (Map.Entry<String, Object> entry : before.entrySet()) {
				if (!after.containsKey(entry.getKey())) {
					final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onChildRemoved(snapshot);
						}
					});
				}
			}
		}
	}
}
