// Stand-in for Realm (its core is a native library built only for Android).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
