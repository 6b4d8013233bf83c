/*
 * Feeds an expandable two-level list in which each dictionary category is a group row and each of
 * its words is a child row, shown in the current language. Nothing appears until setData is
 * called, because the group count is zero while no data is set. Row ids are computed from
 * positions so that stable ids hold. setLanguage switches the language later without replacing the
 * data, and every row is then rebound.
 */
package de.valterio.fanclub.adapters.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbConsts;
import de.valterio.fanclub.listeners.dictionary.DfbDictionaryCallback;
import de.valterio.fanclub.models.dictionary.DfbDictionaryCategory;
import de.valterio.fanclub.models.dictionary.DfbDictionaryWord;
import de.valterio.fanclub.ui.viewholders.dictionary.DfbDictionaryCategoryViewHolder;
import de.valterio.fanclub.ui.viewholders.dictionary.DfbDictionaryWordViewHolder;

import java.util.List;

public class DfbDictionaryAdapter extends AbstractExpandableItemAdapter<DfbDictionaryCategoryViewHolder, DfbDictionaryWordViewHolder> {

  /**
   * Categories in display order: group positions index this list directly, and child positions
   * index each category's word list.
   */
  private List<DfbDictionaryCategory> mDictionary;
  private DfbConsts.LANGUAGE mLanguage;
  private Context mContext;
  private DfbDictionaryCallback mCallback;

  public DfbDictionaryAdapter(Context context, DfbDictionaryCallback callback) {
    mContext = context;
    mCallback = callback;
    // Stable ids require getGroupId and getChildId below to return distinct values derived from
    // positions.
    setHasStableIds(true);
  }

  public void setData(List<DfbDictionaryCategory> dictionary, DfbConsts.LANGUAGE language) {
    mDictionary = dictionary;
    mLanguage = language;

    notifyDataSetChanged();
  }

  public void setLanguage(DfbConsts.LANGUAGE language) {
    mLanguage = language;

    notifyDataSetChanged();
  }

  private DfbDictionaryWord getWord(int groupPosition, int withPosition) {
    return mDictionary.get(groupPosition).getWords().get(withPosition);
  }

  @Override
  public int getGroupCount() {
    return (mDictionary != null) ? mDictionary.size() : 0;
  }

  @Override
  public int getChildCount(int groupPosition) {
    List<DfbDictionaryWord> words = mDictionary.get(groupPosition).getWords();
    return (words != null) ? words.size() : 0;
  }

  @Override
  public long getGroupId(int groupPosition) {
    // Group ids step by 10000, so group 0 gets 10000 and group 2 gets 30000.
    return ((long)(groupPosition + 1)) * 10000L;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Child ids sit just above their group's id: group 1, child 4 gives 20000 + 5 = 20005. They
    // stay below the next group's id only while a category has at most 9999 words.
    return childPosition + 1 + getGroupId(groupPosition);
  }

  @Override
  public DfbDictionaryCategoryViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_dictionary_category, parent, false);
    return new DfbDictionaryCategoryViewHolder(view);
  }

  @Override
  public DfbDictionaryWordViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_dictionary_word, parent, false);
    return new DfbDictionaryWordViewHolder(view, mCallback);
  }

  @Override
  public void onBindGroupViewHolder(DfbDictionaryCategoryViewHolder holder, int groupPosition, int viewType) {
    // Tells the holder whether this category is the final group in the list.
    int last = mDictionary.size() - 1;
    holder.bind(mLanguage, mDictionary.get(groupPosition), last == groupPosition);
    holder.itemView.setClickable(true);
  }

  @Override
  public void onBindChildViewHolder(DfbDictionaryWordViewHolder holder, int groupPosition, int childPosition, int viewType) {
    int wordsLast = mDictionary.get(groupPosition).getWords().size() - 1;
    int categoryLast = mDictionary.size() - 1;

    // Passes two flags: whether the word belongs to the last category, and whether it is the last
    // word in its category.
    holder.bind(mLanguage, getWord(groupPosition, childPosition), categoryLast == groupPosition, wordsLast == childPosition);
    holder.itemView.setClickable(true);

  }

  @Override
  public boolean onCheckCanExpandOrCollapseGroup(DfbDictionaryCategoryViewHolder holder, int groupPosition, int x, int y, boolean expand) {
    List<DfbDictionaryWord> words = mDictionary.get(groupPosition).getWords();
    // Only categories with at least one word can be expanded or collapsed. The touch coordinates
    // are not used.
    return (words != null && words.size() > 0);
  }

}
