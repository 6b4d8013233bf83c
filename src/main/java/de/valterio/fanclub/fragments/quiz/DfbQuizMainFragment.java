/*
 * Runs one quiz level by level. Each level's questions are loaded through QuizLoader, and each
 * question is shown with an image, shuffled answers and a countdown. An answer comes from a tap, a
 * timeout or the right-answer joker, earns points, and then the Next button moves on.
 * mCurrentQuestion, mCurrentLevel and mCurrentPoints hold progress, while DfbQuizDataStore keeps
 * level, points, scores and jokers, so a reopened quiz resumes at the stored level and points.
 * Order matters: onAttach fetches the store, onCreate reads progress from it, onCreateView builds
 * the holders, and onViewCreated starts the first load.
 */
package de.valterio.fanclub.fragments.quiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbQuizActivity;
import de.valterio.fanclub.listeners.quiz.DfbQuizMainCallback;
import de.valterio.fanclub.models.quiz.DfbQuiz;
import de.valterio.fanclub.models.quiz.DfbQuizQuestion;
import de.valterio.fanclub.providers.DfbQuizData;
import de.valterio.fanclub.ui.dialogs.quiz.DfbQuizEndDialog;
import de.valterio.fanclub.ui.views.DfbQuizTimer;
import de.valterio.fanclub.utils.DfbQuizDataStore;
import de.valterio.fanclub.utils.DfbUserHelper;

import java.util.List;
import java.util.Objects;

public class DfbQuizMainFragment extends DfbQuizBaseFragment implements DfbQuizTimer.DfbTimerCallback, View.OnClickListener, DfbQuizMainCallback {

	private QuizLoader mQuizLoader;

	private View mFooter;

	private TextView mQuestion;
	private List<DfbQuizQuestion> mQuestions;
	private int mCurrentQuestion; // ranges from 0 to mQuestions.size() - 1
	private ImageView mImage;

	private NextHolder mNext;

	private AnswersHolder mAnswers;

	private JokersHolder mJokers;

	private DfbQuizTimer mTimer;

	private int mCurrentLevel;

	private int mCurrentPoints;

	private TextView score;
	private EndOfQuiz mEndOfQuiz;
	private DfbQuizDataStore quizDataStore;
	private QuizPostRequest postRequest;
	private String teaser = "";

	/**
	 * The store is set here because onCreate's initQuiz reads from it right after.
	 */
	@Override
	public void onAttach(Context context) {
		quizDataStore = DfbQuizDataStore.getInstance(getContext());
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initQuiz runs before any view exists; bindInfo only touches the activity, and with
		// mQuestions still null only the round label is set.
		mQuizLoader = new QuizLoader(getConfig(), getContext());
		setQuizInfoVisibility(true);
		setRoundInfo("");
		setQuestionInfo("");

		initQuiz();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup fragmentContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		View inflatedView = inflater.inflate(R.layout.fragment_quiz_main, fragmentContainer, true);

		mFooter = inflatedView.findViewById(R.id.footer);
		mNext = new NextHolder(inflatedView.findViewById(R.id.next), (TextView) inflatedView.findViewById(R.id.nextText), this);
		mJokers = new JokersHolder(quizDataStore, inflatedView, this);

		mTimer = (DfbQuizTimer) inflatedView.findViewById(R.id.timer);
		mImage = (ImageView) inflatedView.findViewById(R.id.imageView);
		mQuestion = (TextView) inflatedView.findViewById(R.id.question);
		score = (TextView) inflatedView.findViewById(R.id.score);
		mAnswers = new AnswersHolder(inflatedView, this);

		mImage.setOnClickListener(this);
		mEndOfQuiz = new EndOfQuiz();

		// Without arguments teaser stays empty; a bundle lacking the key gives null.
		Bundle bundle = getArguments();
		if( bundle !=null ) {
			teaser = bundle.getString("teaser");
		}

		return fragmentContainer;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mTimer.setCallback(this);
		mTimer.setDuration(getConfig().getSelectedQuiz().getTime());

		mImage.setOnClickListener(this);

		bindJokers();
		loadLevel();
	}

	/**
	 * Level and points come from the store, so progress from an earlier session carries over.
	 */
	private void initQuiz() {
		mCurrentQuestion = 0;
		int quizId = getConfig().getSelectedQuiz().getId();
		mCurrentLevel = quizDataStore.getLevel(quizId);
		mCurrentPoints = quizDataStore.getPoints(quizId);

		bindInfo();
	}


	private void resetViews() {
		mTimer.stop();
		mImage.setImageResource(R.drawable.fanclub_bg_light);
		mQuestion.setVisibility(View.VISIBLE);
		mQuestion.setText("");
		mAnswers.reset();
		mJokers.reset();
	}


	private void bindJokers() {
		DfbQuiz quiz = getConfig().getSelectedQuiz();
		mJokers.bind(quiz);
	}


