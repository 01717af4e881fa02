// Stand-in for Realm (its core is a native library built only for Android): a query on one class,
// with equality conditions on fields.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm _realm;
    private final Class<E> _clazz;
    private final List<String[]> _conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        _realm = realm;
        _clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        _conditions.add(new String[]{fieldName, value});
        return this;
    }

    /**
     * Live results: they follow every later commit.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(_realm, this, null, Sort.ASCENDING);
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find().size();
    }

    List<E> find() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : _realm.objects(_clazz)) {
            boolean matches = true;
            for (String[] condition : _conditions)
                matches &= Objects.equals(condition[1], Realm.fieldValue(object, condition[0]));
            if (matches)
                found.add(_clazz.cast(object));
        }
        return found;
    }
}
