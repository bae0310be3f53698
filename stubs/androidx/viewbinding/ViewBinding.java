// Stand-in for AndroidX's view-binding interface, which no registry here serves: a binding hands
// out the root view that it was built from.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
