// Stand-in for Firebase Realtime Database (not served here): thrown for values that cannot be converted.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) { super(message); }
}
