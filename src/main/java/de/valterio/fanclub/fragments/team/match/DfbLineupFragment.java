/*
 * Shows a match lineup: a rotated football-field image with each team's starting players placed on
 * a 7 by 7 grid, plus a name list of every player of each team, with a toggle between home and
 * away. onCreate builds the field helper and precomputes pixel positions for every grid cell.
 * onViewCreated draws the field and binds the stored match details, and bind rebuilds the team
 * headers, the field markers and the lists. A team's tactics string picks its grid cells: the nth
 * player goes to the nth cell, and the first player is drawn as goalkeeper. onTeamSelected then
 * shows only the chosen team's markers and list.
 */
package de.valterio.fanclub.fragments.team.match;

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
import de.valterio.fanclub.models.team.match.DfbMatchDetails;
import de.valterio.fanclub.models.team.match.DfbMatchPlayer;
import de.valterio.fanclub.models.team.match.DfbMatchTeam;
import de.valterio.fanclub.utils.DfbFlagHelper;
import de.valterio.fanclub.utils.DfbFootballFieldHelper;

import java.util.ArrayList;
import java.util.List;

public class DfbLineupFragment extends DfbSubMatchFragment {

    private View                mFieldContainer;
    private ImageView           mFieldView;
    private DfbFootballFieldHelper mFieldHelper;
    private RelativeLayout      mFieldPlayersContainer;
    private View                mHomeContainer;
    private ImageView           mHomeIcon;
    private TextView            mHomeName;
    private View                mAwayContainer;
    private ImageView           mAwayIcon;
    private TextView            mAwayName;
    private View                mPlayersHeaderHome;
    private View                mPlayersHeaderAway;
    private LinearLayout        mPlayersContainerHome;
    private LinearLayout        mPlayersContainerAway;

    /**
     * Markers of both teams share one RelativeLayout, so these lists record which marker belongs
     * to which team and let onTeamSelected hide the other side's.
     */
    private List<View>          mHomeFieldPlayerViews = new ArrayList<>();
    private List<View>          mAwayFieldPlayerViews = new ArrayList<>();

    /**
     * Pixel offsets per grid cell, indexed [lane][depth]; the away table is mirrored so its
     * goalkeeper row sits at the opposite end of the field.
     */
    private PlayerPosition[][] mHomePlayerFiledPos;
    private PlayerPosition[][] mAwayPlayerFiledPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int fcDimen = (int) (getActivityContext().getResources().getDisplayMetrics().widthPixels / DfbFootballFieldHelper.FIELD);

        // The helper must exist before initAllFieldPlayerPos runs, because the positions are
        // derived from its padding and view size.
        mFieldHelper = new DfbFootballFieldHelper(getActivityContext(), fcDimen);

