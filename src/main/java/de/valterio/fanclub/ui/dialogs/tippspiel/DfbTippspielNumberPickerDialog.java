/*
 * Offers a number picker within a caller-given range for a goal tip and reports the confirmed
 * value to a DfbTippspielNumberPickerListener. The four-argument constructor stores the range, the
 * start value and the listener in fields. onCreate closes the dialog when no listener is set, and
 * onCreateDialog builds an AlertDialog whose picker is set from those fields.
 */
package de.valterio.fanclub.ui.dialogs.tippspiel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielNumberPickerListener;

/**
 * the class intended to show a number picker to chose a value for
 * camps goals "Tips".
 * 
 *
 */
public class DfbTippspielNumberPickerDialog extends DialogFragment {

	private DfbTippspielNumberPickerListener listener = null;
    private NumberPicker numberPicker = null;
    /**
     * The range and start value are held only in these fields, filled by the four-argument
     * constructor; the no-argument constructor leaves all three at zero.
     */
    private int min, max, current;

    /**
     * Used by the system when it re-creates the dialog, e.g. after a rotation. Such a dialog has
     * no listener and closes itself in onCreate.
     */
    public DfbTippspielNumberPickerDialog() {
        super();
    }

    public DfbTippspielNumberPickerDialog(int min, int max, int current, DfbTippspielNumberPickerListener listener) {
        super();
        this.listener = listener;
        this.min = min;
        this.max = max;
        this.current = current;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_tippspiel_number_picker, null);

        numberPicker = dialogView.findViewById(R.id.numberPicker);
        // The range is set before the value so that current is applied against the final min and
        // max; for example, 0, 20 and 3 start the picker at 3.
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        numberPicker.setValue(current);
        
        builder.setView(dialogView);

        String textCancel = getActivity().getResources().getString(R.string.cancel);
        String textConfirm = getActivity().getResources().getString(R.string.confirm);
        
        builder.setNegativeButton(textCancel, (dialog, id) -> dialog.dismiss());
        // Only the confirm button reaches the listener, with the picker's value at click time;
        // cancel just closes the dialog.
        builder.setPositiveButton(textConfirm,(dialog, id) -> {
            int numberPicked = numberPicker.getValue();
            listener.selectedNumber(numberPicked);
        });

        return builder.create();
    }
}
