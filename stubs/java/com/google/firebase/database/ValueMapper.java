// Stand-in for the Firebase Realtime Database value mapping: turns written objects (maps, lists,
// boxed values, beans) into tree nodes, and tree nodes back into plain values or beans.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tree nodes are HashMap&lt;String,Object&gt; (never empty) with String, Long, Double or Boolean
 * leaves; a missing node is null. Lists are stored as maps keyed "0".."n-1".
 */
final class ValueMapper {

    private ValueMapper() {
    }

    /** A written value as a tree node (null, or an empty map or list, means no node). */
    static Object toNode(Object value) {
        return toNode(value, 0);
    }

    @SuppressWarnings("unchecked")
    private static Object toNode(Object value, int depth) {
        if (depth > 500) {
            throw new IllegalArgumentException("Exceeded maximum depth of 500, which likely indicates an object cycle");
        }
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> node = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // A non-string map key is turned into text with String.valueOf here, whereas
                // Firebase's mapper rejects maps with non-string keys with an exception.
                putChild(node, String.valueOf(e.getKey()), toNode(e.getValue(), depth + 1));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(node, String.valueOf(i), toNode(list.get(i), depth + 1));
            }
        } else if (value instanceof Collection || value.getClass().isArray()) {
            throw new IllegalArgumentException("Only Lists can be written, not " + value.getClass().getName());
        } else {
            // No annotations are read here: every public getter and public field is written under
            // its derived name, unlike Firebase, which skips members marked @Exclude and renames
            // those marked @PropertyName.
            for (Map.Entry<String, Object> e : beanProperties(value).entrySet()) {
                putChild(node, e.getKey(), toNode(e.getValue(), depth + 1));
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object child) {
        if (child != null) {
            node.put(key, child);
        }
    }

    /** The public getters (getX/isX) and public fields of a bean, by property name. */
    private static Map<String, Object> beanProperties(Object bean) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (Method m : bean.getClass().getMethods()) {
                String name = propertyName(m.getName(), m.getName().startsWith("is") ? "is" : "get");
                if (name != null && m.getParameterTypes().length == 0 && m.getReturnType() != void.class
                        && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class
                        && !m.isBridge() && !m.isSynthetic()) {
                    out.put(name, m.invoke(bean));
                }
            }
            for (Field f : bean.getClass().getFields()) {
                if (isMappedField(f) && !out.containsKey(f.getName())) {
                    out.put(f.getName(), f.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + bean.getClass().getName(), e);
        }
        return out;
    }

    private static boolean isMappedField(Field f) {
        int mod = f.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod);
    }

    /** getFooBar/isFooBar/setFooBar -> fooBar; a leading run of capitals is lower-cased (getURL -> url). */
    private static String propertyName(String methodName, String prefix) {
        if (!methodName.startsWith(prefix) || methodName.length() == prefix.length()
                || Character.isLowerCase(methodName.charAt(prefix.length()))) {
            return null;
        }
        char[] chars = methodName.substring(prefix.length()).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** A tree node as plain Map/List/Long/Double/String/Boolean values (fresh copies). */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object key : map.keySet()) {
            int index = arrayIndex((String) key);
            if (index < 0) {
                max = -1;
                break;
            }
            max = Math.max(max, index);
        }
        if (max >= 0 && max < 2 * map.size()) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(toPlain(map.get(String.valueOf(i))));
            }
            return list;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return out;
    }

    /** The key as a list index (digits without a leading zero), or -1. */
    static int arrayIndex(String key) {
        if (key.isEmpty() || key.length() > 9 || (key.length() > 1 && key.charAt(0) == '0')) {
            return -1;
        }
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isDigit(key.charAt(i))) {
                return -1;
            }
        }
        return Integer.parseInt(key);
    }

    /** A deep copy of a node, so that snapshots don't see later writes. */
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            out.put((String) e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    /** A plain value converted to the given type, the way getValue(Class) reads it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof WildcardType) {
            return convert(value, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> out = raw.isAssignableFrom(HashMap.class) ? new HashMap<>() : (Map) newInstance(raw);
                for (Map.Entry<String, Object> e : ((Map<String, Object>) expect(value, Map.class, raw)).entrySet()) {
                    out.put(e.getKey(), convert(e.getValue(), p.getActualTypeArguments()[1]));
                }
                return out;
            }
            if (List.class.isAssignableFrom(raw)) {
                List<Object> out = raw.isAssignableFrom(ArrayList.class) ? new ArrayList<>() : (List) newInstance(raw);
                for (Object item : (List<Object>) expect(value, List.class, raw)) {
                    out.add(convert(item, p.getActualTypeArguments()[0]));
                }
                return out;
            }
            return convert(value, raw);
        }
        if (!(type instanceof Class)) {
            return value;
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class) {
            return value;
        }
        if (c == String.class) {
            return expect(value, String.class, c);
        }
        if (c == Boolean.class || c == boolean.class) {
            return expect(value, Boolean.class, c);
        }
        if (c == Long.class || c == long.class) {
            return ((Number) expect(value, Number.class, c)).longValue();
        }
        if (c == Double.class || c == double.class) {
            return ((Number) expect(value, Number.class, c)).doubleValue();
        }
        if (c == Float.class || c == float.class) {
            return ((Number) expect(value, Number.class, c)).floatValue();
        }
        if (c == Integer.class || c == int.class) {
            double d = ((Number) expect(value, Number.class, c)).doubleValue();
            if (d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Numeric value out of 32-bit integer range: " + value);
            }
            return ((Number) value).intValue();
        }
        if (c.isEnum()) {
            return Enum.valueOf((Class) c, (String) expect(value, String.class, c));
        }
        if (Map.class.isAssignableFrom(c)) {
            return expect(value, Map.class, c);
        }
        if (List.class.isAssignableFrom(c)) {
            return expect(value, List.class, c);
        }
        return toBean((Map<String, Object>) expect(value, Map.class, c), c);
    }

    private static Object expect(Object value, Class<?> wanted, Class<?> target) {
        if (!wanted.isInstance(value)) {
            throw new IllegalArgumentException("Can't convert object of type " + value.getClass().getName()
                    + " to type " + target.getName());
        }
        return value;
    }

    /** A bean built with its no-argument constructor and filled through setters or public fields. */
    private static Object toBean(Map<String, Object> map, Class<?> c) {
        Object bean = newInstance(c);
        Map<String, Method> setters = new HashMap<>();
        for (Method m : c.getMethods()) {
            String name = propertyName(m.getName(), "set");
            if (name != null && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())
                    && !m.isBridge() && !m.isSynthetic()) {
                setters.put(name, m);
            }
        }
        Map<String, Field> fields = new HashMap<>();
        for (Field f : c.getFields()) {
            if (isMappedField(f)) {
                fields.put(f.getName(), f);
            }
        }
        try {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Method setter = setters.get(e.getKey());
                Field field = fields.get(e.getKey());
                // A key with no matching setter or public field is dropped silently here;
                // Firebase's mapper logs a warning for it, or throws when the class is marked
                // @ThrowOnExtraProperties.
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (field != null) {
                    field.set(bean, convert(e.getValue(), field.getGenericType()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize " + c.getName(), e);
        }
        return bean;
    }

    private static Object newInstance(Class<?> c) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + c.getName() + " does not define a no-argument constructor");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not create " + c.getName(), e);
        }
    }

    /** Parsed seed JSON as plain values (JSONObject.NULL dropped). */
    static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            Map<String, Object> out = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                out.put(key, fromJson(o.opt(key)));
            }
            return out;
        }
        if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                out.add(fromJson(a.opt(i)));
            }
            return out;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
