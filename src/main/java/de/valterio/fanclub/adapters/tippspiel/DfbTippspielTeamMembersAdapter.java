/*
 * Lists the members of a team with their rank in the team, name and points, and marks the
 * logged-in user's name in a highlight colour. setObjects replaces the list and notifies the view.
 * getView creates a row once and keeps its views, together with the name's original text colours,
 * in a MemberHolder tag. On every bind it either applies the highlight or restores those colours.
 */
package de.valterio.fanclub.adapters.tippspiel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbTippspielActivity;
import de.valterio.fanclub.models.tippspiel.DfbTippspielTeamMemberItem;

import java.util.ArrayList;

public class DfbTippspielTeamMembersAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Null until setObjects is called, and getCount then reports 0.
	 */
	private ArrayList<DfbTippspielTeamMemberItem> members = null;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DfbTippspielTeamMembersAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Sets the objects
	 * 
	 * @param objects
	 */
	public void setObjects(ArrayList<DfbTippspielTeamMemberItem> objects) {
		this.members = objects;
		this.notifyDataSetChanged();
	}
	
    @Override
    public int getCount() {
    	return members != null ? members.size() : 0;
    }

    @Override
    public DfbTippspielTeamMemberItem getItem(int position) {
    	return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		MemberHolder holder = null;

		LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
			holder = new MemberHolder();
			convertView = inflater.inflate(R.layout.item_tippspiel_team_member, null);
			holder.rang = (TextView) convertView.findViewById(R.id.rang);
			holder.name = (TextView) convertView.findViewById(R.id.user);
			holder.points = (TextView) convertView.findViewById(R.id.points);
			// Captured right after inflation, before any highlight, so it holds the layout's own
			// colours for restoring a recycled row.
			holder.defaultNameColor = holder.name.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (MemberHolder) convertView.getTag();
		}
        
        if (members != null) {
        	final DfbTippspielTeamMemberItem item = getItem(position);
        	
        	holder.rang.setText(String.valueOf(item.getRankInTeam()));
        	holder.name.setText(item.getUsername());

			// highlight the logged-in user, reset recycled rows otherwise
			DfbTippspielActivity activity = (DfbTippspielActivity) context;
			// The constructor's context must be a DfbTippspielActivity, since the cast fails for
			// any other context; the username is read from it on every bind.
			String username = activity.getUsername();
			// The match is exact and case-sensitive.
			if (item.getUsername().equals(username)) {
				// The highlight stays on this view until a later bind for a different user takes
				// the else branch and resets it.
				holder.name.setTextColor(context.getResources().getColor(R.color.coca_cola_red));
			} else if (holder.defaultNameColor != null) {
				holder.name.setTextColor(holder.defaultNameColor);
			}

        	holder.points.setText(String.valueOf(item.getPoints()));
        }

        return convertView;
    }
	
	/**
	 * Holder pattern
	 */
	class MemberHolder {
		private TextView rang = null;
		private TextView name = null;
		private TextView points = null;
		private ColorStateList defaultNameColor = null;
	}
}
