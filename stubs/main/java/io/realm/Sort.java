// Stand-in for Realm (its core is a native library built only for Android): sort order of results.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
