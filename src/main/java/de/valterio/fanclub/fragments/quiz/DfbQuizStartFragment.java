/*
 * Shows the start screen for the selected quiz: a teaser image sized to the screen width, the
 * player's three stored scores, a button that either resumes the saved level or starts afresh, and
 * a high score list. onCreate fixes the quiz id and the logged-in user's id, onCreateView wires
 * the views and the list adapter, and onViewCreated sizes and loads the teaser. Each onResume
 * rebinds the local progress and requests the high score feed again. When parsing ends,
 * parsingFinished takes the parsed scores from the DfbQuizData singleton, raises the stored local
 * high score if the server's is higher, and fills the list.
 */
package de.valterio.fanclub.fragments.quiz;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.laola1.lib.config.model.LaolaContentParsingInfo;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.quiz.DfbHighScoreAdapter;
import de.valterio.fanclub.models.quiz.DfbHighScore;
import de.valterio.fanclub.parser.json.quiz.DfbQuizHighscoresHandler;
import de.valterio.fanclub.providers.DfbQuizData;
import de.valterio.fanclub.ui.viewmodel.DotsViewModel;
import de.valterio.fanclub.ui.viewmodel.HighScoreRankViewModel;
import de.valterio.fanclub.ui.viewmodel.UserRankViewModel;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbQuizDataStore;
import de.valterio.fanclub.utils.DfbUserHelper;

import java.util.ArrayList;
import java.util.List;

public class DfbQuizStartFragment extends DfbQuizBaseFragment
{
    /**
     * Quiz chosen in the config, read once in onCreate; it is the key for every DfbQuizDataStore
     * lookup here and is put into the high score URL.
     */
    private int mQuizId;

    /**
     * Stays empty until onViewCreated reads the configured teaser; while it is empty, no image
     * load is started.
     */
    private String teaser = "";

    private HighScoreRankViewModel mViewModel;
    private View mScoreContainer;
    private ImageView mImage;
    private TextView mPoints;
    private TextView mScore1;
    private TextView mScore2;
    private TextView mScore3;
    private Button mStart;
    private Button mNew;
    private DfbHighScoreAdapter adapter;
    /**
     * Last parsed high score data; it is null until parsingFinished runs, so bindHighScore and
     * generateHighScoreList depend on that callback having happened first.
     */
    private DfbHighScore scores;

    /**
     * Null when nobody was logged in at onCreate; the high score URL then gets an empty user id
     * and no list row is bolded.
     */
    private String mUserId;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mQuizId = getConfig().getSelectedQuiz().getId();
        // Without this flag onCreateOptionsMenu is not called, and the rules item never appears in
        // the toolbar.
        setHasOptionsMenu(true);
        if (DfbUserHelper.getInstance().isUserLoggedIn())
            mUserId = DfbUserHelper.getInstance().getUser().getId();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The quiz layout is attached into the base fragment's view (attachToRoot is true), so
        // returning rootView returns both.
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        View content = inflater.inflate(R.layout.fragment_quiz_start, rootView, true);

        mScoreContainer = content.findViewById(R.id.scoreContainer);
        mImage = (ImageView) content.findViewById(R.id.imageView);
        mStart = (Button) content.findViewById(R.id.start);
        mNew = (Button) content.findViewById(R.id.newQuiz);
        mPoints = (TextView) content.findViewById(R.id.points);
        mScore1 = (TextView) content.findViewById(R.id.score1);
        mScore2 = (TextView) content.findViewById(R.id.score2);
        mScore3 = (TextView) content.findViewById(R.id.score3);

