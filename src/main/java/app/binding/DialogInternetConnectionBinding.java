/*
 * Binds the dialog_internet_connection layout to typed fields: a close icon, a text view and the
 * RelativeLayout root, which is also exposed as rlContainer. inflate builds the layout and calls
 * bind, which checks the two looked-up ids in order and throws with the name of the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.fpsmeterdisplay.R;

/**
 * Every field is final, and bind is the only place an instance is made.
 */
public final class DialogInternetConnectionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    /**
     * Same object as the root returned by getRoot, since bind fills it from the root cast instead
     * of an id lookup.
     */
    @NonNull
    public final RelativeLayout rlContainer;

    @NonNull
    public final AppCompatTextView tvSecondaryText;

    private DialogInternetConnectionBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView ivClose, @NonNull RelativeLayout rlContainer,
            @NonNull AppCompatTextView tvSecondaryText) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rlContainer = rlContainer;
        this.tvSecondaryText = tvSecondaryText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the returned view is the layout's own root. A given parent only supplies its
        // layout params before the optional addView.
        View root = inflater.inflate(R.layout.dialog_internet_connection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInternetConnectionBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            id = R.id.ivClose;
            AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // No id is set for this step, so the root can never be the view reported as missing.
            // If ivClose was found, a root that is not a RelativeLayout fails here with
            // ClassCastException.
            RelativeLayout rlContainer = (RelativeLayout) rootView;

            id = R.id.tvSecondaryText;
            AppCompatTextView tvSecondaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSecondaryText == null) {
                break missingId;
            }

            // Only reached after both lookups found their views.
            return new DialogInternetConnectionBinding((RelativeLayout) rootView, ivClose,
                    rlContainer, tvSecondaryText);
        }
        // For example, with tvSecondaryText absent, id is R.id.tvSecondaryText when the break
        // happens, and its full name is put in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
