package com.module.databinding;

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

import com.module.R;

/**
 * Holds the views of jsk_dialog_for_rate_us. bind throws instead of returning a partial binding.
 */
public final class JskDialogForRateUsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivRate1;

    @NonNull
    public final AppCompatImageView ivRate2;

    @NonNull
    public final AppCompatImageView ivRate3;

    @NonNull
    public final AppCompatImageView ivRate4;

    @NonNull
    public final AppCompatImageView ivRate5;

    @NonNull
    public final AppCompatTextView tvLater;

    @NonNull
    public final AppCompatTextView tvRateNow;

    private JskDialogForRateUsBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivRate1, @NonNull AppCompatImageView ivRate2,
            @NonNull AppCompatImageView ivRate3, @NonNull AppCompatImageView ivRate4,
            @NonNull AppCompatImageView ivRate5, @NonNull AppCompatTextView tvLater,
            @NonNull AppCompatTextView tvRateNow) {
        this.rootView = rootView;
        this.ivRate1 = ivRate1;
        this.ivRate2 = ivRate2;
        this.ivRate3 = ivRate3;
        this.ivRate4 = ivRate4;
        this.ivRate5 = ivRate5;
        this.tvLater = tvLater;
        this.tvRateNow = tvRateNow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JskDialogForRateUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JskDialogForRateUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.jsk_dialog_for_rate_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JskDialogForRateUsBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the exception below.
        int id;
        missingId: {
            id = R.id.ivRate1;
            AppCompatImageView ivRate1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRate1 == null) {
                break missingId;
            }

            id = R.id.ivRate2;
            AppCompatImageView ivRate2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRate2 == null) {
                break missingId;
            }

            id = R.id.ivRate3;
            AppCompatImageView ivRate3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRate3 == null) {
                break missingId;
            }

            id = R.id.ivRate4;
            AppCompatImageView ivRate4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRate4 == null) {
                break missingId;
            }

            id = R.id.ivRate5;
            AppCompatImageView ivRate5 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRate5 == null) {
                break missingId;
            }

            id = R.id.tvLater;
            AppCompatTextView tvLater = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLater == null) {
                break missingId;
            }

            id = R.id.tvRateNow;
            AppCompatTextView tvRateNow = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRateNow == null) {
                break missingId;
            }

            return new JskDialogForRateUsBinding((LinearLayout) rootView, ivRate1, ivRate2, ivRate3,
                    ivRate4, ivRate5, tvLater, tvRateNow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
