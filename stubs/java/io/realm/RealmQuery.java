// Stand-in for Realm Java's io.realm.RealmQuery (in-memory Realm replacement).
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Equality conditions on named fields over a class's stored objects or over one RealmList. */
public class RealmQuery<E> {
    final RealmStore store;
    private final Class<E> clazz;
    private final RealmList<E> list;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz, RealmList<E> list) {
        this.store = store;
        this.clazz = clazz;
        this.list = list;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /** Live results: they re-run this query after later writes. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> matches = evaluate();
        return matches.isEmpty() ? null : matches.get(0);
    }

    List<E> evaluate() {
        if (store == null) {
            return filter(new ArrayList<>(list));
        }
        synchronized (store) {
            return filter(list != null ? new ArrayList<>(list) : store.all(clazz));
        }
    }

    private List<E> filter(List<E> candidates) {
        List<E> matches = new ArrayList<>();
        for (E candidate : candidates) {
            boolean match = true;
            for (int i = 0; i < fieldNames.size() && match; i++) {
                match = Objects.equals(RealmStore.read(candidate, fieldNames.get(i)), values.get(i));
            }
            if (match) {
                matches.add(candidate);
            }
        }
        return matches;
    }
}
