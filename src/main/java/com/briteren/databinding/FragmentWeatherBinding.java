/*
 * View binding for the weather screen: inflate loads fragment_weather and the constructor looks up
 * eight child views by id once. inflate always inflates detached and adds to the parent only when
 * asked; bind wraps a root that already exists. BaseFragment finds inflate reflectively by this
 * three-argument signature.
 */
package com.briteren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jar.tools.R;

public final class FragmentWeatherBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivBg;
    public final TextView tvLocation;
    public final ImageView ivLoc;
    public final LinearLayout llRound;
    public final ViewPager viewPager;
    public final ImageView ivSetting;
    public final ImageView ivAddCity;
    public final TextView tvGps;

    private FragmentWeatherBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for a missing id, so a layout lacking that view leaves the
        // field null.
        ivBg = rootView.findViewById(R.id.iv_bg);
        tvLocation = rootView.findViewById(R.id.tv_location);
        ivLoc = rootView.findViewById(R.id.iv_loc);
        llRound = rootView.findViewById(R.id.ll_round);
        viewPager = rootView.findViewById(R.id.view_pager);
        ivSetting = rootView.findViewById(R.id.iv_setting);
        ivAddCity = rootView.findViewById(R.id.iv_add_city);
        tvGps = rootView.findViewById(R.id.tv_gps);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentWeatherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still takes layout params from parent, leaving attachment to
        // the next step.
        View root = inflater.inflate(R.layout.fragment_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentWeatherBinding bind(View rootView) {
        // The root must be a FrameLayout; any other root throws ClassCastException.
        return new FragmentWeatherBinding((FrameLayout) rootView);
    }
}
