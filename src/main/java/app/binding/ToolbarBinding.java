package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.module.R;

/**
 * Holds the views of the toolbar every screen includes, whose root is the Toolbar itself. bind
 * throws instead of returning a partial binding.
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView buyAdFreeIcon;

    @NonNull
    public final AppCompatImageView infoButton;

    @NonNull
    public final AppCompatImageView rateAppIcon;

    @NonNull
    public final AppCompatImageView resetButton;

    @NonNull
    public final Toolbar tbMain;

    @NonNull
    public final AppCompatTextView titleText;

    private ToolbarBinding(@NonNull Toolbar rootView, @NonNull AppCompatImageView backButton,
            @NonNull AppCompatImageView buyAdFreeIcon, @NonNull AppCompatImageView infoButton,
            @NonNull AppCompatImageView rateAppIcon, @NonNull AppCompatImageView resetButton,
            @NonNull Toolbar tbMain, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.buyAdFreeIcon = buyAdFreeIcon;
        this.infoButton = infoButton;
        this.rateAppIcon = rateAppIcon;
        this.resetButton = resetButton;
        this.tbMain = tbMain;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            id = R.id.backButton;
            AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.buyAdFreeIcon;
            AppCompatImageView buyAdFreeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (buyAdFreeIcon == null) {
                break missingId;
            }

            id = R.id.infoButton;
            AppCompatImageView infoButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.rateAppIcon;
            AppCompatImageView rateAppIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (rateAppIcon == null) {
                break missingId;
            }

            id = R.id.resetButton;
            AppCompatImageView resetButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            Toolbar tbMain = (Toolbar) rootView;

            id = R.id.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ToolbarBinding((Toolbar) rootView, backButton, buyAdFreeIcon, infoButton,
                    rateAppIcon, resetButton, tbMain, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
