/*
 * Shows a message in an alert dialog with a title and one OK button that only dismisses it.
 * newInstance keeps the message in the fragment arguments rather than in a field, so
 * onCreateDialog can read it again after the framework recreates the fragment.
 */
package com.bradara.mps.sdk.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bradara.mps.sdk.R;

/**
 * Error dialog with one OK button for a form input that did not pass validation.
 */
public class MPSValidationErrorDialog extends DialogFragment
{
    private static final String ARG_MESSAGE = "message";

    public static MPSValidationErrorDialog newInstance(String message)
    {
        MPSValidationErrorDialog dialog = new MPSValidationErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A new dialog is built on each call, reading the message from the arguments each time.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.mps_sdk_dialog_title_error)
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.mps_sdk_btn_ok, null)
                .create();
    }
}
