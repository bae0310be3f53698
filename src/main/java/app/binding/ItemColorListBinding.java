/*
 * Binds the item_color_list layout, a LinearLayout with two image views, to typed fields. Unlike
 * the other bindings here it offers only the three-argument inflate, so callers always state the
 * parent and whether to attach. bind then checks both ids and throws naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.fpsmeterdisplay.R;

/**
 * All fields are final and set once by the private constructor.
 */
public final class ItemColorListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivBorder;

    @NonNull
    public final AppCompatImageView ivColors;

    private ItemColorListBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivBorder, @NonNull AppCompatImageView ivColors) {
        this.rootView = rootView;
        this.ivBorder = ivBorder;
        this.ivColors = ivColors;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Passing a parent with false lets the
     * row take layout params from it without being added.
     */
    @NonNull
    public static ItemColorListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_color_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root of a type other than LinearLayout fails with ClassCastException after both lookups
     * succeed.
     */
    @NonNull
    public static ItemColorListBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            id = R.id.ivBorder;
            AppCompatImageView ivBorder = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBorder == null) {
                break missingId;
            }

            id = R.id.ivColors;
            AppCompatImageView ivColors = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivColors == null) {
                break missingId;
            }

            // Reached only when ivBorder and ivColors were both found.
            return new ItemColorListBinding((LinearLayout) rootView, ivBorder, ivColors);
        }
        // For example, if ivColors is absent, id is R.id.ivColors at the break and its full
        // resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
