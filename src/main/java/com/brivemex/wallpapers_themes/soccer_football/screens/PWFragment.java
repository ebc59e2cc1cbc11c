/*
 * Shows the three action buttons of the image preview screen with a banner ad beneath them. Each
 * button click goes to the host activity through the PWFListener reference captured in onAttach,
 * and the activity does the sharing, wallpaper setting or full-view work. onCreateView inflates
 * the layout, wires the buttons and adds the banner. It runs after attach, so the listener is
 * already set by the time a button can be pressed.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.android.CAS;
import com.cleversolutions.ads.android.CASBannerView;
import com.brivemex.wallpapers_themes.soccer_football.R;

/**
 * Preview screen controls. Share, Set-wallpaper and Full-view clicks are handed to the host
 * activity, which must implement PWFListener.
 */
public class PWFragment extends Fragment {
    /**
     * The host activity cast to PWFListener in onAttach; stays null if the fragment is attached to
     * a context that is not an Activity.
     */
    private PWFListener pwfListener;

    //Обаботка фрагмента для SDK >= 23
    public void onAttach(final Context context){
        super.onAttach(context);

        //Проверка, может фрагмент уже добавлен или еще нет в активити
        if(context instanceof Activity){
            final Activity activity = (Activity)context;
            try{
                // A host that does not implement PWFListener fails here at attach time with a
                // descriptive message, rather than on the first click.
                pwfListener = (PWFListener)activity;
            } catch(final ClassCastException exception) {
                throw new ClassCastException(activity.toString() + " must implement PWFListener");
            }
        }
    }

    //Обаботка фрагмента для SDK < 23
    public void onAttach(final Activity activity){
        super.onAttach(activity);

        // Below API 23 this overload assigns the listener; on newer versions it comes only from
        // the Context overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                pwfListener = (PWFListener) activity;
            } catch (final ClassCastException exception) {
                throw new ClassCastException(activity.toString() + " must implement PWFListener");
            }
        }
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
        final View view = inflater.inflate(R.layout.preview_fragment, null);

        final ImageButton btnShare = view.findViewById(R.id.btnShareImgPF);
        btnShare.setOnClickListener(new View.OnClickListener(){
            public void onClick(final View view){
                //Вызвает метод в активности
                pwfListener.shareApp();
            }
        });

        final ImageButton btnSetWP = view.findViewById(R.id.btnSetPF);
        btnSetWP.setOnClickListener(new View.OnClickListener(){
            public void onClick(final View view){
                //Вызвает метод в активности, который начинает активность
                pwfListener.createSetWallpaperActivity();
            }
        });

        final ImageButton btnFullView = view.findViewById(R.id.btnFullViewPF);
        btnFullView.setOnClickListener(new View.OnClickListener(){
            public void onClick(final View view){
                pwfListener.createScaleImgViewActivity();
            }
        });

        setUpBanner(view);

        return view;
    }

    /**
     * Enables the banner ad type on the CAS manager when one exists, then adds an adaptive banner
     * sized for the screen, centred in the container.
     */
    private void setUpBanner(View view) {
        // The container is cast to RelativeLayout below, so the layout must declare it as one or
        // the cast throws.
        View adContainerView = view.findViewById(R.id.PWF_ad_container);
        // getManager() can return null, so the banner type is enabled only when a manager exists;
        // the banner view is created either way.
        if (CAS.getManager() != null) {
            CAS.getManager().setEnabled(AdType.Banner, true);
        }

        CASBannerView bannerView = new CASBannerView(requireContext());
        bannerView.setSize(AdSize.getAdaptiveBannerInScreen(requireContext()));
        bannerView.setGravity(Gravity.CENTER);

        ((RelativeLayout) adContainerView).addView(bannerView);
    }

}
