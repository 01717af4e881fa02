// Stand-in for Realm (its core is a native library built only for Android): keeps the objects in
// memory and, at each commit, in one file in the app's files dir, read back by init.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Realm {

    private static Realm _defaultInstance;

    private final File _file;
    private final ArrayList<RealmObject> _objects;
    private final List<RealmResults<?>> _liveResults = new ArrayList<>();
    private boolean _inTransaction;

    @SuppressWarnings("unchecked")
    private Realm(File file) {
        _file = file;
        ArrayList<RealmObject> objects = new ArrayList<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                objects = (ArrayList<RealmObject>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        _objects = objects;
    }

    public static synchronized void init(Context context) {
        // The file is read at init here, and each call replaces the default instance, unlike
        // Realm.init, which only sets up a default configuration and opens nothing.
        _defaultInstance = new Realm(new File(context.getFilesDir(), "default.realm"));
    }

    /**
     * This hands out one shared object that needs no close, unlike Realm, which returns a
     * reference-counted instance on each call.
     */
    public static synchronized Realm getDefaultInstance() {
        if (_defaultInstance == null)
            throw new IllegalStateException("Call Realm.init(Context) first");
        return _defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (_inTransaction)
            throw new IllegalStateException("A transaction is already open");
        _inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        _inTransaction = false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(_file))) {
            out.writeObject(_objects);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + _file, e);
        }
        for (RealmResults<?> results : new ArrayList<>(_liveResults))
            results.notifyListeners();
    }

    /**
     * Stores the object and returns it. An object whose primary key is already stored is refused.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        for (Field field : object.getClass().getFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = fieldValue(object, field.getName());
                for (RealmObject stored : objects(object.getClass()))
                    if (Objects.equals(key, fieldValue(stored, field.getName())))
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        // The argument itself is stored and returned, unlike Realm, whose copyToRealm returns a
        // managed copy and leaves the argument unmanaged.
        _objects.add(object);
        return object;
    }

    void delete(RealmObject object) {
        checkInTransaction();
        _objects.remove(object);
    }

    List<RealmObject> objects(Class<?> clazz) {
        List<RealmObject> found = new ArrayList<>();
        for (RealmObject object : _objects)
            if (clazz.isInstance(object))
                found.add(object);
        return found;
    }

    void addResults(RealmResults<?> results) {
        _liveResults.add(results);
    }

    void removeResults(RealmResults<?> results) {
        _liveResults.remove(results);
    }

    private void checkInTransaction() {
        if (!_inTransaction)
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
    }

    static Object fieldValue(Object object, String fieldName) {
        try {
            return object.getClass().getField(fieldName).get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName(), e);
        }
    }
}
