/*
 * Rating prompt that can be closed by a button or by Back, but not by touches outside it. Rate
 * stores a rating of 5 in AppsPrefs and opens a view intent built from a link constant and the
 * package name. Neutral stores the same rating without opening anything, and Negative only closes
 * the dialog.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivemex.wallpapers_themes.soccer_football.R;
import com.brivemex.wallpapers_themes.soccer_football.preferences.AppsPrefs;
import com.brivemex.wallpapers_themes.soccer_football.preferences.Constants;

public class RateDialog extends DialogFragment {

    public Dialog onCreateDialog(final Bundle savedInstanceState){
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogTheme);
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        final Resources res = inflater.getContext().getResources();
        builder.setTitle(res.getString(R.string.rate_title));

        final View view = inflater.inflate(R.layout.dialog_rate, null);

        builder.setView(view).setPositiveButton(R.string.positive_rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The rating is stored before any link is opened, so it stays recorded even if the
                // view intent fails.
                AppsPrefs.setRating(getActivity(), 5f);
                try {
                    // First tries the main link prefix with the package name; if no activity can
                    // handle it, retries with the additional prefix.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.GP_MAIN_LINK + getActivity().getPackageName())));
                } catch (final ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.GP_ADDITIONAL_LINK +
                            getActivity().getPackageName())));
                }
                onDismiss(dialog);
            }
        })
        .setNegativeButton(R.string.negative_rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores nothing; it only closes the dialog.
                onDismiss(dialog);
            }
        })
        .setNeutralButton(R.string.neutral_rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the same rating as Rate but opens nothing.
                AppsPrefs.setRating(getActivity(), 5f);
                onDismiss(dialog);
            }
        });

        AlertDialog dialog = builder.create();

        // Only outside taps are ignored; Back still cancels the dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        return dialog;
    }

    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(final DialogInterface unused) {
        super.onCancel(unused);
    }

}
