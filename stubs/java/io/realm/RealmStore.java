// Part of the in-memory stand-in for Realm Java: the object store behind io.realm.Realm (no real counterpart).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the managed objects of one configuration, per class in insertion order, keyed by primary
 * key (or by the object itself when its class has none). Fields are read and written by
 * reflection. Every write raises the version, which live results use to re-run their query.
 */
final class RealmStore {
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private final List<RealmResults<?>> observed = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    int version;

    // ---- reflection ----

    /** The persisted fields of a model: every non-static, non-transient field below RealmObject. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Object read(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return get(field, object);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + object.getClass().getSimpleName() + "'.");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    // ---- reads (callers hold the store's monitor) ----

    @SuppressWarnings("unchecked")
    <E> List<E> all(Class<E> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((java.util.Collection<E>) table.values());
    }

    /** A detached copy of object; copied maps originals to copies so shared references stay shared. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object, Map<Object, Object> copied) {
        if (object == null) {
            return null;
        }
        Object done = copied.get(object);
        if (done != null) {
            return (E) done;
        }
        E copy = newInstance((Class<E>) object.getClass());
        copied.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmObject ? copy(element, copied) : element);
                }
                value = list;
            } else if (value instanceof RealmObject) {
                value = copy(value, copied);
            }
            set(field, copy, value);
        }
        return copy;
    }

    // ---- writes (callers hold the store's monitor) ----

    /**
     * Returns the managed object for object: itself when already managed here, else the stored one
     * with the same primary key (or a new one) after copying object's fields into it. Objects and
     * lists it refers to are stored too.
     */
    @SuppressWarnings("unchecked")
    <E> E upsert(E object, Map<Object, Object> done) {
        if (object == null) {
            return null;
        }
        if (object instanceof RealmObject && ((RealmObject) object).store == this) {
            return object;
        }
        Object already = done.get(object);
        if (already != null) {
            return (E) already;
        }
        Class<E> clazz = (Class<E>) object.getClass();
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        Field key = primaryKey(clazz);
        RealmObject managed = key == null ? null : table.get(get(key, object));
        if (managed == null) {
            managed = (RealmObject) newInstance(clazz);
            managed.store = this;
            table.put(key == null ? managed : get(key, object), managed);
        }
        done.put(object, managed);
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                List<Object> elements = new ArrayList<>();
                for (Object element : (RealmList<?>) value) {
                    elements.add(element instanceof RealmObject ? upsert(element, done) : element);
                }
                Object current = get(field, managed);
                RealmList<Object> list = current instanceof RealmList && ((RealmList<?>) current).store == this
                        ? (RealmList<Object>) current : new RealmList<>();
                list.store = this;
                list.replaceWith(elements);
                value = list;
            } else if (value instanceof RealmObject) {
                value = upsert(value, done);
            }
            set(field, managed, value);
        }
        version++;
        return (E) managed;
    }

    /** Removes object from its table and from every stored list, and leaves it unmanaged. */
    void delete(RealmObject object) {
        synchronized (this) {
            LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
            if (table != null) {
                table.values().removeIf(stored -> stored == object);
            }
            for (LinkedHashMap<Object, RealmObject> each : tables.values()) {
                for (RealmObject stored : each.values()) {
                    for (Field field : fields(stored.getClass())) {
                        Object value = get(field, stored);
                        if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIdentical(object);
                        } else if (value == object) {
                            set(field, stored, null);
                        }
                    }
                }
            }
            object.store = null;
            version++;
        }
    }

    /** Drops every object and every observed result, as a new, empty file would. */
    synchronized void clear() {
        tables.clear();
        observed.clear();
        version++;
    }

    // ---- change notifications ----

    /** A value that changes whenever the objects in results, or their fields, change. */
    static List<Object> signature(List<?> results) {
        List<Object> signature = new ArrayList<>();
        for (Object object : results) {
            signature.add(object);
            if (object == null) {
                continue;
            }
            for (Field field : fields(object.getClass())) {
                Object value = get(field, object);
                signature.add(value instanceof List ? new ArrayList<>((List<?>) value) : value);
            }
        }
        return signature;
    }

    synchronized void observe(RealmResults<?> results) {
        for (RealmResults<?> each : observed) {
            if (each == results) {
                return;
            }
        }
        observed.add(results);
    }

    synchronized void unobserve(RealmResults<?> results) {
        observed.removeIf(each -> each == results);
    }

    /** After a transaction: each observed results whose content changed has its listeners posted to the main looper. */
    void committed() {
        List<RealmResults<?>> changed = new ArrayList<>();
        synchronized (this) {
            version++;
            for (RealmResults<?> results : observed) {
                if (results.contentChanged()) {
                    changed.add(results);
                }
            }
        }
        for (RealmResults<?> results : changed) {
            mainHandler.post(results::notifyListeners);
        }
    }
}
