// Stand-in for Firebase Realtime Database (not served here): value conversion (objects/beans to the
// stored tree of Map/Long/Double/Boolean/String and back) and the database's key and value ordering.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Values {
    private Values() {}

    /** Object written by the app -> stored form (null = absent; empty maps are absent too). */
    static Object toPlain(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.0E18 ? (Object) (long) d : (Object) d;
        }
        if (o instanceof Number) return ((Number) o).longValue();
        // Firebase's mapper rejects Character values; this stub stores them as one-character
        // strings.
        if (o instanceof Character || o instanceof Enum) return o instanceof Enum ? ((Enum<?>) o).name() : o.toString();
        Map<String, Object> m = new HashMap<>();
        if (o instanceof Map) {
            // Firebase accepts only String map keys when serializing; here any key is turned into
            // its string form, so an Integer key 5 is stored as "5".
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) put(m, String.valueOf(e.getKey()), e.getValue());
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object x : (Collection<?>) o) put(m, String.valueOf(i++), x);
        } else if (o.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(o); i++) put(m, String.valueOf(i), Array.get(o, i));
        } else {
            Class<?> c = o.getClass();
            try {
                for (Method g : c.getMethods()) {
                    String n = g.getName();
                    boolean is = n.startsWith("is") && n.length() > 2 && (g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class);
                    if ((!is && !(n.startsWith("get") && n.length() > 3)) || g.getParameterCount() != 0
                            || Modifier.isStatic(g.getModifiers()) || g.getDeclaringClass() == Object.class
                            || g.isAnnotationPresent(Exclude.class) || excluded(c, prop(n))) continue;
                    put(m, prop(n), g.invoke(o));
                }
                for (Field f : c.getFields()) {
                    int mod = f.getModifiers();
                    if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isAnnotationPresent(Exclude.class)) put(m, f.getName(), f.get(o));
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not serialize " + c.getName() + ": " + e);
            }
        }
        return m.isEmpty() ? null : m;
    }

    /**
     * Firebase rejects keys that contain '.', '#', '$', '[' or ']'; no key is checked here, so
     * such keys are stored as given.
     */
    private static void put(Map<String, Object> m, String k, Object v) {
        Object p = toPlain(v);
        if (p != null) m.put(k, p);
    }

    /** Deep copy of a stored value. */
    static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put((String) e.getKey(), copy(e.getValue()));
        return m;
    }

    /** Stored value -> what getValue() hands out: maps whose keys are mostly 0..n-1 become lists. */
    static Object out(Object v) {
        if (!(v instanceof Map)) return v;
        Map<?, ?> src = (Map<?, ?>) v;
        int max = -1;
        for (Object k : src.keySet()) {
            int i = intKey((String) k);
            if (i < 0 || max == Integer.MAX_VALUE) { max = Integer.MAX_VALUE; break; }
            max = Math.max(max, i);
        }
        if (max != Integer.MAX_VALUE && max < 2 * src.size()) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i <= max; i++) l.add(out(src.get(String.valueOf(i))));
            return l;
        }
        Map<String, Object> m = v instanceof java.util.LinkedHashMap ? new java.util.LinkedHashMap<>() : new HashMap<>();
        for (Map.Entry<?, ?> e : src.entrySet()) m.put((String) e.getKey(), out(e.getValue()));
        return m;
    }

    /** Stored value -> instance of the requested type (beans via setters, then fields). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object v, Type t) {
        Class<?> c = raw(t);
        if (v == null) return null;
        if (c == Object.class) return out(v);
        if (c == String.class || c == Boolean.class || c == boolean.class) {
            if (c == String.class ? v instanceof String : v instanceof Boolean) return v;
        } else if (Number.class.isAssignableFrom(c) || c.isPrimitive()) {
            if (v instanceof Number) {
                Number n = (Number) v;
                if (c == Long.class || c == long.class) return n.longValue();
                // Firebase throws when a number lies outside the 32-bit range of an int target;
                // intValue() here wraps silently, so 4294967297 becomes 1.
                if (c == Integer.class || c == int.class) return n.intValue();
                if (c == Double.class || c == double.class || c == Number.class) return n.doubleValue();
                if (c == Float.class || c == float.class) return n.floatValue();
                if (c == Short.class || c == short.class) return n.shortValue();
                if (c == Byte.class || c == byte.class) return n.byteValue();
            }
        } else if (c.isEnum()) {
            if (v instanceof String) return Enum.valueOf((Class) c, (String) v);
        } else if (Collection.class.isAssignableFrom(c)) {
            Object o = out(v);
            List<Object> l = new ArrayList<>();
            for (Object x : o instanceof List ? (List<?>) o : ((Map<?, ?>) o).values()) l.add(convert(x, arg(t, 0)));
            return l;
        } else if (v instanceof Map) {
            Map<?, ?> src = (Map<?, ?>) v;
            if (Map.class.isAssignableFrom(c)) {
                Map<String, Object> m = new HashMap<>();
                for (Map.Entry<?, ?> e : src.entrySet()) m.put((String) e.getKey(), convert(e.getValue(), arg(t, 1)));
                return m;
            }
            try {
                java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
                k.setAccessible(true);
                Object o = k.newInstance();
                for (Map.Entry<?, ?> e : src.entrySet()) setProperty(o, c, (String) e.getKey(), e.getValue());
                return o;
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Class " + c.getName() + " can't be deserialized: " + e);
            }
        }
        throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + c.getName());
    }

    private static void setProperty(Object o, Class<?> c, String p, Object v) throws ReflectiveOperationException {
        for (Method s : c.getMethods()) {
            if (s.getName().startsWith("set") && s.getParameterCount() == 1 && !Modifier.isStatic(s.getModifiers())
                    && !s.isAnnotationPresent(Exclude.class) && prop(s.getName()).equals(p)) {
                Object x = convert(v, s.getGenericParameterTypes()[0]);
                if (x != null || !s.getParameterTypes()[0].isPrimitive()) s.invoke(o, x);
                return;
            }
        }
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!f.getName().equals(p) || Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Exclude.class)) continue;
                Object x = convert(v, f.getGenericType());
                f.setAccessible(true);
                if (x != null || !f.getType().isPrimitive()) f.set(o, x);
                return;
            }
        }
        if (!c.isAnnotationPresent(IgnoreExtraProperties.class)) Log.w("FirebaseDatabase", "No setter/field for " + p + " found on class " + c.getName());
    }

    private static boolean excluded(Class<?> c, String p) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields()) if (f.getName().equals(p) && f.isAnnotationPresent(Exclude.class)) return true;
        return false;
    }

    /** getFull_url / setFull_url / isBest -> full_url / best (leading capitals lowered). */
    private static String prop(String method) {
        char[] ch = method.substring(method.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < ch.length && Character.isUpperCase(ch[i]); i++) ch[i] = Character.toLowerCase(ch[i]);
        return new String(ch);
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return raw(((ParameterizedType) t).getRawType());
        if (t instanceof WildcardType) return raw(((WildcardType) t).getUpperBounds()[0]);
        return Object.class;
    }

    private static Type arg(Type t, int i) {
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[i] : Object.class;
    }

    /** Non-negative 32-bit integer key, or -1. */
    private static int intKey(String k) {
        Integer i = asInt(k);
        return i != null && i >= 0 ? i : -1;
    }

    /** Key order: 32-bit integer keys first (numerically), then the rest as strings. */
    static int cmpKey(String a, String b) {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    }

    private static Integer asInt(String k) {
        try {
            int i = Integer.parseInt(k);
            return String.valueOf(i).equals(k) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Value order: null < false < true < numbers < strings < objects. */
    static int cmpValue(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        return v instanceof String ? 4 : 5;
    }
}
