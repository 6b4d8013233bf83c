/*
 * Builds an alert dialog around an inflated layout with an email field, a comment field and two
 * buttons. The listener is passed in the constructor and kept for the fragment's life. On confirm
 * it receives both field texts as they stand at the moment of the tap.
 */
package de.valterio.fanclub.ui.dialogs.tippspiel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielInviteMemberListener;

/**
 * Asks for the email of the person to invite into the Tipp-Team and a message for them.
 */
public class DfbTippspielTeamInviteMemberDialog extends DialogFragment {

    private DfbTippspielInviteMemberListener listener;

    public DfbTippspielTeamInviteMemberDialog(DfbTippspielInviteMemberListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the dialog becomes the container through setView, so any
        // layout parameters on the layout's root are not applied.
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_tippspiel_invite_member, null);
        EditText email = dialogView.findViewById(R.id.email);
        EditText comment = dialogView.findViewById(R.id.comment);

        builder.setView(dialogView);
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        // The listener is told only on confirm.
        builder.setPositiveButton(R.string.confirm, (dialog, id) ->
                listener.inviteMember(email.getText().toString(), comment.getText().toString()));
        return builder.create();
    }
}
