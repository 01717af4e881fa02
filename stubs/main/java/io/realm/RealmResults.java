// Stand-in for Realm (its core is a native library built only for Android): live query results,
// read again from the store on each access, whose listeners hear of every commit.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm _realm;
    private final RealmQuery<E> _query;
    private final String _sortField;
    private final Sort _sortOrder;
    private final List<RealmChangeListener<RealmResults<E>>> _listeners = new ArrayList<>();

    RealmResults(Realm realm, RealmQuery<E> query, String sortField, Sort sortOrder) {
        _realm = realm;
        _query = query;
        _sortField = sortField;
        _sortOrder = sortOrder;
    }

    /**
     * An unknown field fails only when the results are read, unlike Realm, which throws when sort
     * is called.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(_realm, _query, fieldName, sortOrder);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (_listeners.isEmpty())
            _realm.addResults(this);
        _listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        _listeners.clear();
        _realm.removeResults(this);
    }

    /**
     * Listeners are called on every commit, even one that leaves these results unchanged, unlike
     * Realm.
     */
    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(_listeners))
            listener.onChange(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> current() {
        List<E> found = _query.find();
        if (_sortField != null) {
            Comparator<E> comparator = Comparator.comparing(e -> (Comparable) Realm.fieldValue(e, _sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            found.sort(_sortOrder == Sort.ASCENDING ? comparator : comparator.reversed());
        }
        return Collections.unmodifiableList(found);
    }

    @Override
    public E get(int index) {
        return current().get(index);
    }

    @Override
    public int size() {
        return current().size();
    }
}
