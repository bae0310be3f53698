/*
 * Binds the dialog_app_update_check layout, rooted at a CardView, to typed fields for a close icon
 * and three text views. Callers inflate it, optionally attaching it to a parent, or pass an
 * existing root to bind. bind checks the ids in the order they are written and throws at the first
 * one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.fpsmeterdisplay.R;

/**
 * Immutable holder; an instance exists only after every referenced view has been found.
 */
public final class DialogAppUpdateCheckBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatTextView tvAppName;

    @NonNull
    public final AppCompatTextView tvUpdateDesc;

    @NonNull
    public final AppCompatTextView tvUpdateNow;

    /**
     * Private, so no caller can build an instance with unchecked or null views.
     */
    private DialogAppUpdateCheckBinding(@NonNull CardView rootView,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvAppName,
            @NonNull AppCompatTextView tvUpdateDesc, @NonNull AppCompatTextView tvUpdateNow) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvAppName = tvAppName;
        this.tvUpdateDesc = tvUpdateDesc;
        this.tvUpdateNow = tvUpdateNow;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        // Returns the root typed as CardView, the type bind casts it to.
        return rootView;
    }

    @NonNull
    public static DialogAppUpdateCheckBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAppUpdateCheckBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the inflated root. A given parent only supplies layout
        // params until addView below.
        View root = inflater.inflate(R.layout.dialog_app_update_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups stop at the first missing id, so a layout missing several views reports only the
     * earliest one checked. For example, if both ivClose and tvUpdateNow are absent, the message
     * names ivClose.
     */
    @NonNull
    public static DialogAppUpdateCheckBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            id = R.id.ivClose;
            AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tvAppName;
            AppCompatTextView tvAppName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tvUpdateDesc;
            AppCompatTextView tvUpdateDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateDesc == null) {
                break missingId;
            }

            id = R.id.tvUpdateNow;
            AppCompatTextView tvUpdateNow = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateNow == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups, so a wrong root type surfaces as
            // ClassCastException instead of the missing-view message.
            return new DialogAppUpdateCheckBinding((CardView) rootView, ivClose, tvAppName,
                    tvUpdateDesc, tvUpdateNow);
        }
        // getResourceName turns the failing id into its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