        RecyclerView recyclerView = (RecyclerView)content.findViewById(R.id.highscoreRecyclerView);
        adapter = new DfbHighScoreAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater)
    {
        inflater.inflate(R.menu.quiz, menu);

        MenuItem menuItem = menu.findItem(R.id.faq);
        // SRC_ATOP keeps the icon's shape and paints its visible pixels white.
        menuItem.getIcon().setColorFilter(ActivityCompat.getColor(getActivityContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.faq)
        {
            // Returning true marks the rules item as handled; any other item returns false, so the
            // event is not consumed here.
            DfbActivityHelper.startWebView(getActivityContext(), getConfig().getRulesUrl());
            return true;
        }

        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The image box is given its final height before any image arrives, so the layout does not
        // jump when Picasso fills it.
        mImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getTeaserHeight()));


        // The new quiz button always discards saved progress; whether it is visible is decided in
        // bindViews.
        mNew.setOnClickListener (clicked->{newGame();});


        teaser = getConfig().getSelectedQuiz().getTeaser();

        // With no teaser in the config, the image view stays empty.
        if (!teaser.isEmpty())
            Picasso.get().load(teaser).into(mImage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the buttons and scores reflect progress saved during play, and
        // the high score list is fetched again.
        bindViews();
        loadHisghscore();
    }

    /**
     * Reads the level and the last three scores for this quiz from the local store and picks
     * resume or new game. The store must return at least three scores, since indexes 0 to 2 are
     * read directly. Example: levels 5 and currentLevel 3 give the label with "3 / 5", the start
     * button resumes, and the new quiz button is shown; currentLevel 1 or 6 gives the plain start
     * label, and the start button resets first.
     */
    private void bindViews()
    {
        int levels = getConfig().getSelectedQuiz().getLevels();

        int currentLevel = DfbQuizDataStore.getInstance(getActivityContext()).getLevel(mQuizId);

        DfbQuizDataStore.getInstance(getActivityContext()).getPoints(mQuizId);
        DfbQuizDataStore.getInstance(getActivityContext()).getLocalHighScore(mQuizId);

        List<Integer> scores =  DfbQuizDataStore.getInstance(getActivityContext()).getScores(mQuizId);

        int score1 = scores.get(0);
        int score2 = scores.get(1);
        int score3 = scores.get(2);

        // A score of zero or below shows as blank text.
        mScore1.setText(score1 > 0 ? String.valueOf(score1): "");
        mScore2.setText(score2>0? String.valueOf(score2):"");
        mScore3.setText(score3>0? String.valueOf(score3):"");

        // The score row is hidden only when all three scores are zero or below.
        mScoreContainer.setVisibility(score1 <= 0 && score2 <= 0 && score3 <= 0? View.GONE : View.VISIBLE);

        // Hidden by default and shown again only in the resume branch, so a state left over from
        // an earlier resume is cleared.
        mNew.setVisibility(View.GONE);

        // Level 1 means no progress yet, and a level above the total means play went past the last
        // level; both cases start a fresh game.
        if ((currentLevel != 1 && currentLevel <= levels))
        {
            String progress = currentLevel + " / " + levels;

            // Resuming calls startQuiz without resetting the store, so play continues from the
            // stored level.
            mStart.setOnClickListener(view -> startQuiz(teaser));

            mStart.setText("Spiel fortfahren (Level: " + progress + ")");
            mNew.setVisibility(View.VISIBLE);
        } else {
            mStart.setText("Spiel starten");
            mStart.setOnClickListener((view -> newGame()));
        }
    }


    /**
     * Clears this quiz's stored progress before starting, so play begins from the reset state.
     */
    private void newGame() {
        DfbQuizDataStore.getInstance(getActivityContext()).resetQuiz(mQuizId);
        startQuiz(teaser);
    }

    @Override
    public void parsingFinished(String url, int order)
    {
        scores = DfbQuizData.getInstance().getHighScore();

        // The local high score is raised only when the user is logged in, appears in the top list
        // and the server score is strictly higher; a lower server score never replaces the local
        // one.
        if (DfbUserHelper.getInstance().isUserLoggedIn() && scores.isUserInHighScoreList() && DfbQuizDataStore.getInstance(getContext()).getLocalHighScore(mQuizId) < scores.getUserScore().getScore())
                DfbQuizDataStore.getInstance(getContext()).saveHighScore(mQuizId, scores.getUserScore().getScore());


        bindHighScore();

        hideProgress();
    }


    /**
     * Gives a 16:9 box across the full screen width; for example, a width of 1080 px gives
     * round(1080 * 0.5625) = round(607.5) = 608 px.
     */
    private int getTeaserHeight()
    {
        float aspectRatio = 9f / 16f;
        int width = getResources().getDisplayMetrics().widthPixels;
        return Math.round(((float)width) * aspectRatio);
    }

    /**
     * Starts an asynchronous parse of the high score feed; the result comes back through
     * parsingFinished.
     */
    private void loadHisghscore()
    {
        String highscoreUrl = getConfig().getHighscore();

        LaolaContentParsingInfo contentParsingInfo = new LaolaContentParsingInfo();

            contentParsingInfo.setFileType(2);
            // The user id placeholder becomes empty when logged out. The current time in
            // milliseconds makes every request URL differ, so a cached older list is not reused.
            // The parameter starts with '&', so the configured URL is expected to already contain
            // a query string.
            contentParsingInfo.setUrl(highscoreUrl.replace("@@@quiz_id@@@", String.valueOf(mQuizId)).replace("@@@user_id@@@", mUserId != null? mUserId : "") + "&time=" + System.currentTimeMillis());
            // The timeout is 30000 ms, that is 30 seconds.
            contentParsingInfo.setTimeout(30000);
            contentParsingInfo.setEncoding("UTF-8");
            contentParsingInfo.setHandlerClass(DfbQuizHighscoresHandler.class.getName());

        parseSingleParsingInfo(contentParsingInfo, null);
    }

    /**
     * The top list comes first; when the user has a score but is outside the top list, a dots row
     * and the user's own row with score and rank are added. For example, a top list of 10 and a
     * user rank of 57 give 12 rows.
     */
    private void bindHighScore() {

        List<Object> dataList = new ArrayList<>();

        generateHighScoreList(dataList);

        if (!scores.isUserInHighScoreList() && scores.getUserScore() != null)
        {
            dataList.add(new DotsViewModel());

            dataList.add(new UserRankViewModel(scores.getUserScore().getUser_id(),
                    scores.getUserScore().getUser_name(),
                    String.valueOf(scores.getUserScore().getScore()),
                    String.valueOf(scores.getUserScore().getRank())));
        }
        adapter.setData(dataList);
    }

    /**
     * Adds one row per top entry in the server's order, with ranks turned into display strings.
     */
    private void generateHighScoreList(List<Object> dataList) {

        for (int i = 0; i < scores.getTopScoresList().size(); i++) {

            HighScoreRankViewModel highScore = new HighScoreRankViewModel();

            // A rank equal to the previous entry's rank is shown blank, so a tie shows its rank
            // only once; ranks 1, 2, 2, 4 display as 1, 2, blank, 4.
            if (i > 0 && scores.getTopScoresList().get(i-1).getRank() == scores.getTopScoresList().get(i).getRank())
                highScore.setRank("");
            else
                highScore.setRank("" + scores.getTopScoresList().get(i).getRank());

            highScore.setUser_id(scores.getTopScoresList().get(i).getUser_id());
            highScore.setUser_name(scores.getTopScoresList().get(i).getUser_name());
            highScore.setScore("" + scores.getTopScoresList().get(i).getScore());
            // Bolds the logged-in user's own entry; when mUserId is null, equals returns false and
            // nothing is bolded.
            highScore.setTextBold(highScore.getUser_id().equals(mUserId));
            // Inserting at i is the same as appending, because dataList starts empty and gains
            // exactly one row per pass.
            dataList.add(i, highScore);
        }
    }
}
