// Stand-in for Realm Java's io.realm.OrderedRealmCollection (in-memory Realm replacement).
package io.realm;

import java.util.List;

/** An ordered collection of stored objects: RealmResults or RealmList. */
public interface OrderedRealmCollection<E> extends List<E> {
}