	/**
	 * This fragment is passed as the callback for the loaded questions.
	 */
	private void loadLevel() {
		resetViews();

		int quizId = getConfig().getSelectedQuiz().getId();
		mQuizLoader.loadQuizQuestionsFor(mUserId, quizId, mCurrentLevel, this);
	}

	/**
	 * url and order are not consulted. The questions come from the DfbQuizData singleton, and a
	 * null list leaves the reset screen without a question.
	 */
	@Override
	public void parsingFinished(String url, int order) {
		mCurrentQuestion = 0;
		mQuestions = DfbQuizData.getInstance().getQuestions();
		setLoadedQuestionsAndImage();
	}


	/**
	 * The question text and answers are not bound here; bindQuestion runs only after the picture
	 * load finishes, so the timer starts only once the image step is done.
	 */
	private void setLoadedQuestionsAndImage() {
		resetViews();

		if (mQuestions != null) {
			DfbQuizQuestion question = mQuestions.get(mCurrentQuestion);

			mQuizLoader.loadOfPicture(question, teaser, mImage, this::showProgress, this::bindQuestion);
		}
	}

	private void bindQuestion() {
		if (mQuestions != null) {
			bindInfo();

			DfbQuizQuestion question = mQuestions.get(mCurrentQuestion);
			mQuestion.setText(question.getQuestion());
			mAnswers.setAnswersFrom(question);

			startOfQuiz();
		}
	}


	/**
	 * Labels are 1-based for questions: with mCurrentQuestion 1 of 10 questions at level 3 of 5,
	 * they read "2/10" and "3/5".
	 */
	private void bindInfo() {
		if (mQuestions != null)
			setQuestionInfo((mCurrentQuestion + 1) + "/" + mQuestions.size());

		setRoundInfo(mCurrentLevel + "/" + getConfig().getSelectedQuiz().getLevels());

	}


	private void startOfQuiz() {
		hideProgress();
		mTimer.start();
		mAnswers.setAnswersEnabled(true);
		mJokers.setJokersEnabled(true);
	}


	/**
	 * The Next button leads to the next question, a freshly loaded next level, or, after the last
	 * level, closes the activity.
	 */
	private void nextWritingAndArrow() {
		setNextVisible(false);

		if (hasNextQuestion()) {
			mCurrentQuestion++;
			setLoadedQuestionsAndImage();
		} else if (hasNextLevel()) {
			mCurrentLevel++;
			loadLevel();
		} else {
			close();
		}
	}


	private void close() {
		Context context = getContext();
		Objects.requireNonNull(context);
		((DfbQuizActivity) context).finish();
	}


	/**
	 * A timeout counts as a wrong answer with nothing selected, so only the correct slot gets
	 * marked.
	 */
	@Override
	public void timerFinished() {
		onAnswerSelected(null, false);
	}

	@Override
	public void onDestroy() {
		if (mTimer != null)
			mTimer.stop();

		super.onDestroy();
	}


	@Override
	public void onClick(View view) {
		// Answer ids are checked first; other ids go to the switch, where unknown ids do nothing.
		if (mAnswers.wasSelected(view.getId())) {
			onAnswerSelected(mAnswers.getSelected(view.getId()), false);
		} else {
			clickOnQuizItem(view.getId());
		}
	}

	private void clickOnQuizItem(int viewId) {
		switch (viewId) {

			case R.id.imageView:
				onImageSelected();
				break;
			case R.id.joker1:
				onJoker1SelectedRightAnswer();
				break;
			case R.id.joker2:
				onJoker2SelectedFiftyFiftyChance();
				break;
			case R.id.joker3:
				onJoker3SelectedStopTime();
				break;
			case R.id.next:
				nextWritingAndArrow();
				break;
		}
	}


	private void onJoker1SelectedRightAnswer() {
		// Picks the correct answer as if tapped, with the joker flag that doubles the points, then
		// rebinds the jokers to show their new state.
		Runnable onJokerActivated = () -> {
			onAnswerSelected(mAnswers.getCorrectAnswerHolder(), true);
			bindJokers();
		};

		DfbQuiz quiz = getConfig().getSelectedQuiz();
		mJokers.jokerSuper(quiz, onJokerActivated);
	}


	private void onJoker2SelectedFiftyFiftyChance() {
		Runnable onJokerActivated = () -> {
			mAnswers.useJoker2();
			bindJokers();
		};

		DfbQuiz quiz = getConfig().getSelectedQuiz();
		mJokers.jokerFiftyFifty(quiz, onJokerActivated);
	}


	private void onJoker3SelectedStopTime() {
		Runnable onJokerActivated = () -> {
			mTimer.stop();
			bindJokers();
		};

		DfbQuiz quiz = getConfig().getSelectedQuiz();
		mJokers.jokerStopTime(quiz, onJokerActivated);
	}


	/**
	 * Tapping the image toggles the question text so the full picture can be seen.
	 */
	private void onImageSelected() {
		boolean isVisible = mQuestion.getVisibility() == View.VISIBLE;
		mQuestion.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
	}


