// Stand-in for Realm's storage (Realm's native library runs only on Android devices): the
// in-memory store behind Realm and DynamicRealm, one per realm file name. It keeps the managed
// model objects by class, the rows written through a DynamicRealm (with their schema), the
// schema version, the write lock of transactions and the listeners told of each commit. As in
// Realm, a managed object is an instance of a subclass of its model (defined here at run time, a
// constructor only); unmanaged copies are instances of the model itself.
package io.realm;

import io.realm.annotations.RealmClass;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Everything lives in memory, keyed by realm file name, and unlike Realm nothing is written to
 * disk; open drops every store whenever a different context arrives. A change counter, raised by
 * each manage, delete and commit, tells RealmResults when to query again. Rows written through a
 * DynamicRealm stay untyped until all or copyIn asks for their class; they are then turned into
 * managed objects once, and the converted map keeps one object per row.
 */
final class Store {

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Class<?>> PROXIES = new ConcurrentHashMap<>();
    private static Object owner;

    /** Each new app context starts with empty stores, as a new install starts with no files. */
    static synchronized void open(Object context) {
        if (context != owner) {
            STORES.clear();
            owner = context;
        }
    }

    static synchronized Store of(RealmConfiguration configuration) {
        return STORES.computeIfAbsent(configuration.getRealmFileName(),
                name -> new Store(configuration.getSchemaVersion()));
    }

    static synchronized boolean delete(RealmConfiguration configuration) {
        return STORES.remove(configuration.getRealmFileName()) != null;
    }

    long version;
    final ReentrantLock writeLock = new ReentrantLock();
    final Map<String, RealmObjectSchema> schemas = new LinkedHashMap<>();
    final Map<String, List<DynamicRealmObject>> rows = new HashMap<>();
    private final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();
    private final Map<DynamicRealmObject, RealmObject> converted = new IdentityHashMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private int changes;

    private Store(long version) {
        this.version = version;
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized int changes() {
        return changes;
    }

    /** The managed objects of a class; rows stored under its name become objects of it first. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> all(Class<E> type) {
        convert(type);
        return new ArrayList<>((List<E>) list(type));
    }

    private void convert(Class<?> type) {
        List<DynamicRealmObject> stored = rows.remove(schemaName(type));
        if (stored != null) {
            for (DynamicRealmObject row : stored) {
                typed(row, type);
            }
        }
    }

    /** The managed copy of an object (the object itself if this store holds it already). */
    synchronized <E extends RealmModel> E copyIn(E object, Map<Object, Object> done) {
        RealmObject source = (RealmObject) object;
        if (source.store == this) {
            return object;
        }
        Object copy = done.get(source);
        if (copy == null) {
            Class<?> model = modelClass(source.getClass());
            convert(model);
            RealmObject target = createManaged(model);
            done.put(source, target);
            for (Field field : fields(source.getClass())) {
                write(target, field, managedValue(read(source, field), done));
            }
            manage(target);
            copy = target;
        }
        @SuppressWarnings("unchecked") E result = (E) copy;
        return result;
    }

    private Object managedValue(Object value, Map<Object, Object> done) {
        if (value instanceof RealmObject) {
            return copyIn((RealmObject) value, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(managedValue(item, done));
            }
            return list;
        }
        return value;
    }

    /** An unmanaged deep copy: linked objects and lists are copied too. */
    synchronized <E> E copyOut(E object, Map<Object, Object> done) {
        Object copy = done.get(object);
        if (copy == null) {
            Object target = create(modelClass(object.getClass()));
            done.put(object, target);
            for (Field field : fields(object.getClass())) {
                Object value = read(object, field);
                if (value instanceof RealmObject) {
                    value = copyOut(value, done);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        list.add(item instanceof RealmObject ? copyOut(item, done) : item);
                    }
                    value = list;
                }
                write(target, field, value);
            }
            copy = target;
        }
        @SuppressWarnings("unchecked") E result = (E) copy;
        return result;
    }

    /** Removes an object, and every link and list entry that points at it. */
    synchronized void delete(RealmObject object) {
        removeFrom(list(modelClass(object.getClass())), object);
        for (List<RealmObject> list : objects.values()) {
            for (RealmObject holder : list) {
                for (Field field : fields(holder.getClass())) {
                    Object value = read(holder, field);
                    if (value == object) {
                        write(holder, field, null);
                    } else if (value instanceof RealmList) {
                        removeFrom((RealmList<?>) value, object);
                    }
                }
            }
        }
        // Unlike Realm, where a deleted object can no longer be read, this instance keeps its
        // field values; only its link to the store is cleared.
        object.store = null;
        changes++;
    }

    DynamicRealmObject createRow(String className) {
        RealmObjectSchema schema = schemas.get(className);
        if (schema == null) {
            throw new IllegalArgumentException("Class does not exist in the schema: " + className);
        }
        DynamicRealmObject row = new DynamicRealmObject(className);
        schema.fields.forEach((name, info) -> row.values.put(name, info.defaultValue()));
        rowsOf(className).add(row);
        return row;
    }

    List<DynamicRealmObject> rowsOf(String className) {
        return rows.computeIfAbsent(className, name -> new ArrayList<>());
    }

