/*
 * Progress dialog built from the dialog_wait layout and the WaitTheme style, which ShareImageTask
 * shows while an image is being prepared for sharing. The created AlertDialog is kept in a field
 * so that dismiss can close it directly.
 */
package com.brivemex.wallpapers_themes.soccer_football.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivemex.wallpapers_themes.soccer_football.R;

public class WaitDialog  extends DialogFragment {

    private AlertDialog dialog;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.WaitTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_wait, null);
        builder.setView(view);

        dialog = builder.create();
        // Touches outside do not close it, so it stays up until the task's onPostExecute calls
        // dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void dismiss() {
        // Closes only the AlertDialog built in onCreateDialog, so onCreateDialog must already have
        // run or the field is still null.
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
