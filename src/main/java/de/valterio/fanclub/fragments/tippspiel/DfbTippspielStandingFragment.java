/*
 * Shows the standings of one Tippspiel in a vertical list. The adapter is built in onCreate with
 * the team image URL, and the list is inflated and given a linear layout manager in onCreateView.
 * onViewCreated then attaches the adapter and queues one XML request for the standing URL on the
 * inherited processor. On success the parsed data goes into the adapter and the progress indicator
 * is hidden; on failure a toast is shown instead.
 */
package de.valterio.fanclub.fragments.tippspiel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.tippspiel.DfbTippspielStandingAdapter;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielStandingHandler;

public class DfbTippspielStandingFragment extends DfbTippspielBaseFragment {

    private RecyclerView recyclerView = null;

    private DfbTippspielStandingAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create adapter
        adapter = new DfbTippspielStandingAdapter(getActivityContext(), teamImageUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // inflate view
        View view = inflater.inflate(R.layout.recyclerview, root, true);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must be attached before parsing starts, since the listener only hands data
        // to the adapter and relies on it being bound to the list.
        recyclerView.setAdapter(adapter);
        doSatndingParsing();
    }

    /**
     * Start the parsing of the standing data.
     */
    private void doSatndingParsing() {
        showProgress();

        // prepare url
        String requestUrl = getStandingUrl();

        // add request to parsing queue
        DfbTippspielStandingHandler standingHandler = new DfbTippspielStandingHandler(getActivityContext(), requestUrl);
        processor.addXMLRequest(requestUrl, standingHandler, createParsingListener(), 30000);

        // start parsing
        processor.processQueue();
    }

    /**
     * This listener is called when standing parsing is finished or throws an error.
     */
    private ILaolaXMLParseListener createParsingListener() {
        return new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                DfbTippspielStandingHandler standingHandler = (DfbTippspielStandingHandler) laolaXMLParserEventHandler;
                // Parsed rows reach the list through the adapter; progress is hidden only after
                // the data is set.
                adapter.setData(standingHandler.getData());
                hideProgress();
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                // The list keeps whatever data it had before, since setData is not called on
                // error.
                hideProgress();
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        };
    }
}
