// Stand-in for Realm Java's io.realm.RealmModel (in-memory Realm replacement).
package io.realm;

/** Marker for classes the object store can hold. */
public interface RealmModel {
}
