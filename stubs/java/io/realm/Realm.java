// Stand-in for Realm Java's io.realm.Realm: an in-memory object store (no native library, no file).
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on the store named by a configuration. Every handle on one configuration shares the
 * same objects; writes go through executeTransaction and notify the results being observed.
 */
public class Realm implements Closeable {
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, RealmStore> stores = new HashMap<>();

    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Records the app's files directory (where a configuration's file lives) and sets "default.realm" as default. */
    public static synchronized void init(Context context) {
        if (filesDir != null && !filesDir.equals(context.getFilesDir())) {
            // Another files dir is another install: its files start empty.
            for (RealmStore store : stores.values()) {
                store.clear();
            }
        }
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File filesDir() {
        return filesDir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Keyed by file name: under Robolectric each test's Application gets another files dir, while
        // handles the app keeps in statics (RealmDbOps) outlive it; init empties the store instead.
        String name = new File(defaultConfiguration.path).getName();
        RealmStore store = stores.get(name);
        if (store == null) {
            store = new RealmStore();
            stores.put(name, store);
        }
        return new Realm(store);
    }

    @Override
    public void close() {
        // The store stays in memory; results taken from this handle remain readable.
    }

    /** Runs the writes of one transaction, then tells the observed results about them. */
    public void executeTransaction(Transaction transaction) {
        store.writeLock.lock();
        try {
            transaction.execute(this);
        } finally {
            store.writeLock.unlock();
            store.committed();
        }
    }

    /** Stores object (and the objects it refers to), replacing the stored one with the same primary key. */
    public void insertOrUpdate(RealmModel object) {
        synchronized (store) {
            store.upsert(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz, null);
    }

    /** Detached copies of the given objects: later writes don't reach them, and they stay readable. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        synchronized (store) {
            Map<Object, Object> copied = new IdentityHashMap<>();
            for (E object : objects) {
                copies.add(RealmStore.copy(object, copied));
            }
        }
        return copies;
    }
}
