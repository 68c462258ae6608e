/*
 * Stand-in for the realtime database's reference (com.google.firebase.database): a path into the
 * in-memory tree of FirebaseDatabase in stubs/.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

	private final FirebaseDatabase database;
	private final List<String> path;

	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		this.path = new ArrayList<>();
		for (String key : path.split("/")) {
			if (!key.isEmpty()) {
				this.path.add(key);
			}
		}
	}

	public DatabaseReference child(String pathString) {
		return new DatabaseReference(database, String.join("/", path) + "/" + pathString);
	}

	public DatabaseReference push() {
		return child(database.pushKey());
	}

	public void updateChildren(Map<String, Object> update) {
		// Each key is stored literally, so "a/b" stays one key and a null value is kept, where the
		// library writes the deeper path or deletes.
		database.write(path, update, false);
	}

	public void removeValue() {
		database.write(path, null, true);
	}

	public void addChildEventListener(ChildEventListener listener) {
		database.addChildEventListener(path, listener);
	}

	public void removeEventListener(ChildEventListener listener) {
		database.removeEventListener(listener);
	}

	public void addListenerForSingleValueEvent(ValueEventListener listener) {
		database.addListenerForSingleValueEvent(path, listener);
	}
}
