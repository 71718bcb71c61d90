// Stand-in for Firebase Realtime Database (not served here): the error a listener or write can report.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) { this.message = message; }

    public String getMessage() { return message; }
    public DatabaseException toException() { return new DatabaseException(message); }

    @Override
    public String toString() { return "DatabaseError: " + message; }
}
