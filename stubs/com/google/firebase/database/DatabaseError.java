/*
 * Stand-in for the realtime database's error (com.google.firebase.database). The in-memory tree of
 * FirebaseDatabase in stubs/ never refuses a listener, so it makes none.
 */
package com.google.firebase.database;

public class DatabaseError {

	private int code;
	private String message;

	/**
	 * No error can be built here, whereas the library makes them through static factories such as
	 * fromException.
	 */
	private DatabaseError() {
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
