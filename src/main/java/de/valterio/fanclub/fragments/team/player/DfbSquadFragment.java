/*
 * Shows the squad list for one team, loaded from the "url" argument, and opens a player's details
 * on tap. onCreate reads the arguments, sets the toolbar title and creates the adapter.
 * onViewCreated attaches the adapter and calls refresh, which sends the secured URL to the parser
 * with DfbSquadHandler, and parsingFinished then hands the squad from the shared
 * DfbParsingObjectData store to the adapter. A toolbar item, whose icon is chosen by name from the
 * "icon" argument, opens the team drawer.
 */
package de.valterio.fanclub.fragments.team.player;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import at.laola1.lib.config.model.LaolaContentParsingInfo;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.adapters.team.DfbSquadAdapter;
import de.valterio.fanclub.consts.DfbTeamConsts;
import de.valterio.fanclub.fragments.base.DfbRecyclerViewSwipeRefreshFragment;
import de.valterio.fanclub.listeners.team.DfbOnPlayerClickedListener;
import de.valterio.fanclub.models.team.player.DfbPlayer;
import de.valterio.fanclub.parser.json.team.DfbSquadHandler;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbYumUrlBuilder;

import java.util.LinkedHashMap;
import java.util.List;

public class DfbSquadFragment extends DfbRecyclerViewSwipeRefreshFragment implements DfbOnPlayerClickedListener {

    private DfbTeamConsts.TYPE mType;
    private String mUrl;
    private String mIcon;

    private DfbSquadAdapter mAdapter;

    //---------------------------------------------------------------------------------------------- [START LIFECYCLE]
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu is called and the team item appears.
        setHasOptionsMenu(true);

        // getArguments() must be non-null, and the host must be a DfbMainActivity for the title
        // cast below.
        mType = (DfbTeamConsts.TYPE) getArguments().getSerializable("type");
        mUrl = getArguments().getString("url");
        mIcon = getArguments().getString("icon");
        String title = getArguments().getString("title");

        ((DfbMainActivity) getActivityContext()).setToolbarTitle(title);

        mAdapter = new DfbSquadAdapter(getActivityContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets all four paddings to zero, overriding any padding the list already had.
        getRecyclerView().setPadding(0, 0, 0, 0);
        getRecyclerView().setAdapter(mAdapter);
        refresh();
    }

    //---------------------------------------------------------------------------------------------- [END LIFECYCLE]


    //---------------------------------------------------------------------------------------------- [START LAOLA OVERRIDES]
    @Override
    public void refresh() {
        // A null or empty URL starts no load, and the list stays as it is.
        if (mUrl != null && !mUrl.isEmpty()) {
            String detailsUrl = DfbYumUrlBuilder.getUrlWithSecurityParams(mUrl);
            LaolaContentParsingInfo parsingInfo = new LaolaContentParsingInfo();
            parsingInfo.setUrl(detailsUrl);
            parsingInfo.setFileType(2);
            parsingInfo.setEncoding("UTF-8");
            parsingInfo.setHandlerClass(DfbSquadHandler.class.getName());
            parseSingleParsingInfo(parsingInfo, null);
        }
    }

    @Override
    public void parsingFinished(String parseUniqueId, int order) {
        hideProgress();
        // The squad is read from the single shared slot, not by parseUniqueId; as a LinkedHashMap,
        // its groups iterate in the order they were inserted.
        LinkedHashMap<String, List<DfbPlayer>> players = DfbParsingObjectData.getInstance().getSquad();
        mAdapter.setData(players);
    }
    //---------------------------------------------------------------------------------------------- [END LAOLA OVERRIDES]


    //---------------------------------------------------------------------------------------------- [START PRIVATE METHODS]
    //---------------------------------------------------------------------------------------------- [END PRIVATE METHODS]


    //---------------------------------------------------------------------------------------------- [START PUBLIC METHODS]
    //---------------------------------------------------------------------------------------------- [END PUBLIC METHODS]


    //---------------------------------------------------------------------------------------------- [START INTERFACE CALLBACKS]
    @Override
    public void onPlayerClicked(DfbPlayer player) {
        // mRootPixel is passed on unchanged together with the tapped player.
        DfbActivityHelper.startPlayerDetails(getActivityContext(), player, mRootPixel);
    }
    //---------------------------------------------------------------------------------------------- [END INTERFACE CALLBACKS]


    //---------------------------------------------------------------------------------------------- [START MENU]
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.team, menu);
        final MenuItem item = menu.findItem(R.id.team);

        // Posted so the lookup runs after this callback returns, when the item's view may exist;
        // the null check covers the case where it still does not. The posted code removes the
        // item's long-press listener.
        new Handler().post(() -> {
            View view = ((Activity) getActivityContext()).findViewById(R.id.team);
            if (view != null) {
                view.setOnLongClickListener(null);
            }
        });

        // Tinted white with SRC_ATOP, which keeps the drawable's shape and replaces its colours.
        final Drawable overflow = getResources().getDrawable(getIconResId());
        if (overflow != null) {
            overflow.setColorFilter(getActivityContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            item.setIcon(overflow);
        }
    }

    private int getIconResId() {
        // Example: icon "team" looks up drawable ic_action_team, and a null argument gives
        // ic_action_null. Any name with no drawable yields 0, which falls back to the transparent
        // drawable, so setIcon gets an existing resource id.
        String icon = "ic_action_" + mIcon;
        int drawableId = getActivityContext().getResources().getIdentifier(icon, "drawable", getActivityContext().getPackageName());
        if (drawableId == 0) {
            drawableId = R.drawable.transparent_drawable;
        }
        return drawableId;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.team) {
            ((DfbMainActivity) getActivityContext()).openTeamDrawer();
        }
        // Returns false in every case, also after opening the drawer.
        return false;
    }
    //---------------------------------------------------------------------------------------------- [END MENU]
}
