/*
 * Gathers typed references to the views of the activity_fps_meter layout so callers reach each
 * control through a field instead of searching by id. An instance comes from inflate, which builds
 * the layout and hands its root to bind, or from calling bind on a root that already exists. bind
 * looks up the required ids one after another and stops at the first absent one, throwing with
 * that id's resource name; only when all are present does it call the private constructor. Two
 * entries, the ads block and the toolbar, are stored as nested bindings built from the view found
 * at their id rather than as raw views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.jalsavan.fpsmeterdisplay.R;

/**
 * Every field is final and set only by the private constructor, so a binding never changes after
 * bind returns it and never holds a null view.
 */
public final class ActivityFpsMeterBinding implements ViewBinding {
    /**
     * Private and reached through getRoot, which returns it typed as RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatCheckBox overlayCheckBox;

    @NonNull
    public final AppCompatCheckBox statusBarCheckBox;

    @NonNull
    public final AppCompatImageView colorPickerImage;

    @NonNull
    public final AppCompatImageView ivRectangle;

    @NonNull
    public final LinearLayout overlayLocationLayout;

    /**
     * Holds the result of AdsLayoutBinding.bind applied to the view found at id rlAds, not that
     * view itself.
     */
    @NonNull
    public final AdsLayoutBinding adsLayout;

    @NonNull
    public final CustomRecyclerView colorPatternList;

    @NonNull
    public final AppCompatSeekBar horizontalPositionSeekBar;

    @NonNull
    public final AppCompatSeekBar intervalSeekBar;

    @NonNull
    public final AppCompatSeekBar textSizeSeekBar;

    @NonNull
    public final AppCompatSeekBar verticalSideSeekBar;

    @NonNull
    public final SwitchCompat fpsSwitch;

    /**
     * Nested binding for the view at id tbMain. That id is taken from com.module.R rather than
     * from this package's R.
     */
    @NonNull
    public final ToolbarBinding tbMain;

    @NonNull
    public final AppCompatTextView monitorTitleText;

    @NonNull
    public final AppCompatTextView overlayLocationText;

    @NonNull
    public final AppCompatTextView textSizeText;

    @NonNull
    public final AppCompatTextView textUpdateIntervalText;

    /**
     * Stored as a plain View because bind never casts it, so any view type at viewOverlyLine is
     * accepted.
     */
    @NonNull
    public final View overlyLine;

