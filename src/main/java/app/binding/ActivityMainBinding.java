/*
 * Binds the activity_main layout, whose top view is a CardView, to typed fields for its sections,
 * ads block, toolbar, title and spacer views. inflate builds the layout and delegates to bind.
 * bind takes the root itself as the cardView entry, then looks up each remaining id in turn and
 * throws with the resource name of the first one missing. The ads and toolbar views are turned
 * into nested bindings before being stored, and the constructor only copies references that were
 * already checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.fpsmeterdisplay.R;

/**
 * Immutable after construction; the only way to get an instance is bind, called directly or
 * through inflate.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Same object as rootView, because bind sets both from the one root cast; changes made through
     * either reference affect the same view.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final LinearLayout cpuGpuInfoLayout;

    @NonNull
    public final LinearLayout displayInfoLayout;

    @NonNull
    public final LinearLayout fpsMeterLayout;

    @NonNull
    public final LinearLayout screenRateLayout;

    /**
     * Built from the view at id rlAds by AdsLayoutBinding.bind, after that view is confirmed
     * present.
     */
    @NonNull
    public final AdsLayoutBinding adsLayout;

    @NonNull
    public final RelativeLayout rlHome;

    @NonNull
    public final ScrollView sc;

    /**
     * Its id comes from com.module.R, so a view with that id must exist in this layout even though
     * the constant lives in another package's resources.
     */
    @NonNull
    public final ToolbarBinding tbMain;

    @NonNull
    public final AppCompatTextView tvAppTitle;

    @NonNull
    public final View viewBottom;

    @NonNull
    public final View viewCenterLine;

    /**
     * Parameters follow the layout ids while some fields are renamed, e.g. llFpsMeter is stored as
     * fpsMeterLayout. bind must pass the arguments in this order.
     */
    private ActivityMainBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull LinearLayout llCpuGpuInfo, @NonNull LinearLayout llDisplayInfo,
            @NonNull LinearLayout llFpsMeter, @NonNull LinearLayout llScreenRate,
            @NonNull AdsLayoutBinding rlAds, @NonNull RelativeLayout rlHome, @NonNull ScrollView sc,
            @NonNull ToolbarBinding tbMain, @NonNull AppCompatTextView tvAppTitle,
            @NonNull View viewBottom, @NonNull View viewCenterLine) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.cpuGpuInfoLayout = llCpuGpuInfo;
        this.displayInfoLayout = llDisplayInfo;
        this.fpsMeterLayout = llFpsMeter;
        this.screenRateLayout = llScreenRate;
        this.adsLayout = rlAds;
        this.rlHome = rlHome;
        this.sc = sc;
        this.tbMain = tbMain;
        this.tvAppTitle = tvAppTitle;
        this.viewBottom = viewBottom;
        this.viewCenterLine = viewCenterLine;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: a null parent and false skip the addView branch.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with false, so a parent, when present, only supplies layout params.
        // Attaching happens through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first absent id, or ClassCastException if the root is
     * not a CardView or a found view has an unexpected type.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            // Not a lookup: the root is cast straight away. A root of another type therefore fails
            // here before any id is checked, and the cardView entry always equals rootView.
            CardView cardView = (CardView) rootView;

            id = R.id.llCpuGpuInfo;
            LinearLayout llCpuGpuInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llCpuGpuInfo == null) {
                break missingId;
            }

            id = R.id.llDisplayInfo;
            LinearLayout llDisplayInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llDisplayInfo == null) {
                break missingId;
            }

            id = R.id.llFpsMeter;
            LinearLayout llFpsMeter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llFpsMeter == null) {
                break missingId;
            }

            id = R.id.llScreenRate;
            LinearLayout llScreenRate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llScreenRate == null) {
                break missingId;
            }

            id = R.id.rlAds;
            View rlAds = ViewBindings.findChildViewById(rootView, id);
            if (rlAds == null) {
                break missingId;
            }
            // The nested binding is created only once rlAds is known to be non-null.
            AdsLayoutBinding binding_rlAds = AdsLayoutBinding.bind(rlAds);

            id = R.id.rlHome;
            RelativeLayout rlHome = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlHome == null) {
                break missingId;
            }

            id = R.id.sc;
            ScrollView sc = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (sc == null) {
                break missingId;
            }

            // Only the toolbar id is taken from com.module.R; every other id comes from this
            // package's R.
            id = com.module.R.id.tbMain;
            View tbMain = ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }
            ToolbarBinding binding_tbMain = ToolbarBinding.bind(tbMain);

            id = R.id.tvAppTitle;
            AppCompatTextView tvAppTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAppTitle == null) {
                break missingId;
            }

            id = R.id.viewBottom;
            View viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }

            id = R.id.viewCenterLine;
            View viewCenterLine = ViewBindings.findChildViewById(rootView, id);
            if (viewCenterLine == null) {
                break missingId;
            }

            // This second cast of the same root repeats the one above and cannot fail once that
            // one has passed.
            return new ActivityMainBinding((CardView) rootView, cardView, llCpuGpuInfo,
                    llDisplayInfo, llFpsMeter, llScreenRate, binding_rlAds, rlHome, sc,
                    binding_tbMain, tvAppTitle, viewBottom, viewCenterLine);
        }
        // id is the constant set before the failing lookup, e.g. R.id.sc if the ScrollView were
        // absent. getResourceName expands it into its package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
