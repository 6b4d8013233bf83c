/*
 * Shows the points of a finished quiz round and lets the player start another round or quit,
 * reporting either choice to a DfbQuizMainCallback before closing itself. The explanatory points
 * text appears only for a logged-in user, checked once when the dialog is built.
 */
package de.valterio.fanclub.ui.dialogs.quiz;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.quiz.DfbQuizMainCallback;
import de.valterio.fanclub.utils.DfbUserHelper;

/**
 * the dialog showed after a quiz round is over
 * 
 *
 */
public class DfbQuizEndDialog extends Dialog {

    public DfbQuizEndDialog(Context context, int points, CharSequence pointsInfo, DfbQuizMainCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_quiz_end, null);
        ((TextView) v.findViewById(R.id.points)).setText("Erreichte Punkte: "+points);
        setMessageTextForLoggedInUser(context, pointsInfo, v);
        repeatOrCloseQuiz(callback, (Button) v.findViewById(R.id.newQuiz), (Button) v.findViewById(R.id.closeButton));

        setContentView(v);
    }

    private void repeatOrCloseQuiz(DfbQuizMainCallback callback, Button repeatButton, Button closeButton) {
        //set the required OnClickListener actions:
        //start new round of quiz:
        repeatButton.setOnClickListener(clickedView -> {
            // Each button reports to the callback first and then dismisses the dialog, so neither
            // choice leaves it on screen.
            callback.onNewGameSelected();
            dismiss();
        });

        //close the quiz game to go and play other:
        closeButton.setOnClickListener(clickedView -> {
            callback.onQuitPressed();
            dismiss();
        });
    }

    private void setMessageTextForLoggedInUser(Context context, CharSequence pointsInfo, View v) {
        TextView message = v.findViewById(R.id.message);
        if (DfbUserHelper.getInstance().isUserLoggedIn()) {
            message.setVisibility(View.VISIBLE);
            message.setText(pointsInfo);
        } else {
            // For guests pointsInfo is never applied, so its value does not matter then.
            message.setVisibility(View.GONE);
        }
    }

}