    /**
     * Parameters are named after the layout ids but stored under other field names, e.g. cbOverlay
     * goes to overlayCheckBox and rlAds to adsLayout. bind passes them in this exact order, so any
     * reordering here must be matched there.
     */
    private ActivityFpsMeterBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatCheckBox cbOverlay, @NonNull AppCompatCheckBox cbStatusBar,
            @NonNull AppCompatImageView ivColorPicker, @NonNull AppCompatImageView ivRectangle,
            @NonNull LinearLayout llOverlayLocation, @NonNull AdsLayoutBinding rlAds,
            @NonNull CustomRecyclerView rvColorPattern,
            @NonNull AppCompatSeekBar sbHorizontalPosition, @NonNull AppCompatSeekBar sbInterval,
            @NonNull AppCompatSeekBar sbTextSize, @NonNull AppCompatSeekBar sbVerticalSide,
            @NonNull SwitchCompat swFps, @NonNull ToolbarBinding tbMain,
            @NonNull AppCompatTextView tvMonitorTitle,
            @NonNull AppCompatTextView tvOverlayLocation,
            @NonNull AppCompatTextView tvTextSize,
            @NonNull AppCompatTextView tvTextUpdateInterval,
            @NonNull View viewOverlyLine) {
        this.rootView = rootView;
        this.overlayCheckBox = cbOverlay;
        this.statusBarCheckBox = cbStatusBar;
        this.colorPickerImage = ivColorPicker;
        this.ivRectangle = ivRectangle;
        this.overlayLocationLayout = llOverlayLocation;
        this.adsLayout = rlAds;
        this.colorPatternList = rvColorPattern;
        this.horizontalPositionSeekBar = sbHorizontalPosition;
        this.intervalSeekBar = sbInterval;
        this.textSizeSeekBar = sbTextSize;
        this.verticalSideSeekBar = sbVerticalSide;
        this.fpsSwitch = swFps;
        this.tbMain = tbMain;
        this.monitorTitleText = tvMonitorTitle;
        this.overlayLocationText = tvOverlayLocation;
        this.textSizeText = tvTextSize;
        this.textUpdateIntervalText = tvTextUpdateInterval;
        this.overlyLine = viewOverlyLine;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Narrows the ViewBinding return type so callers get the RelativeLayout without a cast.
        return rootView;
    }

    @NonNull
    public static ActivityFpsMeterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with false, so the inflated root stays detached and the addView
        // branch is never taken.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it
     * directly.
     */
    @NonNull
    public static ActivityFpsMeterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false. A given parent still supplies layout params for the
        // root, but adding it is left to the branch below, so root is the layout's own top view in
        // both cases.
        View root = inflater.inflate(R.layout.activity_fps_meter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a view is missing the exception is thrown with root
        // already added to parent.
        return bind(root);
    }

    /**
     * Accepts any root whose subtree holds the listed ids. Besides the NullPointerException for a
     * missing id, a view or root of a type other than expected fails with ClassCastException at
     * its cast.
     */
    @NonNull
    public static ActivityFpsMeterBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        // Only a break lands after the block. The normal path leaves through the return inside it,
        // so the throw below runs only for a missing view.
        missingId: {
            id = R.id.cbOverlay;
            // Casting null succeeds in Java, so an absent view passes the cast and is caught by
            // the null check.
            AppCompatCheckBox cbOverlay = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbOverlay == null) {
                break missingId;
            }

            id = R.id.cbStatusBar;
            AppCompatCheckBox cbStatusBar = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbStatusBar == null) {
                break missingId;
            }

            id = R.id.ivColorPicker;
            AppCompatImageView ivColorPicker = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivColorPicker == null) {
                break missingId;
            }

            id = R.id.ivRectangle;
            AppCompatImageView ivRectangle = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRectangle == null) {
                break missingId;
            }

            id = R.id.llOverlayLocation;
            LinearLayout llOverlayLocation = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llOverlayLocation == null) {
                break missingId;
            }

            id = R.id.rlAds;
            View rlAds = ViewBindings.findChildViewById(rootView, id);
            if (rlAds == null) {
                break missingId;
            }
            // Wrapped only after the null check, so AdsLayoutBinding.bind never receives null.
            AdsLayoutBinding binding_rlAds = AdsLayoutBinding.bind(rlAds);

            id = R.id.rvColorPattern;
            CustomRecyclerView rvColorPattern = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvColorPattern == null) {
                break missingId;
            }

            id = R.id.sbHorizontalPosition;
            AppCompatSeekBar sbHorizontalPosition = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (sbHorizontalPosition == null) {
                break missingId;
            }

            id = R.id.sbInterval;
            AppCompatSeekBar sbInterval = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (sbInterval == null) {
                break missingId;
            }

            id = R.id.sbTextSize;
            AppCompatSeekBar sbTextSize = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (sbTextSize == null) {
                break missingId;
            }

            id = R.id.sbVerticalSide;
            AppCompatSeekBar sbVerticalSide = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (sbVerticalSide == null) {
                break missingId;
            }

            id = R.id.swFps;
            SwitchCompat swFps = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (swFps == null) {
                break missingId;
            }

            // Same lookup as the others, but the id constant belongs to com.module.R.
            id = com.module.R.id.tbMain;
            View tbMain = ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }
            ToolbarBinding binding_tbMain = ToolbarBinding.bind(tbMain);

            id = R.id.tvMonitorTitle;
            AppCompatTextView tvMonitorTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMonitorTitle == null) {
                break missingId;
            }

            id = R.id.tvOverlayLocation;
            AppCompatTextView tvOverlayLocation = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOverlayLocation == null) {
                break missingId;
            }

            id = R.id.tvTextSize;
            AppCompatTextView tvTextSize = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTextSize == null) {
                break missingId;
            }

            id = R.id.tvTextUpdateInterval;
            AppCompatTextView tvTextUpdateInterval = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTextUpdateInterval == null) {
                break missingId;
            }

            id = R.id.viewOverlyLine;
            View viewOverlyLine = ViewBindings.findChildViewById(rootView, id);
            if (viewOverlyLine == null) {
                break missingId;
            }

            // Reached only when every lookup found its view. The root cast here is unchecked, so a
            // root that is not a RelativeLayout fails with ClassCastException even when all
            // children are present.
            return new ActivityFpsMeterBinding((RelativeLayout) rootView, cbOverlay, cbStatusBar,
                    ivColorPicker, ivRectangle, llOverlayLocation, binding_rlAds, rvColorPattern,
                    sbHorizontalPosition, sbInterval, sbTextSize, sbVerticalSide, swFps,
                    binding_tbMain, tvMonitorTitle, tvOverlayLocation, tvTextSize,
                    tvTextUpdateInterval, viewOverlyLine);
        }
        // id still holds the constant assigned just before the failing break. For example, a
        // missing swFps leaves id equal to R.id.swFps, which getResourceName turns into its full
        // package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
