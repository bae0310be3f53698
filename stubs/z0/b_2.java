// Stand-in for AndroidX's view-binding lookup helper, which no registry here serves: it finds a
// view by id among the descendants of a binding's root.
package z0;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public final class b_2 {
    private b_2() {
    }

    /**
     * Returns the view with this id under root, not root itself, or null when there is none.
     */
    @Nullable
    public static View a(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
