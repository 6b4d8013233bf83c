/*
 * Supplies the pages of a swipeable teaser pager. It builds a fresh page view from each position's
 * page model and removes that view when the pager discards the page. Each page's view also serves
 * as its key object.
 */
package de.valterio.fanclub.adapters.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import de.valterio.fanclub.listeners.home.DfbHomeTeaserListener;
import de.valterio.fanclub.models.home.DfbHomeTeaserPage;
import de.valterio.fanclub.ui.viewholders.home.DfbHomeTeaserPageViewHolder;

import java.util.List;

public class DfbHomeTeaserAdapter extends PagerAdapter {

  private List<DfbHomeTeaserPage> pages;
  private Context context;
  private DfbHomeTeaserListener listener;

  public DfbHomeTeaserAdapter(Context context, DfbHomeTeaserListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void setData(List<DfbHomeTeaserPage> pages) {
    this.pages = pages;
    notifyDataSetChanged();
  }

  @Override
  public Object instantiateItem(ViewGroup collection, int position) {
    DfbHomeTeaserPageViewHolder viewHolder = new DfbHomeTeaserPageViewHolder(context, listener);
    viewHolder.bind(pages.get(position));
    // The view is added to the pager and also returned as the page key, which isViewFromObject
    // compares by identity.
    collection.addView(viewHolder.itemView);
    return viewHolder.itemView;
  }

  @Override
  public void destroyItem(ViewGroup collection, int position, Object view) {
    collection.removeView((View) view);
  }

  @Override
  public int getCount() {
    return (pages != null) ? pages.size() : 0;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public int getItemPosition(Object object) {
    // Reporting every page as gone makes the pager destroy and rebuild all pages after setData, so
    // new data always shows.
    return POSITION_NONE;
  }
}
