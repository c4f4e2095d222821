/*
 * Text-input holder for an email field. The label and hint resource ids passed in are handed to
 * the base class through getEditTextLabel and getEditTextHint. configure first runs the base setup
 * and then switches the field to email input.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.text.InputType;
import android.view.ViewGroup;

/**
 * View holder for email input - accepts 'email address' textual layout.
 */
public class MPSEmailHolder extends MPSEditTextHolder
{
    private int labelStringId;
    private int hintId;

    public MPSEmailHolder(ViewGroup viewGroup, int labelStringId, int hintId)
    {
        super(viewGroup);
        this.hintId = hintId;
        this.labelStringId = labelStringId;
    }

    @Override
    public void configure()
    {
        super.configure();

        // Text class combined with the email-address variation gives the keyboard layout for email
        // addresses.
        getEditText().setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected int getEditTextHint()
    {
        return hintId;
    }

    @Override
    protected int getEditTextLabel()
    {
        return labelStringId;
    }
}
