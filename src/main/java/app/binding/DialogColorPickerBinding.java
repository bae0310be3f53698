/*
 * Binds the dialog_color_picker layout, rooted at a CardView, to typed fields for a
 * ColorPickerView and three text views. inflate builds the layout and calls bind. bind looks up
 * the picker first, then takes the root itself as the cardView entry, then looks up the text
 * views, throwing with the name of the first id not found.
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

import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.jalsavan.fpsmeterdisplay.R;

/**
 * Immutable once built; every field refers either to a view inside the inflated tree or to its
 * root.
 */
public final class DialogColorPickerBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Typed as the library's ColorPickerView. bind casts the view at id colorPickerView to this
     * type, so a view of another class there fails with ClassCastException.
     */
    @NonNull
    public final ColorPickerView colorPickerView;

    /**
     * Points to the same object as rootView, since bind assigns both from the root.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatTextView tvCancel;

    @NonNull
    public final AppCompatTextView tvDeleteTitle;

    @NonNull
    public final AppCompatTextView tvSave;

    private DialogColorPickerBinding(@NonNull CardView rootView,
            @NonNull ColorPickerView colorPickerView, @NonNull CardView cardView,
            @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvDeleteTitle,
            @NonNull AppCompatTextView tvSave) {
        this.rootView = rootView;
        this.colorPickerView = colorPickerView;
        this.cardView = cardView;
        this.tvCancel = tvCancel;
        this.tvDeleteTitle = tvDeleteTitle;
        this.tvSave = tvSave;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false keep the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here. Attaching, when requested, happens in
        // the next step and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogColorPickerBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            id = R.id.colorPickerView;
            ColorPickerView colorPickerView = (ColorPickerView) ViewBindings.findChildViewById(rootView, id);
            if (colorPickerView == null) {
                break missingId;
            }

            // Taken from the root rather than looked up, and only after the picker check. A
            // missing picker is therefore reported before a wrong root type could throw
            // ClassCastException.
            CardView cardView = (CardView) rootView;

            id = R.id.tvCancel;
            AppCompatTextView tvCancel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvDeleteTitle;
            AppCompatTextView tvDeleteTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteTitle == null) {
                break missingId;
            }

            id = R.id.tvSave;
            AppCompatTextView tvSave = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            // The root is cast a second time for rootView; this cast passes whenever the one above
            // did.
            return new DialogColorPickerBinding((CardView) rootView, colorPickerView, cardView,
                    tvCancel, tvDeleteTitle, tvSave);
        }
        // id holds the last constant assigned, e.g. R.id.tvSave when only that view is absent. The
        // cardView step never changes id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
