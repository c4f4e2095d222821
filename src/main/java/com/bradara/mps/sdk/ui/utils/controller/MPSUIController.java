package com.bradara.mps.sdk.ui.utils.controller;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The UI operations an SDK screen asks of its activity: messages, dialogs, fragments, toolbar,
 * finishing. Obtain one from MPSUIControllers.
 */
public interface MPSUIController
{
    void showError(int errorMessage);

    void showError(int errorMessage, Object... params);

    void showError(String errorMessage);

    void showErrorDialog(String errorMessage);

    void showConfirmDialog(String message, View.OnClickListener clickListener);

    void showProgressDialog(int messageId);

    void setActive(boolean active);

    void dismissProgressDialog();

    void showToast(int messageId);

    void finish();

    void pushFragment(Fragment fragment);

    void setupToolbar(int toolbarTitle);

    void popFragment();
}
