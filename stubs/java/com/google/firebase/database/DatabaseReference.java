// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree that
// can be written (setValue, updateChildren, removeValue) and given time-ordered push keys.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new SecureRandom();
    private static long lastPushTime;
    private static int pushCounter;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, false, null);
    }

    public DatabaseReference child(String pathString) {
        for (String key : FirebaseDatabase.segments(pathString)) {
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new IllegalArgumentException("Invalid Firebase Database path: " + pathString
                        + ". Paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
        String joined = String.join("/", FirebaseDatabase.segments(path + "/" + pathString));
        return new DatabaseReference(database, joined);
    }

    /** A child with a new key: 8 characters of time, 4 of a same-millisecond counter, 8 random, so keys sort by creation. */
    public DatabaseReference push() {
        long time;
        int counter;
        synchronized (DatabaseReference.class) {
            time = Math.max(System.currentTimeMillis(), lastPushTime);
            pushCounter = time == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = time;
            counter = pushCounter;
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, time >>>= 6) {
            key[i] = PUSH_CHARS.charAt((int) (time & 63));
        }
        for (int i = 11; i >= 8; i--, counter >>>= 6) {
            key[i] = PUSH_CHARS.charAt(counter & 63);
        }
        for (int i = 12; i < 20; i++) {
            key[i] = PUSH_CHARS.charAt(random.nextInt(64));
        }
        return child(new String(key));
    }

    /** The last path segment; null for the root. */
    public String getKey() {
        List<String> keys = FirebaseDatabase.segments(path);
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    /** Replaces the value here; null deletes it. */
    public Task<Void> setValue(Object value) {
        Map<String, Object> writes = new HashMap<>();
        writes.put(path, ValueMapper.toNode(value));
        database.write(writes);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Writes every relative path in the map at once (a null value deletes). */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> writes = new HashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(child(e.getKey()).path, ValueMapper.toNode(e.getValue()));
        }
        database.write(writes);
        return Tasks.forResult(null);
    }
}
