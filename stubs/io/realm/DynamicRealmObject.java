// Stand-in for Realm's io.realm.DynamicRealmObject (Realm's native library runs only on Android
// devices): a stored row read and written by field name. A number field holding null reads as 0.
package io.realm;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reading a field through a getter of the wrong type fails here with ClassCastException, where
 * Realm throws IllegalArgumentException. set stores any value without checking it against the
 * field's type.
 */
public class DynamicRealmObject {

    final String className;
    final Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(String className) {
        this.className = className;
    }

    private Object value(String fieldName) {
        if (!values.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + className);
        }
        return values.get(fieldName);
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) value(fieldName);
    }

    public String getString(String fieldName) {
        return (String) value(fieldName);
    }

    public int getInt(String fieldName) {
        Number value = (Number) value(fieldName);
        return value == null ? 0 : value.intValue();
    }

    public double getDouble(String fieldName) {
        Number value = (Number) value(fieldName);
        return value == null ? 0 : value.doubleValue();
    }

    public Date getDate(String fieldName) {
        return (Date) value(fieldName);
    }

    public void set(String fieldName, Object value) {
        value(fieldName);
        values.put(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setDouble(String fieldName, double value) {
        set(fieldName, value);
    }

    public void setDate(String fieldName, Date value) {
        set(fieldName, value);
    }
}
