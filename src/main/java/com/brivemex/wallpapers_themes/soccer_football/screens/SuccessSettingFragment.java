/*
 * Fragment that holds the success screen's banner: it re-enables banner ads in the ad manager,
 * which SetWallpaperActivity turns off after a wallpaper is set, then adds an adaptive banner view
 * to its container.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.android.CAS;
import com.cleversolutions.ads.android.CASBannerView;
import com.brivemex.wallpapers_themes.soccer_football.R;

public class SuccessSettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent leaves out the layout parameters of the XML root, so the
        // container decides the size.
        View view = inflater.inflate(R.layout.success_setting_fragment, null);
        setUpNativeAds(view);
        return view;
    }

    private void setUpNativeAds(View view) {
        RelativeLayout bannerContainer = view.findViewById(R.id.bannerAdmobSuccessContainer);
        // When the manager is null, only the re-enabling is skipped and the banner view is still
        // added.
        if (CAS.getManager() != null) {
            CAS.getManager().setEnabled(AdType.Banner, true);
        }
        CASBannerView adView = new CASBannerView(requireContext());
        adView.setSize(AdSize.getAdaptiveBannerInScreen(requireContext()));
        adView.setGravity(Gravity.CENTER);
        bannerContainer.addView(adView);
    }

}
