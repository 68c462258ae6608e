/* Stand-in for the realtime database's type token (com.google.firebase.database); see DataSnapshot in stubs/. */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
