/*
 * Drives a menu ListView in which one entry is highlighted. setMenuItems supplies the entries and
 * setSelected stores the highlighted index, and both call notifyDataSetChanged so every visible
 * row is rebound by getView. Rows are inflated once and their views are kept in a MenuHolder tag.
 */
package de.valterio.fanclub.adapters.tippspiel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.tippspiel.DfbTippspielMenu;

import java.util.ArrayList;

/** 
 * Custom adapter for the tippspiel menu
 *
 */
public class DfbTippspielMenuAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<DfbTippspielMenu> menuItems = null;
	/**
	 * Starts at 0, so the first entry is highlighted until setSelected is called; an index outside
	 * the list highlights no row.
	 */
	private int mSelected = 0;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DfbTippspielMenuAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Sets menu items
	 * 
	 * @param items
	 */
	public void setMenuItems(ArrayList<DfbTippspielMenu> items) {
		this.menuItems = items;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Sets the selected menu item
	 * 
	 * @param selected
	 */
	public void setSelected(int selected) {
		mSelected = selected;
		this.notifyDataSetChanged();
	}
	
    @Override
    public int getCount() {
    	return menuItems != null ? menuItems.size() : 0;
    }

    @Override
    public DfbTippspielMenu getItem(int position) {
    	return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		MenuHolder holder = null;

		LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
			holder = new MenuHolder();
			convertView = inflater.inflate(R.layout.item_menu, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.image);
			holder.text = (TextView) convertView.findViewById(R.id.label);
			holder.indicator = convertView.findViewById(R.id.indicator);
			// The indicator colour is set only once, when the row is created, because later binds
			// only toggle its visibility.
			holder.indicator.setBackgroundResource(R.color.red);
			convertView.setTag(holder);
        } else {
			holder = (MenuHolder) convertView.getTag();
		}
        
        if (menuItems != null) {
        	DfbTippspielMenu item = menuItems.get(position);
            
        	Drawable actionIcon = this.context.getResources().getDrawable(item.getDrawableResId());
    		holder.icon.setImageDrawable(actionIcon);
    		holder.text.setText(item.getText().toUpperCase());
        	
    		// highlight selected
    		boolean selected = (position == mSelected);
    		// Both branches set icon tint, text colour and indicator visibility, so a recycled row
    		// that was selected before is fully reset. For example, with mSelected at 2, row 2
    		// gets white and a visible indicator, while rows 0 and 1 get the middle grey and no
    		// indicator.
    		int color = selected ? Color.WHITE : ActivityCompat.getColor(context, R.color.dfb_middle_gray);
    		// SRC_ATOP tints only the icon's opaque pixels, so its shape is kept.
    		holder.icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    		holder.text.setTextColor(color);
			holder.indicator.setVisibility(selected ? View.VISIBLE: View.GONE);
        }

        return convertView;
    }
	
	/**
	 * Holder pattern
	 */
	private class MenuHolder {
		private ImageView icon = null;
		private TextView text = null;
		private View indicator = null;
	}
}
