/*
 * Wraps one Activity and its FragmentManager to give screens a single place to show errors,
 * confirmations, progress and toasts, and to move between fragments or finish. Strings and toasts
 * go through the application context, while AlertDialogs and the ProgressDialog are built on the
 * activity, which must supply a window. The progress dialog reference is shared state:
 * showProgressDialog stores it and dismissProgressDialog closes and clears it. Navigation assumes
 * a view with id container, and popFragment finishes the activity once only the first pushed
 * fragment is left.
 */
package com.bradara.mps.sdk.ui.utils.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.dialogs.MPSValidationErrorDialog;

/**
 * Basic implementation of the {@code MPSUIController} interface.
 */
class MPSUIControllerDefault implements MPSUIController
{
    /**
     * Tag under which the error dialog fragment is added to the fragment manager.
     */
    public static final String DIALOG = "dialog";

    private Activity activity;
    private FragmentManager fragmentManager;

    private Context context;
    /**
     * Set by showProgressDialog and read by dismissProgressDialog; null whenever no progress
     * dialog is being tracked.
     */
    private ProgressDialog progressDialog;

    /**
     * True from construction, changed through setActive and set to false by popFragment when it
     * finishes the activity.
     */
    private boolean active;

    public MPSUIControllerDefault(Activity activity, FragmentManager fragmentManager)
    {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        // The application context outlives the activity, so it is used only for resource strings
        // and toasts, never to build dialogs.
        this.context = activity.getApplicationContext();

        active = true;
    }

    @Override
    public void showError(int errorMessage)
    {
        // Both int overloads resolve the resource id first and then delegate to the String
        // overload, so all three show the same dialog fragment.
        showError(context.getString(errorMessage));
    }

    @Override
    public void showError(int errorMessage, Object... params)
    {
        // params fill the format placeholders of the resource string; for "Field %1$s is required"
        // with params "Email" the dialog reads "Field Email is required".
        showError(context.getString(errorMessage, params));
    }

    @Override
    public void showError(String errorMessage)
    {
        // Goes through the fragment manager as a dialog fragment, unlike showErrorDialog, which
        // builds a plain AlertDialog on the activity.
        MPSValidationErrorDialog fragment = MPSValidationErrorDialog.newInstance(errorMessage);
        fragment.show(fragmentManager, DIALOG);
    }

    @Override
    public void showErrorDialog(String errorMessage)
    {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.mps_sdk_dialog_title_error);

        alertDialogBuilder.setMessage(errorMessage)
                .setNeutralButton(R.string.mps_sdk_btn_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void showConfirmDialog(String message, final View.OnClickListener clickListener)
    {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.mps_sdk_dialog_title_confirm);

        alertDialogBuilder.setMessage(message)
                .setPositiveButton(R.string.mps_sdk_btn_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        dialogInterface.dismiss();
                        // Only the OK button runs the listener, and it passes a null view, so
                        // listeners must not rely on the view argument; Cancel just dismisses.
                        clickListener.onClick(null);
                    }
                })
                .setNegativeButton(R.string.mps_sdk_btn_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void showProgressDialog(int messageId)
    {
        // Indeterminate spinner; a second call overwrites the stored reference, so
        // dismissProgressDialog closes only the latest dialog.
        progressDialog = ProgressDialog.show(activity, context.getString(R.string.mps_sdk_dialog_title_please_wait), context.getString(messageId), true);
    }

    @Override
    public void setActive(boolean active)
    {
        this.active = active;
    }

    @Override
    public void dismissProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            // Clearing the reference makes further dismiss calls do nothing.
            progressDialog = null;
        }
    }

    @Override
    public void showToast(int messageId)
    {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish()
    {
        // Skips setting the result and finishing again when the activity is already finishing.
        if (!activity.isFinishing())
        {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void pushFragment(Fragment fragment)
    {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Each push replaces the container's content and records a back-stack entry named after
        // the fragment class, so popping restores the previous fragment.
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(fragment.getClass().getSimpleName());

        ft.commit();
    }

    @Override
    public void setupToolbar(int toolbarTitle)
    {
        // The cast requires the activity to be an AppCompatActivity; the title is set only when an
        // action bar exists.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(toolbarTitle);
        }
    }

    @Override
    public void popFragment()
    {
        // One back-stack entry exists per pushFragment: with 2 entries popping returns to the
        // first fragment, with 1 popping would empty the container, so the activity is finished
        // instead.
        if (fragmentManager.getBackStackEntryCount() > 1)
        {
            fragmentManager.popBackStack();
        }
        else
        {
            activity.finish();
            active = false;
        }
    }
}
