package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.fpsmeterdisplay.R;

/**
 * Holds the views of activity_demo, the promo screen. bind throws instead of returning a partial
 * binding.
 */
public final class ActivityDemoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivAppLogo;

    @NonNull
    public final AppCompatTextView tvButtonTitle;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvNavigate;

    @NonNull
    public final AppCompatTextView tvSkip;

    private ActivityDemoBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivAppLogo, @NonNull AppCompatTextView tvButtonTitle,
            @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvNavigate,
            @NonNull AppCompatTextView tvSkip) {
        this.rootView = rootView;
        this.ivAppLogo = ivAppLogo;
        this.tvButtonTitle = tvButtonTitle;
        this.tvDescription = tvDescription;
        this.tvNavigate = tvNavigate;
        this.tvSkip = tvSkip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_demo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDemoBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            id = R.id.ivAppLogo;
            AppCompatImageView ivAppLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAppLogo == null) {
                break missingId;
            }

            id = R.id.tvButtonTitle;
            AppCompatTextView tvButtonTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvButtonTitle == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            AppCompatTextView tvDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvNavigate;
            AppCompatTextView tvNavigate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNavigate == null) {
                break missingId;
            }

            id = R.id.tvSkip;
            AppCompatTextView tvSkip = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            return new ActivityDemoBinding((LinearLayout) rootView, ivAppLogo, tvButtonTitle,
                    tvDescription, tvNavigate, tvSkip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
