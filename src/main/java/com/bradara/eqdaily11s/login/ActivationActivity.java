/*
 * Handles an activation launch: initialises the SDK and, when the launching intent carries a
 * non-empty "email" extra, signs in through MPSAccountStore with that email and empty remaining
 * arguments. The activity then finishes at once in every case.
 */
package com.bradara.eqdaily11s.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.mps.sdk.MPSAccountStore;
import com.bradara.mps.sdk.util.StringUtil;

public class ActivationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy);
        Utils.initSDK(this);

        getIntent().getStringExtra("email");
        getIntent().getStringExtra("code");
        if (!StringUtil.isEmpty(getIntent().getStringExtra("email"))) {
            MPSAccountStore.signIn(this, getIntent().getStringExtra("email"), "", "", null);
        }
        finish();
    }
}
