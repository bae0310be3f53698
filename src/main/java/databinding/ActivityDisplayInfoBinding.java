/*
 * Inflates or wraps the display-info layout and exposes its root RelativeLayout, two nested
 * bindings for the included banner and toolbar layouts, and nine text views as final fields. Both
 * inflate overloads end in bind, which looks up each child by id in a fixed order and wraps the
 * two included layouts in their own bindings. The constructor runs only once every lookup has
 * succeeded. The three-argument inflate always inflates with attachToRoot false and adds the root
 * itself, so when a parent is given the root gets layout params generated by that parent. After
 * construction the object holds nothing but these view references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.AdsLayoutBinding;
import app.binding.ToolbarBinding;

import com.jalsavan.fpsmeterdisplay.R;

/**
 * Holds the views of activity_display_info. bind throws instead of returning a partial binding.
 */
public final class ActivityDisplayInfoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A nested binding rather than a view: bind finds the included layout's root by this id and
     * hands it to AdsLayoutBinding.bind.
     */
    @NonNull
    public final AdsLayoutBinding includeBanner;

    /**
     * Its id is read from com.module.R rather than this app's R, so the toolbar id comes from that
     * package's resources.
     */
    @NonNull
    public final ToolbarBinding tbMain;

    @NonNull
    public final AppCompatTextView tvBrightness;

    @NonNull
    public final AppCompatTextView tvDensity;

    @NonNull
    public final AppCompatTextView tvGpu;

    @NonNull
    public final AppCompatTextView tvHdr;

    @NonNull
    public final AppCompatTextView tvRefreshRate;

    @NonNull
    public final AppCompatTextView tvResolution;

    @NonNull
    public final AppCompatTextView tvScreenSize;

    @NonNull
    public final AppCompatTextView tvScreenTimeout;

    @NonNull
    public final AppCompatTextView tvWideColorGamut;

    private ActivityDisplayInfoBinding(@NonNull RelativeLayout rootView,
            @NonNull AdsLayoutBinding includeBanner, @NonNull ToolbarBinding tbMain,
            @NonNull AppCompatTextView tvBrightness, @NonNull AppCompatTextView tvDensity,
            @NonNull AppCompatTextView tvGpu, @NonNull AppCompatTextView tvHdr,
            @NonNull AppCompatTextView tvRefreshRate, @NonNull AppCompatTextView tvResolution,
            @NonNull AppCompatTextView tvScreenSize, @NonNull AppCompatTextView tvScreenTimeout,
            @NonNull AppCompatTextView tvWideColorGamut) {
        this.rootView = rootView;
        this.includeBanner = includeBanner;
        this.tbMain = tbMain;
        this.tvBrightness = tvBrightness;
        this.tvDensity = tvDensity;
        this.tvGpu = tvGpu;
        this.tvHdr = tvHdr;
        this.tvRefreshRate = tvRefreshRate;
        this.tvResolution = tvResolution;
        this.tvScreenSize = tvScreenSize;
        this.tvScreenTimeout = tvScreenTimeout;
        this.tvWideColorGamut = tvWideColorGamut;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDisplayInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching means the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDisplayInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always false here, so inflate returns the layout's own root rather than the parent, and
        // attaching is done by addView below.
        View root = inflater.inflate(R.layout.activity_display_info, parent, false);
        // Passing attachToParent true with a null parent makes addView throw a
        // NullPointerException, so that pairing needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDisplayInfoBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        // id is reassigned before each lookup, so after a break it holds exactly the id that
        // failed; with two views missing, the one earlier in this order is reported.
        missingId: {
            id = R.id.includeBanner;
            // findChildViewById searches rootView's descendants, so the include can sit at any
            // depth as long as it carries this id.
            View includeBanner = ViewBindings.findChildViewById(rootView, id);
            if (includeBanner == null) {
                break missingId;
            }
            AdsLayoutBinding binding_includeBanner = AdsLayoutBinding.bind(includeBanner);

            id = com.module.R.id.tbMain;
            View tbMain = ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }
            ToolbarBinding binding_tbMain = ToolbarBinding.bind(tbMain);

            id = R.id.tvBrightness;
            // The cast is unchecked by the missing-id path: a view with this id that is not an
            // AppCompatTextView throws ClassCastException here instead of the message below.
            AppCompatTextView tvBrightness = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBrightness == null) {
                break missingId;
            }

            id = R.id.tvDensity;
            AppCompatTextView tvDensity = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDensity == null) {
                break missingId;
            }

            id = R.id.tvGpu;
            AppCompatTextView tvGpu = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGpu == null) {
                break missingId;
            }

            id = R.id.tvHdr;
            AppCompatTextView tvHdr = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHdr == null) {
                break missingId;
            }

            id = R.id.tvRefreshRate;
            AppCompatTextView tvRefreshRate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRefreshRate == null) {
                break missingId;
            }

            id = R.id.tvResolution;
            AppCompatTextView tvResolution = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvResolution == null) {
                break missingId;
            }

            id = R.id.tvScreenSize;
            AppCompatTextView tvScreenSize = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScreenSize == null) {
                break missingId;
            }

            id = R.id.tvScreenTimeout;
            AppCompatTextView tvScreenTimeout = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScreenTimeout == null) {
                break missingId;
            }

            id = R.id.tvWideColorGamut;
            AppCompatTextView tvWideColorGamut = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWideColorGamut == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout, or this cast throws ClassCastException after all
            // lookups have passed.
            return new ActivityDisplayInfoBinding((RelativeLayout) rootView, binding_includeBanner,
                    binding_tbMain, tvBrightness, tvDensity, tvGpu, tvHdr, tvRefreshRate,
                    tvResolution, tvScreenSize, tvScreenTimeout, tvWideColorGamut);
        }
        // getResourceName returns the full package:type/entry form, so a missing tvGpu yields a
        // message ending in ":id/tvGpu" prefixed with the owning package.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
