/* Stand-in for the answer of email sign-in (com.google.firebase.auth); see FirebaseAuth in stubs/. */
package com.google.firebase.auth;

/**
 * The real AuthResult declares getUser and more; this one declares nothing.
 */
public interface AuthResult {
}
