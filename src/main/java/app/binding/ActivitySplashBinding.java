/*
 * Binds the activity_splash layout, a ConstraintLayout root with one image and two text views, to
 * typed fields. inflate inflates the layout and passes the root to bind, which looks up each id in
 * order and throws naming the first one missing before it builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.fpsmeterdisplay.R;

/**
 * All fields are final and non-null once bind has returned the instance.
 */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivSplash;

    @NonNull
    public final AppCompatTextView tvAppVersion;

    @NonNull
    public final AppCompatTextView tvSplashName;

    /**
     * bind passes the arguments in this order and has already checked each one.
     */
    private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivSplash, @NonNull AppCompatTextView tvAppVersion,
            @NonNull AppCompatTextView tvSplashName) {
        this.rootView = rootView;
        this.ivSplash = ivSplash;
        this.tvAppVersion = tvAppVersion;
        this.tvSplashName = tvSplashName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, since addView is called on it.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root, while a parent, if given, provides
        // its layout params.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that holds the ids but is not a ConstraintLayout passes every lookup and then fails
     * with ClassCastException at the constructor call.
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            id = R.id.ivSplash;
            AppCompatImageView ivSplash = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSplash == null) {
                break missingId;
            }

            id = R.id.tvAppVersion;
            AppCompatTextView tvAppVersion = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) {
                break missingId;
            }

            id = R.id.tvSplashName;
            AppCompatTextView tvSplashName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSplashName == null) {
                break missingId;
            }

            // Only reached when all three lookups succeeded.
            return new ActivitySplashBinding((ConstraintLayout) rootView, ivSplash, tvAppVersion,
                    tvSplashName);
        }
        // id names whichever lookup failed, e.g. R.id.tvAppVersion if the version text is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
