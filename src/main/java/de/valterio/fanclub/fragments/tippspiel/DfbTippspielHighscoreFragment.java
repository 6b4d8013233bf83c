/*
 * Shows a tip-game ranking: the top entries in a list and the current user's own row in a footer.
 * onCreate reads the optional "isFan" argument, which chooses between the fanclub and the general
 * highscore feed. onViewCreated binds the adapter and starts doParsing, which builds the feed URL
 * from the config, fills its placeholders and queues one XML request. The listener gives the
 * handler's top-10 list to the adapter and its user entry to fillFooter, and hides the progress
 * circle on both success and error.
 */
package de.valterio.fanclub.fragments.tippspiel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.tippspiel.DfbTippspielHighscoreAdapter;
import de.valterio.fanclub.models.tippspiel.DfbTippspielHighscoreItem;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielHighscoreHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbTippspielHighscoreFragment extends DfbTippspielBaseFragment {
    public boolean isFanclub = false;

    private ListView listView = null;
    private View footer = null;

    private TextView footerPosition    = null;
    private TextView footerOldPosition = null;
    private ImageView footerArrow      = null;
    private TextView footerUser        = null;
    private TextView footerTeam        = null;
    private TextView footerPoints      = null;


    private DfbTippspielHighscoreAdapter adapter = null;

    private Logger LOGGER = Logger.getLogger(DfbTippspielHighscoreFragment.class.getName());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null, so this fragment needs an arguments bundle even when
        // "isFan" is absent; without the key the general highscore is used.
        if (getArguments().containsKey("isFan"))
            isFanclub = getArguments().getBoolean("isFan", false);

        adapter = new DfbTippspielHighscoreAdapter(getActivityContext());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup baseLayout = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
        // Attached straight into the base layout, so the returned view is that layout and the
        // lookups below search it.
        View layout = inflater.inflate(R.layout.fragment_tippspiel_highscore, baseLayout, true);

        listView = (ListView) layout.findViewById(R.id.listView);

        initFooter(layout);

        return baseLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is bound before parsing starts, so the results appear as soon as setObjects
        // runs.
        listView.setAdapter(adapter);

        doParsing();
    }

    private void initFooter(View view) {
        footer = view.findViewById(R.id.footer);

        footerPosition    = (TextView) footer.findViewById(R.id.rang);
        footerOldPosition = (TextView) footer.findViewById(R.id.extra);
        footerArrow       = (ImageView) footer.findViewById(R.id.arrow);
        footerUser        = (TextView) footer.findViewById(R.id.user);
        footerTeam        = (TextView) footer.findViewById(R.id.team);
        footerPoints      = (TextView) footer.findViewById(R.id.points);

    }

    private void fillFooter(DfbTippspielHighscoreItem item) {
        // Hidden first, so a missing or unranked user never leaves an earlier row visible.
        footer.setVisibility(View.GONE);

        // A null item, position 99999 or a position of zero or less leaves the footer hidden.
        if ((item != null) && (item.getPosition() != 99999) && (item.getPosition() > 0)) {
            footer.setVisibility(View.VISIBLE);

            footerPosition.setText(item.getPosition() + ".");
            footerOldPosition.setText("(" + item.getOldPosition() + ".)");
            footerUser.setText(item.getUsername());

            String name = item.getTeamname();
            if (name == null)
                footerTeam.setText("-");
            else
                footerTeam.setText(name);

            footerPoints.setText(item.getPoints().toString());

            // The arrow depends on the change in rank. Position 12 from 5: 12-5=7 > 5 gives
            // arrow5. Position 8 from 5: 3 is not > 5, so arrow4. Position 2 from 10: 2+5=7 < 10
            // gives arrow1. Position 7 from 10: 12 is not < 10, so arrow2. Equal positions give
            // arrow3.
            if (item.getPosition() == item.getOldPosition()) {
                footerArrow.setImageResource(R.drawable.tippspiel_arrow3);
            }
            else if (item.getPosition() > item.getOldPosition()) {
                if (((item.getPosition() - 5) > item.getOldPosition()))
                    footerArrow.setImageResource(R.drawable.tippspiel_arrow5);
                else
                    footerArrow.setImageResource(R.drawable.tippspiel_arrow4);
            }
            else if (item.getPosition() < item.getOldPosition()) {
                if (((item.getPosition() + 5) < item.getOldPosition()))
                    footerArrow.setImageResource(R.drawable.tippspiel_arrow1);
                else
                    footerArrow.setImageResource(R.drawable.tippspiel_arrow2);
            }
        }
    }

    private void doParsing() {
        showProgress();

        String url = config.getMainUrl();

        if (isFanclub)
            url += config.getFanclubHighscoreUrl();
        else
            url += config.getHighscoreUrl();

        // Each placeholder is replaced wherever it occurs in the combined URL, with the raw values
        // and no encoding.
        url = url.replace("@@USERNAME@@", userId);
        url = url.replace("@@TIPPSPIELID@@", tippspielId);
        url = url.replace("@@SECURITYTOKEN@@", getSToken());

        DfbTippspielHighscoreHandler handler = new DfbTippspielHighscoreHandler(getActivityContext(), url);
        // addXMLRequest only queues the request; processQueue on the next line sends it.
        processor.addXMLRequest(url, handler, createParsingListener(), 30000);
        processor.processQueue();
    }

    private ILaolaXMLParseListener createParsingListener() {
        return new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler handler) {
                // The cast holds because the listener only receives the handler created in
                // doParsing.
                adapter.setObjects (((DfbTippspielHighscoreHandler)handler).getTop10());
                fillFooter(((DfbTippspielHighscoreHandler)handler).getUser());

                hideProgress();
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler handler) {
                LOGGER.log(Level.SEVERE, "Exception", e);

                hideProgress();
                // On error the list keeps whatever it showed before and the footer is left
                // unchanged.
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        };
    }
}
