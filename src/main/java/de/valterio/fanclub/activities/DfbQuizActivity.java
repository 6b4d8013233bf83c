/*
 * Hosts the quiz. It reads the shared quiz config, titles the toolbar with the selected quiz and
 * shows either the start fragment or the main fragment, depending on the "entry" extra. Fragments
 * call setQuizInfoVisibility, setRound and setQuestion to swap the toolbar title for a round and
 * question header. When entered at MAIN, the back key and the up button ask for confirmation
 * before finishing.
 */
package de.valterio.fanclub.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import at.laola1.lib.config.utils.LaolaConfigParsingHelper;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbQuizConsts.ENTRY_POINT;
import de.valterio.fanclub.fragments.quiz.DfbQuizBaseFragment;
import de.valterio.fanclub.fragments.quiz.DfbQuizMainFragment;
import de.valterio.fanclub.fragments.quiz.DfbQuizStartFragment;
import de.valterio.fanclub.models.quiz.DfbQuizConfig;
import de.valterio.fanclub.providers.DfbQuizData;

public class DfbQuizActivity extends DfbContentActivity {

    private DfbQuizConfig mConfig;

    private String teaser = "";
    private ENTRY_POINT mENTRYPoint;

    private View mQuizInfoContainer;
    private TextView mRound;
    private TextView mQuestion;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_quiz;
    }

    @Override
    protected LaolaConfigParsingHelper getParsingHelper() {
        // The quiz supplies no parsing helper; its data comes from DfbQuizData.
        return null;
    }

    @Override
    public void buildContent(Bundle arguments) {
        mConfig = DfbQuizData.getInstance().getConfig();

        mQuizInfoContainer = findViewById(R.id.quizTitle);
        mRound = (TextView) findViewById(R.id.round);
        mQuestion = (TextView) findViewById(R.id.question);

        setToolbarTitle(mConfig.getSelectedQuiz().getTitle());

        setTitleFixForThreeLines();

        // The round and question header starts hidden, and the plain toolbar title is shown.
        setQuizInfoVisibility(false);

        DfbQuizBaseFragment fragment = null;

        Bundle extras = getIntent().getExtras();
        mENTRYPoint = (ENTRY_POINT) extras.getSerializable("entry");

        // Any other entry value leaves the fragment null, so no content fragment is loaded.
        if(mENTRYPoint == ENTRY_POINT.START) {
            fragment = new DfbQuizStartFragment();
        }else if(mENTRYPoint == ENTRY_POINT.MAIN){

            // The teaser is read as a Serializable, cast to String and handed to the main fragment
            // as its "teaser" argument.
            teaser = (String)extras.getSerializable("teaser");
            Bundle args = new Bundle();
            args.putString("teaser", teaser);

            fragment = new DfbQuizMainFragment();
            fragment.setArguments(args);
        }

        if (fragment != null) {
            loadContentFragment(fragment);
        }
    }

    public void setQuizInfoVisibility(boolean visible){
        // The header and the toolbar title are always shown alternately, never together.
        mQuizInfoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        mToolbarTitle.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setRound(String round){
        mRound.setText(round);
    }

    public void setQuestion(String question){
        mQuestion.setText(question);
    }

    public DfbQuizConfig getConfig() {
        return mConfig;
    }

    @Override
    public boolean onSupportNavigateUp() {
        if(mENTRYPoint == ENTRY_POINT.MAIN){
            showCloseDialog();

            // Returns false so that no up navigation happens here; the dialog's Yes button
            // finishes instead.
            return false;
        }

        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        if(mENTRYPoint == ENTRY_POINT.MAIN){
            showCloseDialog();
        }else{
            super.onBackPressed();
        }
    }

    private void showCloseDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.quiz_close_title);
        builder.setMessage(R.string.quiz_close_message);
        // No only closes the dialog; Yes closes it and finishes the activity, ending the quiz.
        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            dialog.dismiss();
            finish();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
