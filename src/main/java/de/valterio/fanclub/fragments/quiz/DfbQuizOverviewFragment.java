/*
 * Lists the available quizzes and opens the one tapped. refresh starts loading through the base
 * class, and parsingFinished fills the adapter with the config's quiz map. A quiz tap records that
 * quiz as selected in the shared config and starts the quiz activity. A description tap shows the
 * quiz's title and description in a dialog.
 */
package de.valterio.fanclub.fragments.quiz;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.quiz.DfbQuizOverviewAdapter;
import de.valterio.fanclub.consts.DfbQuizConsts;
import de.valterio.fanclub.fragments.base.DfbRecyclerViewSwipeRefreshFragment;
import de.valterio.fanclub.listeners.quiz.DfbQuizOverviewCallback;
import de.valterio.fanclub.models.quiz.DfbQuiz;
import de.valterio.fanclub.models.quiz.DfbQuizConfig;
import de.valterio.fanclub.providers.DfbQuizData;
import de.valterio.fanclub.utils.DfbActivityHelper;

public class DfbQuizOverviewFragment extends DfbRecyclerViewSwipeRefreshFragment implements DfbQuizOverviewCallback {

	private DfbQuizOverviewAdapter mAdapter;
	/**
	 * Stays null until a load returns a config; onQuizClick uses it without a check, so quiz taps
	 * rely on a finished load.
	 */
	private DfbQuizConfig mConfig;      // Populated on parsingFinished()

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapter = new DfbQuizOverviewAdapter(getActivityContext(), this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The bottom padding with clipping off lets the last card scroll clear of the edge.
		int bottomPadding = getResources().getDimensionPixelSize(R.dimen._5dp);

		getRecyclerView().setClipToPadding(false);
		getRecyclerView().setPadding(0, 0, 0, bottomPadding);

		setAdapter(mAdapter);
		refresh();
	}

	@Override
	public void parsingFinished(String url, int order) {
		hideProgress();

		DfbQuizConfig config = DfbQuizData.getInstance().getConfig();

		// A null config keeps the previous mConfig and list contents.
		if (config != null) {
			mConfig = config;
			mAdapter.setData(mConfig.getQuizMap());
		}
	}

	@Override
	public void onQuizClick(DfbQuiz quiz) {
		if (quiz != null) {
			// The choice is stored on the shared config, where the quiz fragments read it back
			// through getConfig().getSelectedQuiz().
			mConfig.setSelectedQuiz(quiz);
			DfbActivityHelper.startQuizActivity(getActivityContext(), DfbQuizConsts.ENTRY_POINT.START, "");
		}
	}

	@Override
	public void onQuizDescriptionClick(DfbQuiz quiz) {
		if (quiz != null) {
			String title = quiz.getTitle();
			String message = quiz.getDescription();

			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivityContext());
			alertbox.setTitle(title);
			alertbox.setMessage(message);
			alertbox.setNeutralButton(R.string.ok, null);
			AlertDialog alert = alertbox.create();
			alert.show();
		}
	}

}
