package com.bradara.mps.sdk.ui.viewholder;

import android.view.ViewGroup;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSGender;

import java.util.Arrays;

/**
 * View Holder implementation for Gender selector.
 */
public class MPSGenderHolder extends MPSStringSpinnerHolder
{
    public MPSGenderHolder(ViewGroup viewGroup)
    {
        super(viewGroup, Arrays.asList(viewGroup.getResources().getStringArray(R.array.mps_sdk_array_gender)), R.string.mps_sdk_label_gender);
    }

    public MPSGender getGender()
    {
        // Shift by -1, because the spinner has one additional first item
        // (the placeholder at position 0 gives fromInt(-1), no gender)
        return MPSGender.fromInt(getSpinner().getSelectedItemPosition() - 1);
    }

    public void setGender(MPSGender gender)
    {
        // Shift by +1, because the spinner has one additional first item
        super.setSelection(gender != null ? gender.toInt() + 1 : 0);
    }
}
