/* Stand-in for the realtime database's value listener (com.google.firebase.database); see FirebaseDatabase in stubs/. */
package com.google.firebase.database;

public interface ValueEventListener {

	void onDataChange(DataSnapshot snapshot);

	void onCancelled(DatabaseError error);
}
