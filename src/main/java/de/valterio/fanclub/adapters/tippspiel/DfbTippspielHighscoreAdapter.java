/*
 * Feeds a ListView with highscore rows. setObjects swaps in the list and calls
 * notifyDataSetChanged, after which the list asks getCount for the size and getView for each
 * visible row. getView inflates a row once, caches its child views in a HighscoreHolder stored as
 * the view's tag, and on reuse only rebinds the texts and the trend arrow for that position. The
 * adapter reads from whatever list was last passed in.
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
import de.valterio.fanclub.models.tippspiel.DfbTippspielHighscoreItem;

import java.util.ArrayList;

/** 
 * Custom adapter for the tippspiel highscore
 *
 */
public class DfbTippspielHighscoreAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Null until setObjects is called, and getCount then reports zero, so the list never asks for
	 * rows.
	 */
	private ArrayList<DfbTippspielHighscoreItem> items = null;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DfbTippspielHighscoreAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Sets the highscore objects
	 * 
	 * @param objects
	 */
	public void setObjects(ArrayList<DfbTippspielHighscoreItem> objects) {
		this.items = objects;
		this.notifyDataSetChanged();
	}
	
    @Override
    public int getCount() {
    	return items != null ? items.size() : 0;
    }

    @Override
    public DfbTippspielHighscoreItem getItem(int position) {
    	return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		HighscoreHolder holder = null;

		LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
			holder = new HighscoreHolder();
			// Inflating against parent without attaching lets the row take layout parameters
			// suited to the list, while the list adds the view itself.
			convertView = inflater.inflate(R.layout.item_tippspiel_highscore, parent, false);
			holder.position = (TextView) convertView.findViewById(R.id.rang);
			holder.oldPosition = (TextView) convertView.findViewById(R.id.extra);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.user = (TextView) convertView.findViewById(R.id.user);
			holder.team = (TextView) convertView.findViewById(R.id.team);
			holder.points = (TextView) convertView.findViewById(R.id.points);
			// The holder travels as the view's tag, so a recycled row skips the findViewById
			// lookups and takes the else branch.
			convertView.setTag(holder);
		} else {
			holder = (HighscoreHolder) convertView.getTag();
		}
        
        if (items != null) {
        	DfbTippspielHighscoreItem item = getItem(position);
        	
        	holder.position.setText(item.getPosition() + ".");
        	// The previous rank is shown in brackets, e.g. old position 7 becomes "(7.)".
        	holder.oldPosition.setText("(" + item.getOldPosition() + ".)");
        	holder.user.setText(item.getUsername());
        	String teamname = item.getTeamname();
        	if (teamname == null) {
        		holder.team.setText("-");
        	} else {
        		holder.team.setText(teamname);
        	}
        	holder.points.setText(String.valueOf(item.getPoints()));
        	
        	// set arrow image
        	if (item.getPosition() == item.getOldPosition()) {
        		holder.arrow.setImageResource(R.drawable.tippspiel_arrow3);
        	} else if (item.getPosition() > item.getOldPosition()) {
        		// A larger number means a lower rank. A drop of more than five places gets arrow5,
        		// otherwise arrow4: old 10 and new 16 gives 11 > 10 and arrow5, while new 15 gives
        		// 10 > 10, which is false, and arrow4.
        		if (item.getPosition()-5 > item.getOldPosition()) {
        			holder.arrow.setImageResource(R.drawable.tippspiel_arrow5);
        		} else {
        			holder.arrow.setImageResource(R.drawable.tippspiel_arrow4);
        		}
        	} else if (item.getPosition() < item.getOldPosition()) {
        		// A smaller number means a climb. A climb of more than five places gets arrow1,
        		// otherwise arrow2: old 12 and new 6 gives 11 < 12 and arrow1.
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
		private TextView user = null;
		private TextView team = null;
		private TextView points = null;
	}
}
