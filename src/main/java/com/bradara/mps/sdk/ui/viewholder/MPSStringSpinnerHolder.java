/*
 * Builds one form row with a label and a drop-down of strings and appends it to the given
 * ViewGroup. The spinner is filled through an ArrayAdapter over items, using the platform's simple
 * spinner layouts. Callers reach it through getSpinner() or setSelection().
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.mps.sdk.R;

import java.util.List;

/**
 * View holder for a labelled drop-down of strings. The constructor adds the row to viewGroup.
 */
public class MPSStringSpinnerHolder
{
    private Spinner spinner;

    public MPSStringSpinnerHolder(ViewGroup viewGroup, List<String> items, int labelRes)
    {
        // The row is inflated without attaching, so the parent's layout params apply. It is added
        // only at the end, after the label and adapter are set.
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mps_sdk_holder_spinner, viewGroup, false);
        ((TextView) row.findViewById(R.id.mps_sdk_label)).setText(labelRes);
        spinner = (Spinner) row.findViewById(R.id.mps_sdk_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(viewGroup.getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        viewGroup.addView(row);
    }

    public Spinner getSpinner()
    {
        return spinner;
    }

    public void setSelection(int position)
    {
        spinner.setSelection(position);
    }
}
