package com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Spinner that also reports a selection of the item that is already selected. The stock
 * listener set with setOnItemSelectedListener keeps its normal behaviour, including the first
 * callback after setAdapter; the extra listener hears re-selections of the current item.
 */
public class NoDefaultSpinner extends Spinner {

    private AdapterView.OnItemSelectedListener evenIfUnchangedListener;

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        evenIfUnchangedListener = listener;
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            notifyUnchanged(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            notifyUnchanged(position);
        }
    }

    private void notifyUnchanged(int position) {
        if (evenIfUnchangedListener != null) {
            evenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