        // Positions depend only on screen width and resources, so they are computed once here
        // rather than on every bind.
        initAllFieldPlayerPos();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup baseView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Attached to the base layout, so every view below is looked up inside baseView.
        inflater.inflate(R.layout.fragment_lineup, baseView, true);
        baseView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);

        mFieldContainer = baseView.findViewById(R.id.fieldContainer);
        mFieldView = (ImageView) baseView.findViewById(R.id.field);
        mFieldPlayersContainer = (RelativeLayout) baseView.findViewById(R.id.players);

        mHomeContainer = baseView.findViewById(R.id.teamHomeContainer);
        mHomeIcon = (ImageView) baseView.findViewById(R.id.teamHomeIcon);
        mHomeName = (TextView) baseView.findViewById(R.id.teamHomeName);
        mAwayContainer = baseView.findViewById(R.id.teamAwayContainer);
        mAwayIcon = (ImageView) baseView.findViewById(R.id.teamAwayIcon);
        mAwayName = (TextView) baseView.findViewById(R.id.teamAwayName);

        mPlayersHeaderHome = baseView.findViewById(R.id.playersHeaderHome);
        mPlayersHeaderAway = baseView.findViewById(R.id.playersHeaderAway);
        mPlayersContainerHome = (LinearLayout) baseView.findViewById(R.id.playersContainerHome);
        mPlayersContainerAway = (LinearLayout) baseView.findViewById(R.id.playersContainerAway);

        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHomeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTeamSelected(true);
            }
        });
        mAwayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTeamSelected(false);
            }
        });

        // Draws the field before bind so the markers it adds appear over the finished image.
        createField();

        // The superclass has just set mIsViewCreated, so bind no longer returns early, and details
        // stored before the view existed are drawn now.
        bind(mMatchDetails);
        // Called again here because bind returns early when no details are stored yet, and the
        // home selection state would otherwise never be applied.
        onTeamSelected(true);
    }

    private void onTeamSelected(boolean isHome) {
        // The unselected team header stays visible but is drawn at half opacity.
        mHomeContainer.setAlpha(isHome ? 1.0f : 0.5f);
        mAwayContainer.setAlpha(isHome ? 0.5f : 1.0f);

        mPlayersContainerHome.setVisibility(isHome ? View.VISIBLE : View.GONE);
        mPlayersContainerAway.setVisibility(!isHome ? View.VISIBLE : View.GONE);

        mPlayersHeaderHome.setVisibility(isHome ? View.VISIBLE : View.GONE);
        mPlayersHeaderAway.setVisibility(!isHome ? View.VISIBLE : View.GONE);

        // Hiding rather than removing keeps both teams' markers ready, so switching teams needs no
        // rebuild.
        for (View v : mHomeFieldPlayerViews) {
            v.setVisibility(isHome ? View.VISIBLE : View.GONE);
        }
        for (View v : mAwayFieldPlayerViews) {
            v.setVisibility(!isHome ? View.VISIBLE : View.GONE);
        }
    }

    private void createField() {
        Bitmap bmp = mFieldHelper.getFieldBitmap();

        // rotate
        Matrix rotationMatrix = new Matrix();
        // Turning the helper's bitmap by -90 degrees swaps its width and height, e.g. a 400 by 700
        // image becomes 700 by 400.
        rotationMatrix.postRotate(-90);
        Bitmap rotateFW = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), rotationMatrix, true);

        // Because of that swap, the view height is set from the helper's width.
        int viewH = (int) mFieldHelper.getViewWidth();//getWidth

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewH);
        mFieldView.setLayoutParams(params);
        mFieldView.setImageBitmap(rotateFW);

    }

    @Override
    public void bind(DfbMatchDetails matchDetails) {
        // Stores the details before the view check, so data passed in before the view exists is
        // kept for onViewCreated.
        super.bind(matchDetails);

        if (matchDetails == null || !mIsViewCreated)
            return;

        bindTeams();

        // The field is shown only when both teams exist and both have a non-empty tactics string;
        // otherwise the field is hidden, but the lists are still filled.
        if (mMatchDetails.getHome() != null && matchDetails.getAway() != null
                && !mMatchDetails.getHome().getTactics().isEmpty() && !mMatchDetails.getAway().getTactics().isEmpty()) {
            mFieldContainer.setVisibility(View.VISIBLE);
            bindFieldPlayers();
        } else {
            mFieldContainer.setVisibility(View.GONE);
        }
        bindListPlayers();
        // Rebinding resets the selection to the home team, whichever team was shown before.
        onTeamSelected(true);
    }

    private void bindTeams() {
        DfbMatchTeam home = mMatchDetails.getHome();
        DfbMatchTeam away = mMatchDetails.getAway();

        if (home != null) {
            mHomeName.setText(home.getName());
            DfbFlagHelper.getInstance(getActivityContext()).loadFlag(mHomeIcon, home.getCountryCode());
        }
        if (away != null) {
            mAwayName.setText(away.getName());
            DfbFlagHelper.getInstance(getActivityContext()).loadFlag(mAwayIcon, away.getCountryCode());

        }
    }

    private void bindFieldPlayers() {
        // Removes both teams' markers at once, so both teams are always rebuilt together.
        mFieldPlayersContainer.removeAllViews();

        DfbMatchTeam team;
        List<DfbMatchPlayer> players;

        team = mMatchDetails.getHome();
        if (team != null) {
            // Players of a team whose name contains "Deutschland" get the DFB shirt, and every
            // other team gets the default shirt.
            boolean isDfbTeam = team.getName().contains("Deutschland");
            players = team.getPlayers();
            if (players != null) {
                mHomeFieldPlayerViews.clear();
                // An unknown tactics string yields null, and then this team gets no markers
                // although the field stays visible.
                int[][] plPos = getPlayerGridPositions(team.getTactics());
                if (plPos != null) {
                    // Each formation has 11 cells, so at most 11 players are placed; any further
                    // players appear only in the list.
                    for (int i = 0; i < players.size() && i < plPos.length; i++) {
                        DfbMatchPlayer p = players.get(i);
                        int posX = plPos[i][0];
                        int posY = plPos[i][1];
                        // For example, with "4-4-2" player 0 takes cell {3,0}, i.e.
                        // mHomePlayerFiledPos[3][0], and gets the goalkeeper shirt.
                        createFieldPlayer(p, mHomePlayerFiledPos[posX][posY], isDfbTeam, true, i == 0);
                    }
                }
            }
        }

        team = mMatchDetails.getAway();
        if (team != null) {
            players = team.getPlayers();
            if (players != null) {
                boolean isDfbTeam = team.getName().contains("Deutschland");
                mAwayFieldPlayerViews.clear();
                int[][] plPos = getPlayerGridPositions(team.getTactics());
                if (plPos != null) {
                    for (int i = 0; i < players.size() && i < plPos.length; i++) {
                        DfbMatchPlayer p = players.get(i);
                        int posX = plPos[i][0];
                        int posY = plPos[i][1];
                        // Same cell indices as the home side, but looked up in the mirrored away
                        // table.
                        createFieldPlayer(p, mAwayPlayerFiledPos[posX][posY], isDfbTeam, false, i == 0);
                    }
                }
            }
        }
    }

    private void bindListPlayers() {
        DfbMatchTeam home = mMatchDetails.getHome();
        DfbMatchTeam away = mMatchDetails.getAway();

        // Each list is cleared and refilled with every player of the team, including those beyond
        // the 11 on the field.
        if (home != null && home.getPlayers() != null) {
            mPlayersContainerHome.removeAllViews();
            for (DfbMatchPlayer p : home.getPlayers() ) {
                createListPlayer(p, true);
            }
        }
        if (away != null && away.getPlayers() != null) {
            mPlayersContainerAway.removeAllViews();
            for (DfbMatchPlayer p : away.getPlayers() ) {
                createListPlayer(p, false);
            }
        }
    }

    private void createListPlayer(DfbMatchPlayer player, boolean isHome) {
        int layoutResId = isHome ? R.layout.item_list_player_home : R.layout.item_list_player_away;
        View itemView = LayoutInflater.from(getActivityContext()).inflate(layoutResId, null);

        TextView name = (TextView) itemView.findViewById(R.id.name);
        TextView number = (TextView) itemView.findViewById(R.id.number);

        name.setText(player.getName());
        // INVISIBLE instead of GONE keeps the number's space, so names stay aligned when a player
        // has no shirt number.
        if (player.getShirtnumber() == null || player.getShirtnumber().isEmpty())
            number.setVisibility(View.INVISIBLE);
        else
            number.setText(player.getShirtnumber());

        if (isHome) mPlayersContainerHome.addView(itemView);
        else        mPlayersContainerAway.addView(itemView);
    }

    private void createFieldPlayer(final DfbMatchPlayer player, PlayerPosition pos, boolean isDfbPlayer, boolean isHome, boolean isTor) {
        View playerView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_field_player, null);

        ImageView iv = (ImageView) playerView.findViewById(R.id.imageView);
        TextView tv = (TextView) playerView.findViewById(R.id.textView);

        int playerDrawableL = isDfbPlayer ? R.drawable.trikot_dfb : R.drawable.trikot_default;
        int playerDrawableT = isDfbPlayer ? R.drawable.trikot_dfb_torwart : R.drawable.trikot_default_torwart;
        // Picks the goalkeeper variant of the chosen shirt when isTor is set.
        iv.setImageResource(!isTor ? playerDrawableL : playerDrawableT);

        if (player.getShirtnumber() == null || player.getShirtnumber().isEmpty())
            tv.setVisibility(View.INVISIBLE);
        else
            tv.setText(player.getShirtnumber());

        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a marker shows the player's name, since the marker itself shows only the
                // shirt number.
                Toast.makeText(getActivityContext(), player.getName(), Toast.LENGTH_SHORT).show();
            }
        });

        int sizeInPx = getActivityContext().getResources().getDimensionPixelSize(R.dimen.field_player_size);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeInPx, sizeInPx);
        // The axes cross over because of the rotated field: pX, computed along the helper's width,
        // becomes the top margin, and pY becomes the left margin.
        params.setMargins((int) pos.pY, (int) pos.pX, 0, 0);
        playerView.setLayoutParams(params);

        mFieldPlayersContainer.addView(playerView);

        // Recorded per team so onTeamSelected can toggle this marker.
        if (isHome) mHomeFieldPlayerViews.add(playerView);
        else mAwayFieldPlayerViews.add(playerView);
    }

    private void initAllFieldPlayerPos() {
        mHomePlayerFiledPos = new PlayerPosition [7][7];
        mAwayPlayerFiledPos = new PlayerPosition [7][7];

        float fp        = mFieldHelper.getFieldPadding();
        float vWidth    = mFieldHelper.getViewWidth();
        float vHeight   = mFieldHelper.getViewHeight();
        // Two paddings are reserved on each side, so the usable size shrinks by four paddings and
        // each cell starts two paddings in.
        float pad       = fp * 4;

        vWidth  -= pad;
        vHeight -= pad;

        int sizeInPx = getActivityContext().getResources().getDimensionPixelSize(R.dimen.field_player_size);

        for (int x = 0; x < 7; x++) {
            for (int y = 0; y < 7; y++) {
                // Worked example: with vWidth 700 and fp 10, the usable width is 660, so lane x =
                // 3 gives 660 / 7 * 3 + 20, about 302.9.
                float pX = vWidth / 7 * x + fp * 2;
                float pY = vHeight / 7 * y + fp * 2;

                mHomePlayerFiledPos[x][y] = new PlayerPosition(pX, pY);
                // Mirrors the home offset within the usable area and subtracts the marker size, so
                // the marker's far edge, not its near edge, lands on the mirrored point; fixed
                // multiples of the padding are then added.
                mAwayPlayerFiledPos[x][y] = new PlayerPosition(vWidth - pX - sizeInPx + fp * 4.8f, vHeight - pY - sizeInPx + fp * 4.3f);
            }
        }
    }

    /**
     * pX is later used as the top margin and pY as the left margin.
     */
    private class PlayerPosition {
        public float pX = 0.0f;
        public float pY = 0.0f;
        private PlayerPosition(float pX, float pY) {
            this.pX = pX;
            this.pY = pY;
        }
    }

    /**
     * Returns one {lane, depth} pair per player in lineup order: lane 0 to 6 runs side to side
     * with 3 as centre, and depth runs from 0 at the team's own goal to 6 at the front.
     */
    private int[][] getPlayerGridPositions(String tactics) {

        // A missing tactics string falls back to 4-4-2, so those players are still placed.
        tactics = tactics == null ? "4-4-2" : tactics;

        int[][] pos = null;

        switch (tactics) {
        case "4-4-2" :
            pos = new int[][] {
            /* GK  */ {3,0},
            /* LV  */ {0,2},
            /* LIV */ {2,1},
            /* RIV */ {4,1},
            /* RV  */ {6,2},

            /* LM  */ {0,5},
            /* LM  */ {2,4},
            /* RM  */ {4,4},
            /* RM  */ {6,5},

            /* LS  */ {2,6},
            /* RS  */ {4,6} };
            break;
        case "4-5-1" :
            pos = new int[][] {
            /* GK  */ {3,0},
            /* LV  */ {0,1},
            /* LIV */ {2,1},
            /* RIV */ {4,1},
            /* RV  */ {6,1},

            /* LM  */ {0,5},
            /* LM  */ {2,3},
            /* RM  */ {3,4},
            /* RM  */ {4,3},
            /* RM  */ {6,5},

            /* ST  */ {3,6} };
            break;
        case "4-3-3" :
            pos = new int[][] {
            /* GK  */ {3,0},
            /* LV  */ {0,1},
            /* LIV */ {2,1},
            /* RIV */ {4,1},
            /* RV  */ {6,1},

            /* LM  */ {1,3},
            /* CM  */ {3,4},
            /* RM  */ {5,3},

            /* LS  */ {0,5},
            /* ST  */ {3,6},
            /* RS  */ {6,5} };
            break;


        case "3-4-3" :
            pos = new int[][] {
            /* GK  */ {3,0},

            /* LV  */ {1,1},
            /* IV  */ {3,1},
            /* RV  */ {5,1},

            /* LM  */ {0,4},
            /* LM  */ {2,3},
            /* RM  */ {4,3},
            /* RM  */ {6,4},

            /* LS  */ {1,6},
            /* ST  */ {3,6},
            /* RS  */ {5,6} };
            break;

        case "3-5-2" :
            pos = new int[][] {
            /* GK  */ {3,0},

            /* LV  */ {1,1},
            /* IV  */ {3,1},
            /* RV  */ {5,1},

            /* LM  */ {0,4},
            /* LM  */ {2,3},
            /* RM  */ {3,4},
            /* RM  */ {4,3},
            /* RM  */ {6,4},

            /* LS  */ {2,6},
            /* RS  */ {4,6} };
            break;

        // Any other formation string gives no positions, so bindFieldPlayers places no markers for
        // that team.
        default:
            pos = null;
        }

        return pos;
    }

    @Override
    public void parsingFinished(String s, int i) {

    }
}
