/*
 * Shows the starting lineups of a live match's two teams, both as a list and as shirts placed on a
 * drawn football field, with one team visible at a time. onCreate sizes a field helper from the
 * screen width and precomputes a 21 by 14 grid of pixel offsets for each team, and onViewCreated
 * draws the rotated field and selects the home team. Each bind reads the match from the shared
 * parsing store, rebuilds team headers, list rows and field shirts, then reapplies the current
 * team selection, which hides the other team's views. Tapping a team header switches the
 * selection, and tapping a shirt toasts the player's name.
 */
package de.valterio.fanclub.fragments.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbLiveTickerActivity;
import de.valterio.fanclub.models.live.DfbLiveMatch;
import de.valterio.fanclub.models.live.DfbLivePlayer;
import de.valterio.fanclub.models.live.DfbLiveTeam;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbFootballFieldHelper;

import java.util.ArrayList;
import java.util.List;

public class DfbLiveLineupFragment extends DfbLiveBaseFragment {

    private View mContentContainer, mNoDataContainer, mFieldContainer;
    private ImageView mFieldView;
    private RelativeLayout mFieldPlayersContainer;
    private DfbFootballFieldHelper mFieldHelper;

    private View mHomeContainer;
    private ImageView mHomeIcon;
    private TextView mHomeName;

    private View mAwayContainer;
    private ImageView mAwayIcon;
    private TextView mAwayName;

    /**
     * Shirt views of each team, kept so onTeamSelected can toggle them. bindFieldPlayers empties
     * and refills them, and createField checks the home list to decide whether the field image is
     * shown yet.
     */
    private List<View> mHomeFieldPlayerViews = new ArrayList<View>();
    private List<View> mAwayFieldPlayerViews = new ArrayList<View>();

    private View mPlayersListHeaderHome;
    private LinearLayout mPlayersListContainerHome;
    private View mPlayersListHeaderAway;
    private LinearLayout mPlayersListContainerAway;
    /**
     * The current team choice survives rebinds, so a refresh keeps showing the team the user
     * picked.
     */
    private boolean mIsHomeSelected;

    /**
     * Pixel offsets for each grid cell, indexed [x-1][y-1] from a player's 1-based coordinates.
     * They are built once in onCreate and read for every shirt.
     */
    private PlayerPosition[][] mHomePlayerFiledPos;
    private PlayerPosition[][] mAwayPlayerFiledPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context c = getActivityContext();

        // The field height is the screen width divided by DfbFootballFieldHelper.FIELD, so the
        // field scales with the device width.
        int height = (int) (c.getResources().getDisplayMetrics().widthPixels / DfbFootballFieldHelper.FIELD);

        mFieldHelper = new DfbFootballFieldHelper(getActivityContext(), height);

        // This must run after the helper exists, because the grid is computed from the helper's
        // padding and view size.
        initAllFieldPlayerPos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup v = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is true, so inflate returns the swipe refresh layout itself, and the
        // lookups below search the whole refreshable area.
        View contentView = inflater.inflate(R.layout.fragment_lineup, getSwipeRefreshLayout(), true);

        mContentContainer = contentView.findViewById(R.id.contentContainer);
        mNoDataContainer = contentView.findViewById(R.id.noData);
        mFieldContainer = contentView.findViewById(R.id.fieldContainer);

        mFieldView = (ImageView)contentView.findViewById(R.id.field);
        mFieldPlayersContainer = (RelativeLayout)contentView.findViewById(R.id.players);

        mHomeContainer = contentView.findViewById(R.id.teamHomeContainer);
        mHomeIcon = (ImageView)contentView.findViewById(R.id.teamHomeIcon);
        mHomeName = (TextView)contentView.findViewById(R.id.teamHomeName);

        mAwayContainer = contentView.findViewById(R.id.teamAwayContainer);
        mAwayIcon = (ImageView)contentView.findViewById(R.id.teamAwayIcon);
        mAwayName = (TextView)contentView.findViewById(R.id.teamAwayName);

        mPlayersListHeaderHome = contentView.findViewById(R.id.playersHeaderHome);
        mPlayersListHeaderAway = contentView.findViewById(R.id.playersHeaderAway);
        mPlayersListContainerHome = (LinearLayout)contentView.findViewById(R.id.playersContainerHome);
        mPlayersListContainerAway = (LinearLayout)contentView.findViewById(R.id.playersContainerAway);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the placeholder that showData(false) shows while no lineup exists.
        ImageView mImageView = (ImageView)mNoDataContainer.findViewById(R.id.imageView);
        mImageView.setImageResource(R.drawable.ic_ticker_aufstellung);

