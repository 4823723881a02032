// Stand-in for Firebase Realtime Database's DataSnapshot: an immutable copy of a node of the
// in-memory tree, read as plain values or mapped onto beans.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;
    private final String orderBy;

    DataSnapshot(DatabaseReference ref, Object node, String orderBy) {
        this.ref = ref;
        this.node = node;
        this.orderBy = orderBy;
    }

    public boolean exists() {
        return node != null;
    }

    /** Map/List/Long/Double/String/Boolean; children keyed 0..n come back as a List. */
    public Object getValue() {
        return ValueMapper.toPlain(node);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) ValueMapper.convert(getValue(), valueType);
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.nodeAt(node, path), null);
    }

    /** The children by key (numeric keys first, then text; push keys sort by time), or by the query's child. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Object key : ((Map<?, ?>) node).keySet()) {
                children.add(child((String) key));
            }
        }
        Comparator<DataSnapshot> byKey = (a, b) -> compareKeys(a.getKey(), b.getKey());
        if (orderBy != null) {
            children.sort((a, b) -> {
                int c = compareValues(a.child(orderBy).node, b.child(orderBy).node);
                return c != 0 ? c : byKey.compare(a, b);
            });
        } else {
            children.sort(byKey);
        }
        return children;
    }

    private static int compareKeys(String a, String b) {
        boolean aInt = a.matches("-?\\d{1,10}") && Long.parseLong(a) == (int) Long.parseLong(a);
        boolean bInt = b.matches("-?\\d{1,10}") && Long.parseLong(b) == (int) Long.parseLong(b);
        if (aInt && bInt) {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        }
        return aInt ? -1 : bInt ? 1 : a.compareTo(b);
    }

    /** null, then false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (ra == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ra == 4 ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 2 : 1;
        }
        return v instanceof Number ? 3 : v instanceof String ? 4 : 5;
    }
}
