// Stand-in for Firebase Realtime Database's Query: a location in the in-memory tree, optionally
// ordered by a child and filtered with equalTo, that value listeners can watch.
package com.google.firebase.database;

import java.util.Objects;

public class Query {

    final FirebaseDatabase database;
    final String path;
    final String orderBy;
    final boolean hasEqualTo;
    final String equalTo;

    Query(FirebaseDatabase database, String path, String orderBy, boolean hasEqualTo, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.hasEqualTo = hasEqualTo;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String childPath) {
        return new Query(database, path, childPath, hasEqualTo, equalTo);
    }

    /** Keeps the children whose ordering child is this string. */
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, true, value);
    }

    /** Delivers the current value once, on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    /** Delivers the current value on the main thread, then again after every change, until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    /** Accepted; the whole tree is always in memory. */
    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    boolean sameAs(Query other) {
        return database == other.database && path.equals(other.path) && Objects.equals(orderBy, other.orderBy)
                && hasEqualTo == other.hasEqualTo && Objects.equals(equalTo, other.equalTo);
    }
}
