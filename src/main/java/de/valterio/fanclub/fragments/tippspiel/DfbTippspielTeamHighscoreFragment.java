/*
 * Shows the team highscore: a list of top-ranked teams and a footer row for one extra entry taken
 * from the same response. A single XML request fills both; the list gets the handler's top-ten
 * entries and the footer gets the handler's admin entry. The processor is fetched from the
 * application's configuration manager into a local variable, which shadows any inherited field of
 * the same name. The header's two column labels are replaced with team-specific strings.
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

import at.laola1.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.tippspiel.DfbTippspielTeamHighscoreAdapter;
import de.valterio.fanclub.models.tippspiel.DfbTippspielTeamHighscoreItem;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielTeamHighscoreHandler;

public class DfbTippspielTeamHighscoreFragment extends DfbTippspielBaseFragment {

    private ListView listView = null;
    private View footer = null;
    private TextView footerPosition = null;
    private TextView footerOldPosition = null;
    private ImageView footerArrow = null;
    private TextView footerAdmin = null;
    private TextView footerTeam = null;
    private TextView footerPoints = null;
    private DfbTippspielTeamHighscoreAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DfbTippspielTeamHighscoreAdapter(getActivityContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is true, so view is the base fragment's root, and the lookups below search
        // the whole hierarchy.
        View view = inflater.inflate(R.layout.fragment_tippspiel_highscore, rootView, true);
        listView = view.findViewById(R.id.listView);

        initHeader(view);
        initFooter(view);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setAdapter(adapter);
        doParsing();
    }

    private void initHeader(View view) {
        View header = view.findViewById(R.id.header);
        // The view with id user receives the team label and the one with id team receives the
        // admin label; initFooter maps the footer's ids the same way.
        TextView userteam = header.findViewById(R.id.user);
        TextView admin = header.findViewById(R.id.team);

        userteam.setText(getResources().getString(R.string.tippspiel_score_team));
        admin.setText(getResources().getString(R.string.tippspiel_score_admin));
    }

    private void initFooter(View view) {
        footer = view.findViewById(R.id.footer);
        footerPosition = footer.findViewById(R.id.rang);
        footerOldPosition = footer.findViewById(R.id.extra);
        footerArrow = footer.findViewById(R.id.arrow);
        footerAdmin = footer.findViewById(R.id.team);
        footerTeam = footer.findViewById(R.id.user);
        footerPoints = footer.findViewById(R.id.points);
    }

    private void fillFooter(DfbTippspielTeamHighscoreItem item) {
        // The footer is hidden first, so an entry from an earlier load does not stay visible when
        // the new item fails the checks below.
        footer.setVisibility(View.GONE);
        // The footer is shown only for a non-null item whose position is set, greater than zero
        // and not 99999.
        if (item != null && item.getPosition() != null && item.getPosition() != 99999 && item.getPosition() > 0) {
            footer.setVisibility(View.VISIBLE);
            footerPosition.setText(item.getPosition().toString() + ".");
            // The old position is wrapped in parentheses, so 7 is shown as "(7.)".
            String oldPosition = "(" + item.getOldPosition() + ".)";
            footerOldPosition.setText(oldPosition);
            footerAdmin.setText(item.getAdminname());
            if (item.getTeamname() == null) {
                footerTeam.setText("-");
            } else {
                footerTeam.setText(item.getTeamname());
            }
            footerPoints.setText(String.valueOf(item.getPoints()));
            // Compares the values with intValue, because == on two Integer objects compares
            // references and can be false for equal numbers.
            if (item.getPosition().intValue() == item.getOldPosition().intValue()) {
                footerArrow.setImageResource(R.drawable.tippspiel_arrow3);
            } else if (item.getPosition() > item.getOldPosition()) {
                if (item.getPosition() - 5 > item.getOldPosition()) {
                    footerArrow.setImageResource(R.drawable.tippspiel_arrow5);
                } else {
                    footerArrow.setImageResource(R.drawable.tippspiel_arrow4);
                }
            } else if (item.getPosition() < item.getOldPosition()) {
                // Position 2 after 9 is more than 5 places better, so it gets arrow1; position 6
                // after 9 gets arrow2.
                if (item.getPosition() + 5 < item.getOldPosition()) {
                    footerArrow.setImageResource(R.drawable.tippspiel_arrow1);
                } else {
                    footerArrow.setImageResource(R.drawable.tippspiel_arrow2);
                }
            }
        }
    }

    private void doParsing() {
        showProgress();
        // Only the user, tippspiel and token placeholders are replaced in this template. The
        // substituted values are not encoded.
        String url = config.getMainUrl() + config.getTeamHighscoreUrl().replace("@@USERNAME@@", userId).replace("@@TIPPSPIELID@@", tippspielId).replace("@@SECURITYTOKEN@@", getSToken());
        LaolaVolleyDataProcessor processor = DfbApplication.Companion.get().getConfigurationManager().getProcessor();
        processor.addXMLRequest(url, new DfbTippspielTeamHighscoreHandler(getActivityContext(), url), createParsingListener(), 30000);
        processor.processQueue();
    }

    private ILaolaXMLParseListener createParsingListener() {
        return new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                // The list shows the handler's top-ten entries and the footer its admin entry;
                // fillFooter copes with a null entry by hiding the footer.
                adapter.setObjects(((DfbTippspielTeamHighscoreHandler)laolaXMLParserEventHandler).getTop10());
                fillFooter(((DfbTippspielTeamHighscoreHandler)laolaXMLParserEventHandler).getAdmin());
                hideProgress();
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                // On failure, the list and footer keep whatever they showed before, and only an
                // error toast is shown.
                hideProgress();
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        };
    }
}
