// STAND-IN for the maker's sign-in service's login screen: it asks no account server. An e-mail
// (with an optional first name and gender) signs in at once and is stored on this device by
// MPSAccountStore; Facebook and Google go through the SDK's identity providers.
package com.bradara.mps.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.text.InputType;

import com.bradara.mps.sdk.MPSAccountStore;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.idp.MPSIdentityProvider;
import com.bradara.mps.sdk.idp.facebook.MPSFacebookIdentityProvider;
import com.bradara.mps.sdk.idp.googleplus.MPSGoogleIdentityProvider;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIControllers;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSEmailHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSGenderHolder;

/**
 * SDK login screen, opened by MPSUIClient.startLoginActivity. Finishes with RESULT_OK once a user
 * is signed in, RESULT_CANCELED on back.
 */
public class MPSLoginActivity extends AppCompatActivity
{
    /**
     * The Google provider expects permission answers as an int[] extra of this name.
     */
    private static final String GRANT_RESULTS = "grantResults";

    /**
     * All user feedback, dialogs and finishing go through this controller instead of the activity
     * directly.
     */
    private MPSUIController controller;
    private MPSEmailHolder emailHolder;
    private MPSEditTextHolder firstNameHolder;
    private MPSGenderHolder genderHolder;

    /**
     * Both providers are created and initialised once per activity instance, before any button can
     * start a login.
     */
    private MPSIdentityProvider facebookProvider;
    private MPSIdentityProvider googleProvider;
    /** The provider of the login in progress, which gets this activity's results. */
    private MPSIdentityProvider activeProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mps_sdk_activity_login);
        // Sets the SDK context even when this screen is opened without MPSUIClient, so later
        // profile reads find the account.
        MPSAccountStore.setContext(this);

        // Calls are held while the activity is paused and made once it is resumed.
        controller = MPSUIControllers.getSafeController(this, getSupportFragmentManager());
        controller.setupToolbar(R.string.mps_sdk_title_login);

        // Each field holder is built on this same container.
        ViewGroup form = (ViewGroup) findViewById(R.id.container);
        emailHolder = new MPSEmailHolder(form, R.string.mps_sdk_label_email, R.string.mps_sdk_hint_email);
        emailHolder.configure();
        // The subclass gives the first-name field its own label, hint and person-name input type.
        // super.configure runs first so the base setup does not undo the input type.
        firstNameHolder = new MPSEditTextHolder(form)
        {
            @Override
            public void configure()
            {
                super.configure();
                getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            }

            @Override
            protected int getEditTextHint()
            {
                return R.string.mps_sdk_hint_first_name;
            }

            @Override
            protected int getEditTextLabel()
            {
                return R.string.mps_sdk_label_first_name;
            }
        };
        firstNameHolder.configure();
        genderHolder = new MPSGenderHolder(form);

        facebookProvider = new MPSFacebookIdentityProvider();
        facebookProvider.initialise(this);
        googleProvider = new MPSGoogleIdentityProvider();
        googleProvider.initialise(this);

        findViewById(R.id.mps_sdk_btn_login).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loginWithEmail();
            }
        });
        findViewById(R.id.mps_sdk_btn_facebook).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loginWith(facebookProvider);
            }
        });
        findViewById(R.id.mps_sdk_btn_google).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loginWith(googleProvider);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Going active lets the controller make the calls it held while the activity was paused.
        controller.setActive(true);
    }

    @Override
    protected void onPause()
    {
        // Deactivated before super.onPause, so a provider callback arriving from here on is held
        // rather than touching a paused screen.
        controller.setActive(false);
        super.onPause();
    }

    private void loginWithEmail()
    {
        String email = emailHolder.getEditText().getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            controller.showError(R.string.mps_sdk_error_invalid_email);
            return;
        }
        // The first name is passed untrimmed; signIn trims it and falls back to the part before
        // "@" when it is blank. The last name is always "" on this path.
        MPSAccountStore.signIn(this, email, firstNameHolder.getEditText().getText().toString(), "", genderHolder.getGender());
        controller.finish();
    }

    private void loginWith(MPSIdentityProvider provider)
    {
        // Set before performLogin so activity and permission results that arrive during this login
        // reach the provider that started it.
        activeProvider = provider;
        // The progress dialog stays until the callback runs, and both callback branches dismiss
        // it.
        controller.showProgressDialog(R.string.mps_sdk_progress_signing_in);
        provider.performLogin(this, new MPSResponseCallback<MPSIDPUser>()
        {
            @Override
            public void onResponse(MPSIDPUser user)
            {
                controller.dismissProgressDialog();
                // A provider can sign in without sharing an e-mail. No account is stored, and the
                // user stays on this screen.
                if (user.getEmail() == null || user.getEmail().length() == 0)
                {
                    controller.showError(R.string.mps_sdk_error_no_email);
                    return;
                }
                // A null gender from the provider is stored as -1 by signIn.
                MPSAccountStore.signIn(MPSLoginActivity.this, user.getEmail(), user.getFirstName(), user.getLastName(), user.getGender());
                controller.finish();
            }

            @Override
            public void onError(MPSRuntimeException e)
            {
                controller.dismissProgressDialog();
                // A cancel shows only a toast. Other errors show a dialog with the cause's message
                // when there is a cause, otherwise the exception's own message.
                if (e instanceof MPSIDPLoginCancelledException)
                {
                    controller.showToast(R.string.mps_sdk_login_cancelled);
                }
                else
                {
                    controller.showErrorDialog(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before any provider login has started are ignored.
        if (activeProvider != null)
        {
            activeProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (activeProvider != null)
        {
            // The permission answer is repackaged as an activity result with the same requestCode,
            // RESULT_OK and the grant array under GRANT_RESULTS, the form the Google provider
            // reads.
            Intent data = new Intent();
            data.putExtra(GRANT_RESULTS, grantResults);
            activeProvider.onActivityResult(requestCode, Activity.RESULT_OK, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The result is set and the screen finished directly, without the controller or
        // super.onBackPressed, so back always ends the login as cancelled.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