	/**
	 * The timer is stopped and all input disabled first, so a second tap or a late timeout cannot
	 * answer the same question again.
	 */
	private void onAnswerSelected(AnswerHolder selectedAnswer, boolean joker1) {
		mTimer.stop();
		mAnswers.setAnswersEnabled(false);
		mJokers.setJokersEnabled(false);

		if (selectedAnswer != null && selectedAnswer.isCorrect()) {
			selectedAnswer.mark();
			calculatePoints(joker1);
		} else {
			// show user that answer was wrong by marking the wrong answer in red
			if (selectedAnswer != null)
				selectedAnswer.mark();

			// show user which answer was correct by marking it green
			AnswerHolder correctAnswer = mAnswers.getCorrectAnswerHolder();
			if (correctAnswer != null)
				correctAnswer.mark();
		}

		setNextVisible(true);

		// Mid-level only the score label updates; at a level end points are saved, and at quiz end
		// the score, points and high score are stored and the end dialog is shown. The last two
		// cases also save jokers and the next level.
		if (hasNextQuestion()) {
			mNext.showNextQuestion();
			score.setText(String.valueOf(mCurrentPoints));
		} else {
			if (hasNextLevel()) {
				mNext.showNextLevel();
				savePoints();
			} else {
				mNext.showQuizEnded();
				saveLastThreeScores();
				savePoints();
				saveOnlyNewHighScore();
				DfbQuizEndDialog dialog = new DfbQuizEndDialog(getContext(), mCurrentPoints,
						mEndOfQuiz.getScoreOnList(mCurrentPoints,getContext()),
						this);

				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			saveUsedJokers();
			saveLevel();
		}
	}


	private void setNextVisible(boolean visible) {
		mNext.setVisible(visible, mFooter.getHeight());
	}


	private boolean hasNextQuestion() {
		return mCurrentQuestion < (mQuestions.size() - 1);
	}


	/**
	 * mCurrentLevel runs up to getLevels(); with 5 levels, level 5 is the last.
	 */
	private boolean hasNextLevel() {
		return mCurrentLevel < getConfig().getSelectedQuiz().getLevels();
	}


	/**
	 * Points are remaining seconds times the level. For example, 7600 ms left gives 7.6 + 0.5, cut
	 * to 8, and at level 3 that is 24, or 48 with the right-answer joker.
	 */
	private void calculatePoints(boolean joker1) {
		// remaining time rounded to whole seconds
		int seconds = (int) (mTimer.getTimeInMilli() / 1000. + 0.5);
		int points = seconds * mCurrentLevel;

		if (joker1) {
			points *= 2;
		}

		mCurrentPoints += points;
	}


	/**
	 * At quiz end this runs before saveOnlyNewHighScore, so the comparison sees the stored high
	 * score before this result. newScoreIsSet is only updated when a user is logged in, and the
	 * post goes out only when the local high score is beaten.
	 */
	private void savePoints() {
		int quizId = getConfig().getSelectedQuiz().getId();
		quizDataStore.savePoints(quizId, mCurrentPoints);
		boolean isUserLoggedIn = DfbUserHelper.getInstance().isUserLoggedIn();

		if ( isUserLoggedIn ) {
			int oldHighScore = quizDataStore.getLocalHighScore(quizId);

			if ( oldHighScore < mCurrentPoints ) {
				EndOfQuiz.newScoreIsSet = true;

				postRequest = new QuizPostRequest(getContext());
				postRequest.execute("https://quiz-server.example/quiz/app_quiz.post.php");
			} else {
				EndOfQuiz.newScoreIsSet = false;
			}
		}
	}


	private void saveLevel() {

		// The level just finished plus one is saved, so a reopened quiz starts after it; after the
		// last level this is getLevels() + 1.
		int level = mCurrentLevel + 1;
		int quizId = getConfig().getSelectedQuiz().getId();
		quizDataStore.saveLevel(quizId, level);
	}


	private void saveOnlyNewHighScore() {
		int quizId = getConfig().getSelectedQuiz().getId();
		quizDataStore.saveHighScore(quizId, mCurrentPoints);
	}


	private void saveLastThreeScores() {
		int quizId = getConfig().getSelectedQuiz().getId();

		quizDataStore.saveScore(quizId, mCurrentPoints);

	}


	private void saveUsedJokers() {
		int quizId = getConfig().getSelectedQuiz().getId();
		mJokers.save(quizId);
	}

	@Override
	public void onNewGameSelected() {
		setNextVisible(false);
		int quizId = getConfig().getSelectedQuiz().getId();
		quizDataStore.resetQuiz(quizId);
		initQuiz();
		bindJokers();
		loadLevel();
	}

	@Override
	public void onQuitPressed() {
		Context context = getContext();
		Objects.requireNonNull(context);
		((DfbQuizActivity) context).finish();
	}
}
