// Stand-in for androidx.viewbinding (served only from Google's repository): the interface that the
// generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
