// Stand-in for Realm (its core is a native library built only for Android): base of stored objects.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {

    /**
     * Removes this stored object. Needs an open write transaction.
     */
    public final void deleteFromRealm() {
        Realm.getDefaultInstance().delete(this);
    }
}
