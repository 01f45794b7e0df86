// Stand-in for Realm's io.realm.RealmQuery (Realm's native library runs only on Android devices):
// conditions on a model's fields, read from the store's objects of that class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Checks a condition against the field's type only when the query is evaluated. An Integer
 * condition on a text field fails with ClassCastException, and a String equalTo on a number field
 * matches nothing, where Realm rejects either with IllegalArgumentException as the query is built.
 * max on a text field that has a value likewise ends in ClassCastException rather than
 * IllegalArgumentException.
 */
public class RealmQuery<E extends RealmModel> {

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Field sortField;

    RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private Field field(String fieldName) {
        Field field = Store.field(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' does not exist in class "
                    + clazz.getSimpleName() + ".");
        }
        return field;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        Field field = field(fieldName);
        conditions.add(object -> test.test(Store.read(object, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> v == null || value == null ? v == value : compare(v, value) == 0);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return where(fieldName, v -> v == null || value == null ? v != value : compare(v, value) != 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return where(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return where(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return where(fieldName, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(fieldName, Objects::nonNull);
    }

    /** Ascending, nulls first. */
    public RealmQuery<E> sort(String fieldName) {
        sortField = field(fieldName);
        return this;
    }

    /** The largest value of a number field among the matching objects, or null if none match. */
    public Number max(String fieldName) {
        Field field = field(fieldName);
        Object max = null;
        for (E object : evaluate()) {
            Object value = Store.read(object, field);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        return (Number) max;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** The store answers at once, so the results are loaded when returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    Store store() {
        return realm.store();
    }

    List<E> evaluate() {
        List<E> found = new ArrayList<>();
        for (E object : store().all(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                found.add(object);
            }
        }
        if (sortField != null) {
            Field field = sortField;
            found.sort(Comparator.comparing(object -> Store.read(object, field),
                    Comparator.nullsFirst(RealmQuery::compare)));
        }
        return found;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            boolean whole = !(x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float);
            return whole ? Long.compare(x.longValue(), y.longValue()) : Double.compare(x.doubleValue(), y.doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
