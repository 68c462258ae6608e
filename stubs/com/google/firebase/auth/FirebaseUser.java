/* Stand-in for a signed-in account of email sign-in (com.google.firebase.auth); see FirebaseAuth in stubs/. */
package com.google.firebase.auth;

/**
 * Keeps only the email; the real FirebaseUser also gives getUid.
 */
public class FirebaseUser {

	private final String email;

	FirebaseUser(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}
}
