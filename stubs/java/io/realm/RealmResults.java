// Stand-in for Realm Java's io.realm.RealmResults (in-memory Realm replacement).
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live result of a query: reading it after a write re-runs the query. Its change listeners
 * run on the main looper after each transaction that changed its objects.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> snapshot;
    private int snapshotVersion;
    private List<Object> lastSignature;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> current() {
        if (query.store == null) {
            return query.evaluate();
        }
        synchronized (query.store) {
            if (snapshot == null || snapshotVersion != query.store.version) {
                snapshot = query.evaluate();
                snapshotVersion = query.store.version;
            }
            return snapshot;
        }
    }

    @Override
    public E get(int index) {
        return current().get(index);
    }

    @Override
    public int size() {
        return current().size();
    }

    /**
     * There is no null or thread check here; real Realm throws for a null listener or a thread
     * without a looper, and calls back on the registering thread rather than always on the main
     * one.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        if (query.store != null) {
            synchronized (query.store) {
                if (lastSignature == null) {
                    lastSignature = RealmStore.signature(current());
                }
                query.store.observe(this);
            }
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            removeAllChangeListeners();
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        if (query.store != null) {
            query.store.unobserve(this);
        }
        lastSignature = null;
    }

    /** Called by the store, under its lock, after a transaction. */
    boolean contentChanged() {
        List<Object> signature = RealmStore.signature(current());
        if (signature.equals(lastSignature)) {
            return false;
        }
        lastSignature = signature;
        return true;
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
