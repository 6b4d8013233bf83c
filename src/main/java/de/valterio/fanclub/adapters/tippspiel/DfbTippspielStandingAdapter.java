/*
 * Displays group standings in a RecyclerView. setData keeps the standings, sorts the group keys
 * into groups, and builds listItems as each group name followed by that group's teams.
 * getItemViewType and onBindViewHolder then read listItems, treating String entries as headers and
 * team entries as table rows. Each team row computes a goal difference, looks up the team name in
 * the standings, and loads the team image from a URL built from a template.
 */
package de.valterio.fanclub.adapters.tippspiel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.elralix.misc.LaolaConversion;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.tippspiel.DfbTippspielStandingItem;
import de.valterio.fanclub.models.tippspiel.DfbTippspielStandingTeam;
import de.valterio.fanclub.ui.viewholders.tippspiel.DFBTippspielStandingHeaderViewHolder;
import de.valterio.fanclub.ui.viewholders.tippspiel.DFBTippspielStandingViewHolder;
import de.valterio.fanclub.utils.DfbFlagHelper;

import java.util.ArrayList;
import java.util.Collections;

public class DfbTippspielStandingAdapter extends RecyclerView.Adapter {

    /**
     * Type 0 is a team row and 1 is a header; onCreateViewHolder treats anything other than
     * TYPE_TEAM as a header.
     */
    private int TYPE_TEAM = 0;
    private int TYPE_HEADER = 1;

    private Context context;
    private DfbTippspielStandingItem standings = null;
    private ArrayList<Object> listItems = null;
    /**
     * Reused across setData calls, and sortGroups clears it before refilling it.
     */
    private ArrayList<String> groups;
    private String teamImageUrl;

    /**
     * Constructor
     *
     * @param context
     */
    public DfbTippspielStandingAdapter(Context context, String teamImageUrl) {
        this.context = context;
        this.teamImageUrl = teamImageUrl;
        this.groups = new ArrayList<String>();
    }

    /**
     * Sets table objects
     *
     * @param standings
     */
    public void setData(DfbTippspielStandingItem standings) {
        this.standings = standings;

        // Order matters: createListItems walks groups, so the keys must be sorted first.
        sortGroups();
        createListItems();
        this.notifyDataSetChanged();
    }

    /**
     * Helper method that puts everyhing into one list
     */
    private void createListItems() {
        ArrayList<Object> items = new ArrayList<Object>();

        for (String group : groups) {
            items.add(group);
            // Each group name comes from the map's own key set, so this lookup finds that group's
            // team list.
            for (DfbTippspielStandingTeam team : standings.getStanding().get(group)) {
                items.add(team);
            }
        }

        listItems = items;
    }

    /**
     * Helper method that sorts the groups A,B,C,D....
     */
    private void sortGroups() {
        groups.clear();
        for (String group : standings.getStanding().keySet()) {
            groups.add(group);
        }
        // Sorting ignores case, so "group b" lands between "Group A" and "Group C".
        Collections.sort(groups, (s1, s2) -> s1.compareToIgnoreCase(s2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_TEAM) {
            View view = inflater.inflate(R.layout.item_tippspiel_standing, null);
            holder = new DFBTippspielStandingViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_tippspiel_standing_header, null);
            holder = new DFBTippspielStandingHeaderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = listItems.get(position);
        if (item instanceof String) {
            String group = (String) item;
            DFBTippspielStandingHeaderViewHolder header = (DFBTippspielStandingHeaderViewHolder) holder;
            // The header text swaps "Group" for "Gruppe", e.g. "Group A" is shown as "Gruppe A".
            header.getGroup().setText(group.replace("Group","Gruppe"));
        } else if (item instanceof DfbTippspielStandingTeam) {
            DfbTippspielStandingTeam team = (DfbTippspielStandingTeam) item;
            DFBTippspielStandingViewHolder teamHolder = (DFBTippspielStandingViewHolder) holder;

            int diffAgainst = LaolaConversion.makeSafeIntegerConversion(team.getDiffAgainst());
            int diffFor     = LaolaConversion.makeSafeIntegerConversion(team.getDiffFor());

            // diffFor minus diffAgainst, e.g. 7 for and 3 against gives 4.
            int goalDiff = diffFor-diffAgainst;
            // Names come from the standings' team map, keyed by team id; the image branch below
            // also handles a null name.
            String teamName = this.standings.getTeams().get(team.getTeamId());

            teamHolder.getRang().setText(team.getPosition());
            // Won, drawn and lost are joined with slashes, e.g. "3/1/0".
            teamHolder.getSun().setText(team.getWon() + "/" + team.getDrawn() + "/" + team.getLost());
            teamHolder.getPoints().setText(team.getPoints());
            teamHolder.getTeam().setText(teamName);
            teamHolder.getDiff().setText(String.valueOf(goalDiff));


            // Load Icon from url
            String teamId = team.getTeamId().replace("t","");
            // replace drops every "t" in the id, e.g. "t123" becomes "123", which fills @@ID@@;
            // before that, every "200" in the URL template becomes "100".
            String url = teamImageUrl.replaceAll("200", "100").replace("@@ID@@",teamId);

            // A null name, or "schweiz" in any case, loads the image directly with Picasso, scaled
            // to fit inside the view; every other team goes through DfbFlagHelper.
            if (teamName == null || teamName.equalsIgnoreCase("schweiz")) {
                Picasso.get().load(url).fit().centerInside().into(teamHolder.getImage());
            } else {
                DfbFlagHelper.getInstance(context).loadFlagFromUrl(teamHolder.getImage(), url);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Group names are the only String entries, so every other entry is a team row.
        return listItems.get(position) instanceof String ? TYPE_HEADER : TYPE_TEAM;
    }

    @Override
    public int getItemCount() {
        // Counts the same entries that createListItems produced, one per team plus one header per
        // group, so groups of 4 and 3 teams give 9. Before the first setData the count is 0.
        int nrItems = 0;

        if (standings != null) {
            for (String group : groups) {
                for (DfbTippspielStandingTeam team : standings.getStanding().get(group)) {
                    nrItems++;
                }
                nrItems++;
            }
        }
        return nrItems;
    }
}
