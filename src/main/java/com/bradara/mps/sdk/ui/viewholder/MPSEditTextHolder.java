package com.bradara.mps.sdk.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradara.mps.sdk.R;

/**
 * View holder for a labelled text input. The constructor adds the row to viewGroup; configure()
 * then applies the label and hint the subclass names.
 */
public abstract class MPSEditTextHolder
{
    private TextView label;
    private EditText editText;

    public MPSEditTextHolder(ViewGroup viewGroup)
    {
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mps_sdk_holder_edit_text, viewGroup, false);
        label = (TextView) row.findViewById(R.id.mps_sdk_label);
        editText = (EditText) row.findViewById(R.id.mps_sdk_edit_text);
        viewGroup.addView(row);
    }

    public void configure()
    {
        label.setText(getEditTextLabel());
        editText.setHint(getEditTextHint());
    }

    public EditText getEditText()
    {
        return editText;
    }

    /**
     * String resource id of the hint.
     */
    protected abstract int getEditTextHint();

    /**
     * String resource id of the label.
     */
    protected abstract int getEditTextLabel();
}
