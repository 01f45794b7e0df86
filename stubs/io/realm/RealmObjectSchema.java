// Stand-in for Realm's io.realm.RealmObjectSchema (Realm's native library runs only on Android
// devices): one class of a store's dynamic rows. Each change to its fields is applied to the rows
// at once: an added field gets its default value in every row (0 for primitives, "" or the epoch
// for required text and dates, an empty list for lists, otherwise null).
package io.realm;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Applies field changes straight to the rows without Realm's checks. Adding a field that already
 * exists resets it in every row instead of failing, and removing or renaming a missing field does
 * not fail. The linked schema passed to addRealmObjectField or addRealmListField is ignored.
 */
public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    static final class FieldInfo {
        final Class<?> type;
        boolean required;

        FieldInfo(Class<?> type, boolean required) {
            this.type = type;
            this.required = required;
        }

        Object defaultValue() {
            if (type == RealmList.class) {
                return new RealmList<DynamicRealmObject>();
            }
            if (!required) {
                return null;
            }
            if (type == String.class) {
                return "";
            }
            if (type == Date.class) {
                return new Date(0);
            }
            Class<?> primitive = MethodType.methodType(type).unwrap().returnType();
            return primitive.isPrimitive() ? Array.get(Array.newInstance(primitive, 1), 0) : null;
        }
    }

    private final Store store;
    private final String className;
    final Map<String, FieldInfo> fields = new LinkedHashMap<>();

    RealmObjectSchema(Store store, String className) {
        this.store = store;
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        boolean required = fieldType.isPrimitive() || Arrays.asList(attributes).contains(FieldAttribute.REQUIRED);
        return add(fieldName, new FieldInfo(fieldType, required));
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldInfo(DynamicRealmObject.class, false));
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldInfo(RealmList.class, false));
    }

    private RealmObjectSchema add(String fieldName, FieldInfo info) {
        fields.put(fieldName, info);
        for (DynamicRealmObject row : store.rowsOf(className)) {
            row.values.put(fieldName, info.defaultValue());
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        fields.remove(fieldName);
        for (DynamicRealmObject row : store.rowsOf(className)) {
            row.values.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        fields.put(newFieldName, fields.remove(currentFieldName));
        for (DynamicRealmObject row : store.rowsOf(className)) {
            row.values.put(newFieldName, row.values.remove(currentFieldName));
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        fields.get(fieldName).required = !nullable;
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject row : new ArrayList<>(store.rowsOf(className))) {
            function.apply(row);
        }
        return this;
    }
}
