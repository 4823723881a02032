// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree per database URL,
// with its value listeners; the default tree starts from the seed file seed.json.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static final String DEFAULT_URL = "default";
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    /** The tree: null, a leaf, or a HashMap node. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseDatabase db = instances.get(DEFAULT_URL);
        if (db == null) {
            db = new FirebaseDatabase();
            db.root = loadSeed();
            instances.put(DEFAULT_URL, db);
        }
        return db;
    }

    /**
     * Each URL gets its own in-memory tree that starts empty and is never seeded or backed by a
     * server, unlike Firebase, which connects to the database at that URL.
     */
    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase db = instances.get("url:" + url);
        if (db == null) {
            db = new FirebaseDatabase();
            instances.put("url:" + url, db);
        }
        return db;
    }

    /** For tests: empties every tree, drops every listener and reloads the seed into the default tree. */
    public static synchronized void reset() {
        for (Map.Entry<String, FirebaseDatabase> e : instances.entrySet()) {
            synchronized (e.getValue()) {
                for (Registration r : e.getValue().registrations) {
                    r.active = false;
                }
                e.getValue().registrations.clear();
                e.getValue().root = DEFAULT_URL.equals(e.getKey()) ? loadSeed() : null;
            }
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Accepted; the tree lives in memory only. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /** Accepted; this database is always online. */
    public void goOnline() {
    }

    // ---- tree access, used by Query and DatabaseReference ----

    /** A copy of what the query sees now (the node at its path, filtered by equalTo). */
    synchronized Object read(Query query) {
        Object node = nodeAt(root, query.path);
        if (query.orderBy == null || !(node instanceof Map)) {
            return ValueMapper.copy(node);
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            if (!query.hasEqualTo || Objects.equals(query.equalTo, nodeAt(e.getValue(), query.orderBy))) {
                out.put((String) e.getKey(), ValueMapper.copy(e.getValue()));
            }
        }
        return out.isEmpty() ? null : out;
    }

    /** Applies the writes (absolute path -> node, null deletes), then notifies the listeners whose data changed. */
    synchronized void write(Map<String, Object> writes) {
        for (Map.Entry<String, Object> w : writes.entrySet()) {
            root = setAt(root, segments(w.getKey()), 0, w.getValue());
        }
        for (Registration r : registrations) {
            boolean related = false;
            for (String path : writes.keySet()) {
                related |= isPrefix(path, r.query.path) || isPrefix(r.query.path, path);
            }
            if (related) {
                Object now = read(r.query);
                if (!Objects.equals(now, r.lastDelivered)) {
                    r.lastDelivered = now;
                    deliver(r, now);
                }
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean persistent) {
        Object now = read(query);
        if (persistent) {
            Registration r = new Registration(query, listener);
            r.lastDelivered = now;
            registrations.add(r);
            deliver(r, now);
        } else {
            DataSnapshot snapshot = new DataSnapshot(query.getRef(), now, query.orderBy);
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
        }
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.sameAs(query)) {
                r.active = false;
                it.remove();
            }
        }
    }

    /**
     * Only onDataChange is ever called here; onCancelled never is, because this stub checks no
     * security rules, unlike Firebase, which cancels a listener and calls onCancelled when a read
     * is refused.
     */
    private static void deliver(Registration r, Object node) {
        DataSnapshot snapshot = new DataSnapshot(r.query.getRef(), node, r.query.orderBy);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r.active) {
                r.listener.onDataChange(snapshot);
            }
        });
    }

    static Object nodeAt(Object node, String path) {
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object setAt(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<>();
        Object child = setAt(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    private static boolean isPrefix(String prefix, String path) {
        return prefix.isEmpty() || path.equals(prefix) || path.startsWith(prefix + "/");
    }

    /** The seed: the class-path resource seed.json, else the file stubs/seed.json. */
    private static Object loadSeed() {
        try {
            InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream("seed.json");
            if (in == null && new File("stubs/seed.json").isFile()) {
                in = new FileInputStream("stubs/seed.json");
            }
            if (in == null) {
                return null;
            }
            try (InputStream stream = in) {
                String text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                return ValueMapper.toNode(ValueMapper.fromJson(new JSONObject(text)));
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not read the database seed", e);
        }
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        Object lastDelivered;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
