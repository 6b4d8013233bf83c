/*
 * Feeds a ListView with team highscore rows. These rows are built like user highscore rows but
 * show an admin name. setObjects replaces the list and notifies the view. getView creates a row
 * once and caches its views in a HighscoreHolder tag. It then binds rank, previous rank, admin,
 * team, points and a trend arrow chosen from the change in rank.
 */
package de.valterio.fanclub.adapters.tippspiel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.tippspiel.DfbTippspielTeamHighscoreItem;

import java.util.ArrayList;
import java.util.Objects;

public class DfbTippspielTeamHighscoreAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Null until setObjects is called, and getCount then reports no rows.
	 */
	private ArrayList<DfbTippspielTeamHighscoreItem> items = null;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DfbTippspielTeamHighscoreAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Sets the team highscore objects
	 * 
	 * @param objects
	 */
	public void setObjects(ArrayList<DfbTippspielTeamHighscoreItem> objects) {
		this.items = objects;
		this.notifyDataSetChanged();
	}
	
    @Override
    public int getCount() {
    	return items != null ? items.size() : 0;
    }

    @Override
    public DfbTippspielTeamHighscoreItem getItem(int position) {
    	return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets the same constant id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		HighscoreHolder holder = null;

		LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
			holder = new HighscoreHolder();
			convertView = inflater.inflate(R.layout.item_tippspiel_team_highscore, parent, false);
			holder.position = (TextView) convertView.findViewById(R.id.rang);
			holder.oldPosition = (TextView) convertView.findViewById(R.id.extra);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.admin = (TextView) convertView.findViewById(R.id.admin);
			holder.team = (TextView) convertView.findViewById(R.id.team);
			holder.points = (TextView) convertView.findViewById(R.id.points);
			convertView.setTag(holder);
		} else {
			// A reused row brings its holder along, so only the binding below runs.
			holder = (HighscoreHolder) convertView.getTag();
		}
        
        if (items != null) {
        	final DfbTippspielTeamHighscoreItem item = getItem(position);
        	
        	holder.position.setText(item.getPosition() + ".");
        	// For example, a previous position of 4 is shown as "(4.)".
        	holder.oldPosition.setText("(" + item.getOldPosition() + ".)");
        	holder.admin.setText(item.getAdminname());
        	String teamname = item.getTeamname();
        	if (teamname == null) {
        		// A missing team name is shown as a dash.
        		holder.team.setText("-");
        	} else {
        		holder.team.setText(teamname);
        	}
        	holder.points.setText(String.valueOf(item.getPoints()));
        	
        	// set arrow image
        	if (Objects.equals(item.getPosition(), item.getOldPosition())) {
        		// Equal positions select arrow3; Objects.equals compares with equals, so boxed
        		// positions match by value.
        		holder.arrow.setImageResource(R.drawable.tippspiel_arrow3);
        	} else if (item.getPosition() > item.getOldPosition()) {
        		// A higher position number means the team fell. A fall of more than five places
        		// gives arrow5, otherwise arrow4: old 2 and new 8 gives 3 > 2 and arrow5, while
        		// new 7 gives 2 > 2, which is false, and arrow4.
        		if (item.getPosition()-5 > item.getOldPosition()) {
        			holder.arrow.setImageResource(R.drawable.tippspiel_arrow5);
        		} else {
        			holder.arrow.setImageResource(R.drawable.tippspiel_arrow4);
        		}
        	} else if (item.getPosition() < item.getOldPosition()) {
        		// A lower position number means the team climbed. A climb of more than five places
        		// gives arrow1, otherwise arrow2: old 9 and new 2 gives 7 < 9 and arrow1, while
        		// old 3 and new 1 gives 6 < 3, which is false, and arrow2.
        		if (item.getPosition()+5 < item.getOldPosition()) {
        			holder.arrow.setImageResource(R.drawable.tippspiel_arrow1);
        		} else {
        			holder.arrow.setImageResource(R.drawable.tippspiel_arrow2);
        		}
        	}
        }

        return convertView;
    }
	
	/**
	 * Holder pattern
	 */
	private class HighscoreHolder {
		private TextView position = null;
		private TextView oldPosition = null;
		private ImageView arrow = null;
		private TextView admin = null;
		private TextView team = null;
		private TextView points = null;
	}
}