        TextView mTextView = (TextView)mNoDataContainer.findViewById(R.id.textView);
        mTextView.setText("Kurz vor Spielbeginn befindet sich hier die Aufstellung der Mannschaften.");

        mFieldContainer.setVisibility(View.VISIBLE);

        mHomeContainer.setOnClickListener(v -> onTeamSelected(true));
        mAwayContainer.setOnClickListener(v -> onTeamSelected(false));

        // createField runs before any bind, when the home shirt list is still empty, so the field
        // image stays hidden until bind finds players. onTeamSelected(true) makes home the initial
        // selection.
        createField();
        onTeamSelected(true);
    }

    /**
     * Toggles between the lineup content and the placeholder, so exactly one of the two is
     * visible.
     */
    private void showData(boolean show) {
        mContentContainer.setVisibility((show) ? View.VISIBLE : View.GONE);
        mNoDataContainer.setVisibility((show) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bind() {
        hideProgress();

        // Progress is hidden even when bind returns here, which happens until a match id is set
        // and the view has been created.
        if (mMatchId == null || !mIsViewCreated) return;

        DfbLiveMatch match = DfbParsingObjectData.getInstance().getLiveMatch(mMatchId);
        boolean containsData = false;

        if (match != null) {
            // A match with an empty player list counts as no data and shows the placeholder.
            containsData = (match.getAllPlayers().size() > 0);

            if (containsData) {
                bindTeams(match);
                bindListPlayers(match);
                bindFieldPlayers(match);
                // Undoes the hide applied by createField, now that shirts exist.
                mFieldView.setVisibility(View.VISIBLE);

                // Shirts are inflated visible for both teams. Reapplying the stored selection
                // hides the unselected team's shirts, list and header.
                onTeamSelected(mIsHomeSelected);
            }

            showData(containsData);
        } else {
            showData(false);
        }
    }


    /**
     * Sets each present team's nickname and asks the hosting activity to load its flag, with the
     * boolean choosing home or away. The cast requires the host to be DfbLiveTickerActivity, and a
     * null team leaves its header unchanged.
     */
    private void bindTeams(DfbLiveMatch match) {
        DfbLiveTeam home = match.getHomeTeam();
        DfbLiveTeam away = match.getAwayTeam();

        if (home != null) {
            mHomeName.setText(home.getNickname());
            ((DfbLiveTickerActivity)getActivityContext()).loadFlag(mHomeIcon, true);
        }

        if (away != null) {
            mAwayName.setText(away.getNickname());
            ((DfbLiveTickerActivity)getActivityContext()).loadFlag(mAwayIcon, false);
        }
    }

    /**
     * Rebuilds each team's list rows from its starting players. A team's container is cleared only
     * inside its check, so a null team keeps its previous rows.
     */
    private void bindListPlayers(DfbLiveMatch match) {
        DfbLiveTeam home = match.getHomeTeam();
        DfbLiveTeam away = match.getAwayTeam();

        if (home != null && home.getPlayers() != null) {
            mPlayersListContainerHome.removeAllViews();

            for (DfbLivePlayer player : home.getStartPlayers()) {
                createListPlayer(player, true);
            }
        }

        if (away != null && away.getPlayers() != null) {
            mPlayersListContainerAway.removeAllViews();

            for (DfbLivePlayer player : away.getStartPlayers()) {
                createListPlayer(player, false);
            }
        }
    }

    /**
     * Inflates a home or away row layout, fills in the name and shirt number, and appends the row
     * to that team's container. A null or empty number is set INVISIBLE rather than GONE, so the
     * row keeps its layout space.
     */
    private void createListPlayer(DfbLivePlayer player, boolean isHome) {
        int layoutId = (isHome) ? R.layout.item_list_player_home : R.layout.item_list_player_away;
        View v = LayoutInflater.from(getActivityContext()).inflate(layoutId, null);
        TextView name = (TextView)v.findViewById(R.id.name);
        TextView number = (TextView)v.findViewById(R.id.number);

        name.setText(player.getFullName());

        if (player.getNumber() != null && !player.getNumber().isEmpty()) {
            number.setText(player.getNumber());
        } else {
            number.setVisibility(View.INVISIBLE);
        }

        if (isHome) {
            mPlayersListContainerHome.addView(v);
        } else {
            mPlayersListContainerAway.addView(v);
        }
    }

    /**
     * Every shirt of both teams is removed from the shared container before the new ones are
     * placed, so repeated binds do not stack duplicates.
     */
    private void bindFieldPlayers(DfbLiveMatch match) {
        mFieldPlayersContainer.removeAllViews();

        DfbLiveTeam homeTeam = match.getHomeTeam();

        if (homeTeam != null) {
            List<DfbLivePlayer> players = homeTeam.getStartPlayers();

            if (players != null) {
                // A nickname containing "Deutschland" selects the DFB shirt drawables; any other
                // nickname gets the default ones.
                boolean isDfb = homeTeam.getNickname().contains("Deutschland");

                mHomeFieldPlayerViews.clear();

                for (int i = 0; i < players.size(); i++) {
                    DfbLivePlayer player = players.get(i);
                    // Coordinates arrive 1-based. A player with x or y of 0 or less has no field
                    // spot and is skipped. Valid values run 1..21 for x and 1..14 for y to fit the
                    // grid.
                    int x = player.getxCoordinate() - 1;
                    int y = player.getyCoordinate() - 1;

                    if (x < 0 || y < 0) continue;

                    // The player at index 0 gets the keeper shirt. The index also counts skipped
                    // players, so if that player is skipped, no keeper shirt is drawn.
                    createFieldPlayer(player, mHomePlayerFiledPos[x][y], isDfb, true, i == 0);
                }
            }
        }

        DfbLiveTeam awayTeam = match.getAwayTeam();

        if (awayTeam != null) {
            List<DfbLivePlayer> players = awayTeam.getStartPlayers();

            if (players != null) {
                boolean isDfb = awayTeam.getNickname().contains("Deutschland");

                mAwayFieldPlayerViews.clear();

                for (int i = 0; i < players.size(); i++) {
                    DfbLivePlayer player = players.get(i);
                    int x = player.getxCoordinate() - 1;
                    int y = player.getyCoordinate() - 1;

                    if (x < 0 || y < 0) continue;

                    // Works like the home loop but reads the mirrored away grid, so the away team
                    // is laid out from the opposite end.
                    createFieldPlayer(player, mAwayPlayerFiledPos[x][y], isDfb, false, i == 0);
                }
            }
        }
    }

    /**
     * Inflates one shirt and picks the keeper or field drawable, DFB or default. It shows the
     * number, places the view in the field container at the grid offset, and records it in its
     * team's list so the team selection can toggle it.
     */
    private void createFieldPlayer(final DfbLivePlayer player, PlayerPosition pos, boolean isDfb, boolean isHome, boolean isKeeper) {
        View v = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_field_player, null);
        ImageView shirtImage = (ImageView)v.findViewById(R.id.imageView);
        TextView number = (TextView)v.findViewById(R.id.textView);

        int resId;

        if (isKeeper) {
            resId = (isDfb) ? R.drawable.trikot_dfb_torwart : R.drawable.trikot_default_torwart;
        } else {
            resId = (isDfb) ? R.drawable.trikot_dfb : R.drawable.trikot_default;
        }

        shirtImage.setImageResource(resId);

        if (player.getNumber() != null && !player.getNumber().isEmpty()) {
            number.setText(player.getNumber());
        } else {
            number.setVisibility(View.INVISIBLE);
        }

        v.setOnClickListener(v1 -> Toast.makeText(getActivityContext(), player.getFullName(), Toast.LENGTH_SHORT).show());

        int playerSize = getActivityContext().getResources().getDimensionPixelSize(R.dimen.field_player_size);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(playerSize, playerSize);
        // The values are used swapped: pY becomes the left margin and pX the top margin, matching
        // the field image that createField rotates by -90 degrees. For example, with padding 10, a
        // helper view 600 wide and 400 high, and cell i=10, j=7, the home left margin is 20 +
        // 360/14*7 = 200 and the top is 20 + 560/21*10 ≈ 286.
        lp.setMargins((int)pos.pY, (int)pos.pX, 0, 0);

        v.setLayoutParams(lp);

        mFieldPlayersContainer.addView(v);

        if (isHome) {
            mHomeFieldPlayerViews.add(v);
        } else {
            mAwayFieldPlayerViews.add(v);
        }
    }


    /**
     * Stores the choice and shows only that team: its header at full opacity and the other at
     * half, plus its list, its list header and its shirts. It only touches views that already
     * exist, so it must run again after shirts are rebuilt.
     */
    private void onTeamSelected(boolean isHome) {
        mIsHomeSelected = isHome;

        mHomeContainer.setAlpha((isHome) ? 1f : 0.5f);
        mAwayContainer.setAlpha((isHome) ? 0.5f : 1f);

        mPlayersListContainerHome.setVisibility((isHome) ? View.VISIBLE : View.GONE);
        mPlayersListContainerAway.setVisibility((isHome) ? View.GONE : View.VISIBLE);

        mPlayersListHeaderHome.setVisibility((isHome) ? View.VISIBLE : View.GONE);
        mPlayersListHeaderAway.setVisibility((isHome) ? View.GONE : View.VISIBLE);

        for (View v : mHomeFieldPlayerViews) {
            v.setVisibility((isHome) ? View.VISIBLE : View.GONE);
        }

        for (View v : mAwayFieldPlayerViews) {
            v.setVisibility((isHome) ? View.GONE: View.VISIBLE);
        }
    }

    /**
     * Takes the helper's field bitmap and rotates it by -90 degrees. Because the rotation swaps
     * width and height, the image view's height is set to the helper's view width.
     */
    private void createField() {
        Bitmap fieldBitmap = mFieldHelper.getFieldBitmap();

        // rotate image to get correct view for live ticker
        Matrix rotation = new Matrix();
        rotation.postRotate(-90);
        fieldBitmap = Bitmap.createBitmap(fieldBitmap, 0, 0, fieldBitmap.getWidth(), fieldBitmap.getHeight(), rotation, true);

        int h = (int) mFieldHelper.getViewWidth();

        mFieldView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        mFieldView.setImageBitmap(fieldBitmap);

        // The field stays hidden until shirts exist; bind makes it visible again.
        if (mHomeFieldPlayerViews.size() == 0 && mFieldView.getVisibility() == View.VISIBLE) {
            mFieldView.setVisibility(View.GONE);
        }
    }

    /**
     * Precomputes pixel offsets for every grid cell of both teams. Home offsets start 2p in from
     * the edge and step hMax/14 per row and wMax/21 per column. hMax and wMax are the view sizes
     * minus 4p, which leaves a 2p inset on each side. Away offsets mirror these by subtracting
     * from the maximum spans and the player size, then adding fixed multiples of the padding.
     */
    private void initAllFieldPlayerPos() {
        int x = 21, y = 14; // x: 21 Spalten links - rechts; y: 14 Reihen oben - unten

        mHomePlayerFiledPos = new PlayerPosition[x][y];
        mAwayPlayerFiledPos = new PlayerPosition[x][y];

        float p = mFieldHelper.getFieldPadding();
        float h = mFieldHelper.getViewHeight();
        float w = mFieldHelper.getViewWidth();

        float hMax = h - (p * 4);
        float wMax = w - (p * 4);

        int playerSize = getActivityContext().getResources().getDimensionPixelSize(R.dimen.field_player_size);

        for(int i = 0; i < x; i++) {

            for(int j = 0; j < y; j++) {
                float pX = p * 2 + hMax / y * j;
                float pY = p * 2 + wMax / x * i;

                mHomePlayerFiledPos[i][j] = new PlayerPosition(pY, pX);
                // With p=10, h=400, w=600, a player size of 40 and cell i=10, j=7, the away top
                // offset is 560 - 286.7 - 40 + 47 ≈ 280.3. The away left offset is 360 - 200 - 40
                // + 43 = 163.
                mAwayPlayerFiledPos[i][j] = new PlayerPosition(wMax - pY - playerSize + p * 4.7f, hMax - pX - playerSize + p * 4.3f);
            }
        }
    }

    /**
     * A pair of pixel offsets; callers use pY as the left margin and pX as the top margin.
     */
    private class PlayerPosition {
        public float pX = 0, pY = 0;

        private PlayerPosition(float x, float y) {
            pX = x; pY = y;
        }
    }
}
