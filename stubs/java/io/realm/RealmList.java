// Stand-in for Realm Java's io.realm.RealmList (in-memory Realm replacement).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list field of a model. Built by the app it is a plain list; once its owner is stored it is
 * managed, and objects added to it are stored too.
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    transient RealmStore store;
    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        if (store == null) {
            return items.set(index, element);
        }
        synchronized (store) {
            store.version++;
            return items.set(index, stored(element));
        }
    }

    @Override
    public void add(int index, E element) {
        if (store == null) {
            items.add(index, element);
            return;
        }
        synchronized (store) {
            items.add(index, stored(element));
            store.version++;
        }
    }

    @Override
    public E remove(int index) {
        if (store == null) {
            return items.remove(index);
        }
        synchronized (store) {
            store.version++;
            return items.remove(index);
        }
    }

    /** A query over the elements of this list. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(store, null, this);
    }

    private E stored(E element) {
        return element instanceof RealmObject ? store.upsert(element, new IdentityHashMap<>()) : element;
    }

    void replaceWith(List<? extends E> elements) {
        items.clear();
        items.addAll(elements);
    }

    void removeIdentical(Object object) {
        items.removeIf(each -> each == object);
    }
}
