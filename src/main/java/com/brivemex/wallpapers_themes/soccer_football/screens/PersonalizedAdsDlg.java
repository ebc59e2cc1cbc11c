/*
 * Modal dialog through which the user withdraws consent to personalised ads. Tapping the
 * checkbox's container toggles the box and enables the OK button exactly when the box ends up
 * ticked. OK then reports the choice to the host through PersonalizedAdsDlgListener and closes.
 * The created AlertDialog is kept in a field so that onStart can make it non-cancelable and the OK
 * handler can pass it on dismiss.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import com.brivemex.wallpapers_themes.soccer_football.R;

public class PersonalizedAdsDlg extends DialogFragment {
    private PersonalizedAdsDlgListener personalizedAdsDlgListener;
    /**
     * Set in onCreateDialog; read by onStart and by the OK handler, both of which run after it.
     */
    private AlertDialog dialog;


    //Обаботка фрагмента для SDK >= 23
    public void onAttach(final Context context){
        super.onAttach(context);

        //Проверка, может фрагмент уже добавлен или еще нет в активити
        if(context instanceof Activity){
            final Activity activity = (Activity)context;
            try{
                // Attachment fails with a ClassCastException if the host does not implement the
                // listener; the message is just the activity's toString.
                personalizedAdsDlgListener = (PersonalizedAdsDlgListener)activity;
            } catch(final ClassCastException exception) {
                throw new ClassCastException(activity.toString());
            }
        }
    }

    //Обаботка фрагмента для SDK < 23
    public void onAttach(final Activity activity){
        super.onAttach(activity);

        // Only below API 23 does this overload assign the listener; newer versions rely on the
        // Context overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                personalizedAdsDlgListener = (PersonalizedAdsDlgListener) activity;
            } catch (final ClassCastException exception) {
                throw new ClassCastException(activity.toString());
            }
        }
    }

    public Dialog onCreateDialog(final Bundle savedInstanceState){
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogTheme);
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        final Resources res = inflater.getContext().getResources();
        // The title is the app name and the consent title joined by one space.
        builder.setTitle(res.getString(R.string.app_name) + " " + res.getString(R.string.text_dialog_gdpr_title));

        final View view = inflater.inflate(R.layout.personalized_ads_dialog, null);

        final TextView tv = view.findViewById(R.id.privacyPolicy);
        // Lets the links in the privacy policy text respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        final Button btnOk = view.findViewById(R.id.button_ok_withdraw_consent);
        btnOk.setOnClickListener(new View.OnClickListener(){
            public void onClick(final View view){
                //Calls method in the host activity
                personalizedAdsDlgListener.withdrawClickBtnOk();
                // Notifies the host first, then runs this fragment's dismiss callback with the
                // stored dialog.
                onDismiss(dialog);
            }
        });

        final AppCompatCheckBox gdprCheckBox = view.findViewById(R.id.view_check_box_withdraw_consent);

        final View.OnClickListener onCheckBoxListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Toggle: a ticked box becomes unticked and disables OK, and an unticked box
                // becomes ticked and enables OK, so OK stays in step with the box.
                if(gdprCheckBox.isChecked()){
                    btnOk.setEnabled(false);
                    gdprCheckBox.setChecked(false);
                } else {
                    btnOk.setEnabled(true);
                    gdprCheckBox.setChecked(true);
                }
            }
        };

        final View containerGDPRCheckBox = view.findViewById(R.id.container_check_box_withdraw_consent);
        containerGDPRCheckBox.setOnClickListener(onCheckBoxListener);

        builder.setView(view);

        dialog = builder.create();

        // Taps outside the dialog do not close it; onStart also blocks Back.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        return dialog;
    }

    public void onStart() {
        super.onStart();

        //the dialog can't be closed with the Back button
        dialog.setCancelable(false);
    }

    public void onDismiss(final DialogInterface dialog){
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(final DialogInterface unused) {
        super.onCancel(unused);
    }

}
