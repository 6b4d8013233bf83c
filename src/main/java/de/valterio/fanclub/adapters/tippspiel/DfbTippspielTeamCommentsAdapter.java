/*
 * Lists team comments in a ListView, one row per comment showing author, age and text. setObjects
 * swaps the list and notifies the view. getView inflates a row once, keeps its TextViews in a
 * CommentHolder tag, and rebinds them for the item at that position.
 */
package de.valterio.fanclub.adapters.tippspiel;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.tippspiel.DfbTippspielTeamCommentItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DfbTippspielTeamCommentsAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Null until setObjects is called, and getCount then returns 0.
	 */
	private ArrayList<DfbTippspielTeamCommentItem> comments = null;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DfbTippspielTeamCommentsAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Sets the comment objects
	 * 
	 * @param objects
	 */
	public void setObjects(ArrayList<DfbTippspielTeamCommentItem> objects) {
		this.comments = objects;
		this.notifyDataSetChanged();
	}
	
    @Override
    public int getCount() {
    	return comments != null ? comments.size() : 0;
    }

    @Override
    public DfbTippspielTeamCommentItem getItem(int position) {
    	return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;

		LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
			holder = new CommentHolder();
			// Inflated with no parent, so the row gets no layout parameters from the list.
			convertView = inflater.inflate(R.layout.item_tippspiel_team_comment, null);
			holder.user = (TextView) convertView.findViewById(R.id.user);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
        
        if (comments != null) {
        	DfbTippspielTeamCommentItem item = getItem(position);
        	
            // The date and time strings are joined with a space and parsed as day-month-year with
            // 24-hour time in the UK locale, so each item must deliver them in that shape.
            Date date = LaolaDateParser.getInstance().createDate(item.getDate()+" "+item.getTime(), "dd-MM-yyyy HH:mm", Locale.UK);
            
            holder.user.setText(item.getUsername());
        	// The timestamp is shown relative to the current time, for example "5 minutes ago",
        	// rather than as a calendar date.
        	holder.date.setText(DateUtils.getRelativeTimeSpanString(date.getTime()));
        	holder.text.setText(item.getMessage());
        }

        return convertView;
    }
	
	/**
	 * Holder pattern
	 */
	class CommentHolder {
		private TextView user = null;
		private TextView date = null;
		private TextView text = null;
	}
}
