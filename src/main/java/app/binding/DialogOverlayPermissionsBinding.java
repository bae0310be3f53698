/*
 * Binds the dialog_overlay_permisions layout, a CardView root with three text views, to typed
 * fields and exposes the root both through getRoot and as cardView. inflate builds the layout and
 * calls bind. bind casts the root before any lookup, checks each text view id in turn and throws
 * with the name of the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.fpsmeterdisplay.R;

/**
 * Holds references only; all of them are final and checked non-null before the constructor runs.
 */
public final class DialogOverlayPermissionsBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Refers to the root itself, not to a child found by id.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatTextView tvAllow;

    @NonNull
    public final AppCompatTextView tvCancel;

    @NonNull
    public final AppCompatTextView tvPermissionMessage;

    private DialogOverlayPermissionsBinding(@NonNull CardView rootView,
            @NonNull CardView cardView, @NonNull AppCompatTextView tvAllow,
            @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvPermissionMessage) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.tvAllow = tvAllow;
        this.tvCancel = tvCancel;
        this.tvPermissionMessage = tvPermissionMessage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOverlayPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent; the result is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOverlayPermissionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout name is used exactly as spelled here. inflate passes false, so any parent
        // only lends layout params.
        View root = inflater.inflate(R.layout.dialog_overlay_permisions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOverlayPermissionsBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            // This cast runs before any id is assigned, so a root that is not a CardView throws
            // ClassCastException before any missing-view check can report.
            CardView cardView = (CardView) rootView;

            id = R.id.tvAllow;
            AppCompatTextView tvAllow = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAllow == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            AppCompatTextView tvCancel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvPermissionMessage;
            AppCompatTextView tvPermissionMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionMessage == null) {
                break missingId;
            }

            // Reached only after all three text views were found.
            return new DialogOverlayPermissionsBinding((CardView) rootView, cardView, tvAllow,
                    tvCancel, tvPermissionMessage);
        }
        // For example, a missing tvAllow leaves id at R.id.tvAllow, whose full resource name goes
        // into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
