/*
 * Stand-in for email sign-in (com.google.firebase.auth). It is not the real service: accounts and
 * the signed-in user live in memory for as long as the app's process (its Application) lives, and
 * each call answers with an already completed play-services Task.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

	private static FirebaseAuth instance;
	private static Object owner;

	private final Map<String, String> passwords = new HashMap<>();
	private FirebaseUser currentUser;

	/** One sign-in state a process: a new Application (a restarted app) has no accounts. */
	public static synchronized FirebaseAuth getInstance() {
		Object application = currentApplication();
		if (instance == null || owner != application) {
			instance = new FirebaseAuth();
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

	public FirebaseUser getCurrentUser() {
		return currentUser;
	}

	public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
		if (!passwords.containsKey(email)) {
			return Tasks.forException(new Exception("There is no account for this email."));
		}
		if (!passwords.get(email).equals(password)) {
			return Tasks.forException(new Exception("The password is wrong."));
		}
		return signedIn(email);
	}

	/**
	 * Any password is accepted here, while the real service refuses ones under six characters as
	 * weak; failures are plain Exceptions, not the FirebaseAuth exception types.
	 */
	public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
		if (passwords.containsKey(email)) {
			return Tasks.forException(new Exception("This email already has an account."));
		}
		passwords.put(email, password);
		return signedIn(email);
	}

	private Task<AuthResult> signedIn(String email) {
		currentUser = new FirebaseUser(email);
		return Tasks.<AuthResult>forResult(new AuthResult() {
		});
	}
}
