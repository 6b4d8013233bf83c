package de.valterio.fanclub.adapters.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.team.DfbOnPlayerClickedListener;
import de.valterio.fanclub.models.team.player.DfbPlayer;
import de.valterio.fanclub.ui.viewholders.team.DfbHeaderViewHolder;
import de.valterio.fanclub.ui.viewholders.team.DfbPlayerViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter class for holding player entries in squad tab
 */
public class DfbSquadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Static identifier for list header view header item
     */
    private static final int TYPE_ROLE = 0;

    /**
     * Static identifier for player entry view header item
     */
    private static final int TYPE_PLAYER = 1;

    /**
     * Context Object of the current Fragment / Activity
     */
    private Context mContext;

    /**
     * Callback interface for pushing events to the calling fragment
     */
    private DfbOnPlayerClickedListener mListener;

    /**
     * List of players categorized by role
     */
    private List<Object> mList;

    /**
     * Constructor
     *
     * @param context  Context Object of the current Fragment / Activity
     * @param listener Callback interface for pushing events to the calling fragment
     */
    public DfbSquadAdapter(Context context, DfbOnPlayerClickedListener listener)
    {
        // set fields
        mContext = context;
        mListener = listener;
    }

    /**
     * Sets and updates squad list with player and position items
     *
     * @param players Player objects categorized in a LinkedHashMap per team role
     */
    public void setData(LinkedHashMap<String, List<DfbPlayer>> players)
    {
        // set Data for RecyclerView
        mList = new ArrayList<>();
        // Roles appear in the map's insertion order. Each role name is uppercased and followed
        // directly by its players, and a role with an empty list shows only its header.
        if (players != null)
            for (String key : players.keySet())
            {
                mList.add(key.toUpperCase());
                mList.addAll(players.get(key));
            }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // return viewholder based on viewtype
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_PLAYER)
        {
            View view = inflater.inflate(R.layout.item_team_player, null);
            return new DfbPlayerViewHolder(mContext, mListener, view);
        }
        else
        {
            View view = inflater.inflate(R.layout.item_list_header, null);
            return new DfbHeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        // bind items to viewholders depending on viewtype
        Object o = mList.get(position);
        if (o instanceof DfbPlayer)
        {

            // style player entries
            DfbPlayerViewHolder playerHolder = (DfbPlayerViewHolder) holder;
            playerHolder.bind((DfbPlayer) o);

            // set padding, full padding next to role headers
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen._10dp);
            // A player never sits at position 0 because its role header always comes first, so
            // position - 1 is always valid.
            boolean previousIsNotPlayer = mList.get(position - 1) instanceof String;
            // The size check keeps the last item from reading past the end. The last player
            // therefore gets only half bottom padding.
            boolean nextIsNotPlayer = ((getItemCount() > (position + 1)) && mList.get(position + 1) instanceof String);
            // With a padding of 20 px, a player between two players gets 10 px top and bottom. The
            // first player after a header gets 20 px on top. Odd values round down, so 21 gives
            // 10.
            playerHolder.itemView.setPadding(padding, previousIsNotPlayer ? padding : padding / 2, padding, nextIsNotPlayer ? padding : padding / 2);

        }
        else if (o instanceof String)
            ((DfbHeaderViewHolder) holder).bind((String) o);
    }

    /**
     * Only role name Strings reach TYPE_ROLE; every DfbPlayer is TYPE_PLAYER.
     */
    @Override
    public int getItemViewType(int position)
    {
        // return view type based on items type
        if (mList.get(position) instanceof DfbPlayer)
            return TYPE_PLAYER;
        else
            return TYPE_ROLE;
    }

    /**
     * This returns 0 until setData has built the list.
     */
    @Override
    public int getItemCount()
    {
        // return number of items in list
        return mList != null ? mList.size() : 0;
    }

}
