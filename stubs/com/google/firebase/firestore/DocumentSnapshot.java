// Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore): a document's id and fields,
// and toObject, which maps the fields onto a class by property name (a setter setName, else a field
// called name) after building it with its no-argument constructor.
package com.google.firebase.firestore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every value comes from firestore.json through fromJson. So a field here never holds a Timestamp,
 * GeoPoint, Blob or document reference, and toObject never has to map one, unlike Firestore, which
 * can return all of these.
 */
public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = Collections.unmodifiableMap(data);
    }

    public String getId() {
        return id;
    }

    /** The field's value: String, Long, Double, Boolean, List or Map; null when absent. */
    public Object get(String field) {
        return data.get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return toBean(data, valueType, id);
    }

    /** Stored JSON as Firestore values: whole numbers as Long, other numbers as Double. */
    static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                map.put(e.getKey(), fromJson(e.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) json) list.add(fromJson(e));
            return list;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        String n = p.getAsString();
        if (n.matches("-?\\d+")) return Long.parseLong(n);
        return p.getAsDouble();
    }

    private static <T> T toBean(Map<String, Object> fields, Class<T> type, String where) {
        T bean;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                    + " does not define a no-argument constructor", e);
        }
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            setProperty(bean, entry.getKey(), entry.getValue(), where);
        }
        return bean;
    }

    /** A property with no setter and no field of that name is skipped. */
    private static void setProperty(Object bean, String name, Object value, String where) {
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            for (Method method : bean.getClass().getMethods()) {
                if (method.getName().equals(setterName) && method.getParameterCount() == 1
                        && !Modifier.isStatic(method.getModifiers())) {
                    method.invoke(bean, convert(value, method.getGenericParameterTypes()[0], name, where));
                    return;
                }
            }
            for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(bean, convert(value, field.getGenericType(), name, where));
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not set field '" + name + "' of " + bean.getClass().getName(), e);
        }
    }

    private static Object convert(Object value, Type type, String name, String where) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            if (raw.isPrimitive()) throw mismatch(null, raw, name, where);
            return null;
        }
        if (raw == Object.class || (raw.isInstance(value) && !(value instanceof List) && !(value instanceof Map))) {
            return value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (raw == long.class || raw == Long.class) {
                if (value instanceof Long) return n.longValue();
            } else if (raw == int.class || raw == Integer.class) {
                if (value instanceof Long && n.longValue() == n.intValue()) return n.intValue();
            } else if (raw == double.class || raw == Double.class) {
                return n.doubleValue();
            } else if (raw == float.class || raw == Float.class) {
                return n.floatValue();
            }
            throw mismatch(value, raw, name, where);
        }
        if (value instanceof Boolean && (raw == boolean.class || raw == Boolean.class)) return value;
        if (value instanceof String && raw.isEnum()) return enumValue(raw, (String) value);
        if (value instanceof List && raw.isAssignableFrom(ArrayList.class)) {
            Type element = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(convert(item, element, name, where));
            return list;
        }
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) value;
            if (raw.isAssignableFrom(LinkedHashMap.class)) return map;
            return toBean(map, raw, where + "." + name);
        }
        throw mismatch(value, raw, name, where);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> raw, String value) {
        return Enum.valueOf((Class<? extends Enum>) raw, value);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    private static RuntimeException mismatch(Object value, Class<?> target, String name, String where) {
        return new RuntimeException("Could not deserialize object. Failed to convert a value of type "
                + (value == null ? "null" : value.getClass().getName()) + " to " + target.getName()
                + " (found in field '" + name + "' of document " + where + ")");
    }
}
