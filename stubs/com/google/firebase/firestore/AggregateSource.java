// Stand-in for Firebase Firestore (not served here): where a count is taken from (one in-memory store here).
package com.google.firebase.firestore;

public enum AggregateSource { SERVER }
