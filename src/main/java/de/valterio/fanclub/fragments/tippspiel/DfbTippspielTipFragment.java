/*
 * Shows the user's tips for one round of a prediction game and lets them move between rounds and
 * submit new tips. Each load builds a tips URL for currentRound, queues an XML request on the
 * application's shared Volley processor, and the parse listener fills the adapter and the round
 * label. The first load runs with round 0, and its response sets currentRound and lastRound. After
 * that, the arrow buttons and the round picker move between 1 and lastRound and trigger a reload.
 * Tapping a match opens a tip dialog whose save callback sends the tip and then reloads the round.
 */
package de.valterio.fanclub.fragments.tippspiel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.laola1.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.tippspiel.DfbTippspielTipAdapter;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielNumberPickerListener;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielSaveTipListener;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielTipListener;
import de.valterio.fanclub.models.tippspiel.DfbTippspielTipItem;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielFeedbackHandler;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielTipHandler;
import de.valterio.fanclub.ui.dialogs.tippspiel.DfbTippspielNumberPickerDialog;
import de.valterio.fanclub.ui.dialogs.tippspiel.DfbTippspielTipDialog;
import de.valterio.fanclub.ui.viewholders.tippspiel.DFBTippspielTipViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbTippspielTipFragment extends DfbTippspielBaseFragment implements DfbTippspielSaveTipListener, DfbTippspielNumberPickerListener, DfbTippspielTipListener {

    private RecyclerView recyclerView = null;
    private TextView round = null;
    private ImageView navigationLeft = null;
    private ImageView navigationRight = null;
    private View roundNaviContainer = null;
    private DfbTippspielTipAdapter adapter = null;
    private DfbTippspielSaveTipListener saveTipListener = null;
    private DfbTippspielNumberPickerListener numperPickerListener = null;
    /**
     * 0 means no round has been loaded yet. The first parse response replaces it with the current
     * round, and the arrow buttons do nothing while it is still 0.
     */
    private int currentRound = 0;
    /**
     * Highest round number, set only from the first parse response. Both wrap-arounds and the
     * round picker's upper bound rely on it.
     */
    private int lastRound;

    private Logger LOGGER = Logger.getLogger(DfbTippspielTipFragment.class.getName());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment itself is the adapter's tip listener, so taps on a row arrive in
        // onTipSelected.
        this.adapter = new DfbTippspielTipAdapter(getActivityContext(), this);
        // Kept as fields so the lambda and the dialogs below can pass this fragment on as their
        // callback.
        saveTipListener = this;
        numperPickerListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot set to true, inflate returns rootView itself, so the lookups below
        // search the base layout together with the added tip content.
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tippspiel_tip, rootView, true);

        this.recyclerView = view.findViewById(R.id.recyclerView);
        // A grid with a single column lays the tips out as one vertical list.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivityContext(), 1));

        this.round = view.findViewById(R.id.round);
        this.navigationLeft = view.findViewById(R.id.left);
        this.navigationRight = view.findViewById(R.id.right);
        this.roundNaviContainer = view.findViewById(R.id.extra_container);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView.setAdapter(adapter);
        this.navigationLeft.setOnClickListener(new NavigationLeftClickListener());
        this.navigationRight.setOnClickListener(new NavigationRightClickListener());
        this.roundNaviContainer.setOnClickListener(view1 -> {
            // The picker offers rounds 1 to lastRound, starting at currentRound; the chosen value
            // comes back through selectedNumber.
            DfbTippspielNumberPickerDialog dialogFrament = new DfbTippspielNumberPickerDialog(1, lastRound, currentRound, numperPickerListener);
            dialogFrament.show(getSupportedFragmentManager().beginTransaction(), "Tippspiel NumberPicker Dialog");
        });
        // Starts the initial load while currentRound is still 0.
        doTipsParsing();
    }

    private void doTipsParsing() {
        if (config != null) {
            try {
                showProgress();
                // Each placeholder in the template is replaced in turn; with currentRound 3 the
                // round token becomes "3".
                String apiUrl = config.getMainUrl() + config.getTipsUrl().replace("@@ROUND@@", String.valueOf(currentRound)).replace("@@USERNAME@@", userId).replace("@@TIPPSPIELID@@", tippspielId).replace("@@SECURITYTOKEN@@", getSToken());
                LaolaVolleyDataProcessor volleyDataProcessor = DfbApplication.Companion.get().getConfigurationManager().getProcessor();
                volleyDataProcessor.addXMLRequest(apiUrl, new DfbTippspielTipHandler(getActivityContext(), apiUrl), createTipParsingListener(), 30000);
                // The result arrives later in the listener built by createTipParsingListener, not
                // in this method.
                volleyDataProcessor.processQueue();
            } catch (Exception e) {
                // Any failure while building or queueing the request is reported, and the hosting
                // activity is closed, which requires the context to be an Activity.
                LOGGER.log(Level.SEVERE, "Exception", e);
                Toast.makeText(getActivityContext(), R.string.parsing_error, Toast.LENGTH_LONG).show();
                ((Activity) getActivityContext()).finish();
            }
        } else {
            // Without a config no URL can be built, so the screen is closed in the same way.
            Toast.makeText(getActivityContext(), R.string.parsing_error, Toast.LENGTH_LONG).show();
            ((Activity) getActivityContext()).finish();
        }
    }

    @Override
    public void selectedNumber(int nr) {
        // Reloads at once; the range of nr comes only from the picker's bounds.
        currentRound = nr;
        doTipsParsing();
    }

    private class NavigationLeftClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Scrolls back to the top even when the round does not change.
            recyclerView.getLayoutManager().scrollToPosition(0);
            if (currentRound > 0) {
                // Steps back one round, wrapping from round 1 to lastRound. With lastRound 34,
                // round 1 becomes 34 and round 5 becomes 4.
                currentRound = currentRound == 1 ? lastRound : currentRound - 1;
                doTipsParsing();
            }
        }
    }

    private class NavigationRightClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            recyclerView.getLayoutManager().scrollToPosition(0);
            if (currentRound > 0 && currentRound <= lastRound) {
                // Steps forward, wrapping from lastRound to 1. With lastRound 34, round 34 becomes
                // 1; a round above lastRound is left as it is.
                currentRound = currentRound == lastRound ? 1 : currentRound + 1;
                doTipsParsing();
            }
        }
    }

    private ILaolaXMLParseListener createTipParsingListener() {
        return new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {

                // Only the first response fixes the round range; later loads keep the round chosen
                // by navigation or the picker.
                if (currentRound == 0) {
                    DfbTippspielTipHandler handler = (DfbTippspielTipHandler) laolaXMLParserEventHandler;
                    currentRound = handler.getCurrentRound();
                    lastRound = handler.getMaxRounds();
                }
                // The label shows the number followed by a dot, e.g. "7. ".
                round.setText(currentRound + ". ");
                // The fetched tips replace the adapter's list, passed together with teamImageUrl.
                adapter.setObjects(((DfbTippspielTipHandler) laolaXMLParserEventHandler).getTips(), teamImageUrl);

                hideProgress();
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                // On error the list keeps its previous contents; only the indicator is hidden and
                // a message shown.
                hideProgress();
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        };
    }

    @Override
    public void saveTip(String gameId, String tip1, String tip2, boolean isJoker) {
        showProgress();
        // The joker flag is sent as "2" for a joker tip and "1" otherwise.
        String joker = isJoker ? "2" : "1";

        // Game id, user, both scores, joker flag and token are filled into the save URL template.
        String apiUrl = config.getMainUrl() + config.getTipSaveUrl().replace("@@GAMEID@@", gameId).replace("@@USERNAME@@", userId).replace("@@TIP1@@", tip1).replace("@@JOKER@@", joker).replace("@@TIP2@@", tip2).replace("@@SECURITYTOKEN@@", getSToken());
        LaolaVolleyDataProcessor volleyDataProcessor = DfbApplication.Companion.get().getConfigurationManager().getProcessor();
        volleyDataProcessor.addXMLRequest(apiUrl, new DfbTippspielFeedbackHandler(getActivityContext(), apiUrl), new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                DfbTippspielFeedbackHandler feedbackHandler = ((DfbTippspielFeedbackHandler) laolaXMLParserEventHandler);
                boolean success = feedbackHandler.isSuccessful();
                String error = feedbackHandler.getError();
                // Success shows a fixed string; otherwise the error text read by the feedback
                // handler is shown.
                String txt = success ? getResources().getString(R.string.tippspiel_save_tip_successfull) : error;
                Toast.makeText(getActivityContext(), txt, Toast.LENGTH_LONG).show();
                // Reloads the current round so the list shows the saved tip.
                doTipsParsing();
                hideProgress();
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                LOGGER.log(Level.SEVERE, "Exception", e);
                hideProgress();
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        }, 30000);
        volleyDataProcessor.processQueue();
    }

    @Override
    public void onTipSelected(DfbTippspielTipItem item, DFBTippspielTipViewHolder viewHolder) {
        // Minute precision in the German locale, matching the item's date and time strings joined
        // by a space, e.g. "2021-08-14 15:30".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.GERMANY);
        Date matchTime;
        Date currentTime;
        try {
            matchTime = format.parse(item.getDate() + " " + item.getTime());
            // Formatting now and parsing it back drops the seconds, so both times compare at
            // minute precision.
            currentTime = format.parse(format.format(new Date()));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            // If the match date or time cannot be parsed, no dialog opens.
            return;
        }
        // Matches whose start time has passed cannot be tipped. In the start minute itself both
        // times are equal, so the dialog still opens.
        if (currentTime.getTime() > matchTime.getTime()) {
            return;
        }
        // The dialog receives the item, row count, current round and image URL, and reports saves
        // back to saveTip on this fragment.
        DfbTippspielTipDialog dialogFrament = DfbTippspielTipDialog.newInstance(item, adapter.getItemCount(), currentRound, teamImageUrl, saveTipListener);
        dialogFrament.show(getSupportedFragmentManager().beginTransaction(), "Tippspiel Tip Dialog");
    }
}
