/*
 * Binds the dialog_buy_adfree_pending layout, a LinearLayout root holding a nested LinearLayout
 * and two text views, to typed fields. inflate builds the layout and calls bind, which checks each
 * id in turn and then either constructs the binding or throws with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.fpsmeterdisplay.R;

/**
 * Fields are final and set once in the private constructor.
 */
public final class DialogBuyAdfreePendingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by id under the root, whereas getRoot returns the root itself.
     */
    @NonNull
    public final LinearLayout llapp;

    @NonNull
    public final AppCompatTextView tvBuy;

    @NonNull
    public final AppCompatTextView tvDesc;

    private DialogBuyAdfreePendingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llapp, @NonNull AppCompatTextView tvBuy,
            @NonNull AppCompatTextView tvDesc) {
        this.rootView = rootView;
        this.llapp = llapp;
        this.tvBuy = tvBuy;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBuyAdfreePendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Callers that pass true must also pass a parent, because addView is called on it.
     */
    @NonNull
    public static DialogBuyAdfreePendingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with false gives the root layout params from that parent
        // without adding it yet.
        View root = inflater.inflate(R.layout.dialog_buy_adfree_pending, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first absent id. A root that is not a LinearLayout
     * fails with ClassCastException at construction.
     */
    @NonNull
    public static DialogBuyAdfreePendingBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            id = R.id.llapp;
            LinearLayout llapp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llapp == null) {
                break missingId;
            }

            id = R.id.tvBuy;
            AppCompatTextView tvBuy = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBuy == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            AppCompatTextView tvDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            // All three lookups have succeeded by the time control gets here.
            return new DialogBuyAdfreePendingBinding((LinearLayout) rootView, llapp, tvBuy, tvDesc);
        }
        // For example, with tvBuy absent, id is R.id.tvBuy and its resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
