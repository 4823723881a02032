// Stand-in for Realm Java's io.realm.RealmObject (in-memory Realm replacement).
package io.realm;

/**
 * Base class of stored models. An instance is managed when the store holds it (store != null);
 * objects the app builds itself, and copies from copyFromRealm, are unmanaged.
 */
public abstract class RealmObject implements RealmModel {
    transient RealmStore store;

    /** Removes this managed object from its store and from every stored list that holds it. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(this);
    }
}