    /**
     * Ends a write transaction: objects that the transaction linked into managed objects (the
     * store's objects are the models' own instances, so a field set on them is not seen until
     * now) are copied in, as Realm copies them when a managed field is set; then the listeners run.
     */
    void commit() {
        synchronized (this) {
            Map<Object, Object> done = new IdentityHashMap<>();
            for (List<RealmObject> list : new ArrayList<>(objects.values())) {
                for (RealmObject holder : new ArrayList<>(list)) {
                    for (Field field : fields(holder.getClass())) {
                        Object value = read(holder, field);
                        if (value instanceof RealmObject && ((RealmObject) value).store != this) {
                            write(holder, field, copyIn((RealmObject) value, done));
                        } else if (value instanceof RealmList) {
                            adoptItems((RealmList<?>) value, done);
                        }
                    }
                }
            }
            changes++;
        }
        writeLock.unlock();
        // Unlike Realm, which delivers notifications later on each listener's Looper thread, every
        // listener runs here at once on the committing thread, after the write lock is released,
        // so a listener may begin a new transaction.
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    @SuppressWarnings("unchecked")
    private void adoptItems(RealmList<?> list, Map<Object, Object> done) {
        RealmList<Object> items = (RealmList<Object>) list;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof RealmObject && ((RealmObject) item).store != this) {
                items.set(i, copyIn((RealmObject) item, done));
            }
        }
    }

    void addListener(Runnable listener) {
        listeners.add(listener);
    }

    void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private List<RealmObject> list(Class<?> type) {
        return objects.computeIfAbsent(type, t -> new ArrayList<>());
    }

    private void manage(RealmObject object) {
        object.store = this;
        list(modelClass(object.getClass())).add(object);
        changes++;
    }

    /** The typed object of a row, linked rows becoming objects of the linking field's type. */
    private RealmObject typed(DynamicRealmObject row, Class<?> type) {
        RealmObject object = converted.get(row);
        if (object != null) {
            return object;
        }
        object = createManaged(type);
        converted.put(row, object);
        for (Map.Entry<String, Object> entry : row.values.entrySet()) {
            Field field = field(type, entry.getKey());
            if (field == null) {
                continue;
            }
            Object value = entry.getValue();
            if (value instanceof DynamicRealmObject) {
                value = typed((DynamicRealmObject) value, field.getType());
            } else if (value instanceof RealmList) {
                Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType())
                        .getActualTypeArguments()[0];
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(typed((DynamicRealmObject) item, itemType));
                }
                value = list;
            }
            write(object, field, value);
        }
        manage(object);
        return object;
    }

    private static void removeFrom(List<?> list, Object object) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == object) {
                list.remove(i);
            }
        }
    }

    static Class<?> modelClass(Class<?> type) {
        Class<?> parent = type.getSuperclass();
        return parent != null && PROXIES.get(parent) == type ? parent : type;
    }

    private static RealmObject createManaged(Class<?> model) {
        return (RealmObject) create(PROXIES.computeIfAbsent(model, Store::defineProxy));
    }

    /** Defines io.realm.<model name>RealmProxy: a public subclass with a no-argument constructor. */
    private static Class<?> defineProxy(Class<?> model) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(0xCAFEBABE);
            out.writeShort(0);
            out.writeShort(52);
            out.writeShort(10);
            out.writeByte(1);
            out.writeUTF("io/realm/" + model.getName().replace('.', '_') + "RealmProxy");
            out.writeByte(7);
            out.writeShort(1);
            out.writeByte(1);
            out.writeUTF(model.getName().replace('.', '/'));
            out.writeByte(7);
            out.writeShort(3);
            out.writeByte(1);
            out.writeUTF("<init>");
            out.writeByte(1);
            out.writeUTF("()V");
            out.writeByte(12);
            out.writeShort(5);
            out.writeShort(6);
            out.writeByte(10);
            out.writeShort(4);
            out.writeShort(7);
            out.writeByte(1);
            out.writeUTF("Code");
            // public class #2 extends #4, no interfaces or fields, one method: public <init>()V
            out.writeShort(0x0021);
            out.writeShort(2);
            out.writeShort(4);
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(1);
            out.writeShort(0x0001);
            out.writeShort(5);
            out.writeShort(6);
            out.writeShort(1);
            // Code: max stack 1, max locals 1; aload_0, invokespecial #8, return
            out.writeShort(9);
            out.writeInt(17);
            out.writeShort(1);
            out.writeShort(1);
            out.writeInt(5);
            out.write(new byte[] {0x2A, (byte) 0xB7, 0x00, 0x08, (byte) 0xB1});
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            return MethodHandles.lookup().defineClass(bytes.toByteArray());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static String schemaName(Class<?> type) {
        RealmClass realmClass = type.getAnnotation(RealmClass.class);
        return realmClass != null && !realmClass.name().isEmpty() ? realmClass.name() : type.getSimpleName();
    }

    /** The stored fields of a model: its own and its superclasses' up to RealmObject. */
    static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        field.setAccessible(true);
                        result.add(field);
                    }
                }
            }
            return result;
        });
    }

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Object object, Field field, Object value) {
        Class<?> type = field.getType();
        if (value == null && type.isPrimitive()) {
            return;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) {
                value = number.longValue();
            } else if (type == int.class || type == Integer.class) {
                value = number.intValue();
            } else if (type == double.class || type == Double.class) {
                value = number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                value = number.floatValue();
            }
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A Realm model needs a no-argument constructor: " + type, e);
        }
    }
}
