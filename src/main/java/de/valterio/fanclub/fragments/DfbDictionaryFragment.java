/*
 * Shows a searchable two-language dictionary grouped into expandable categories. onCreateView
 * builds the RecyclerView with an expandable item manager wrapping DfbDictionaryAdapter and
 * restores the saved expansion state. onViewCreated sets the language labels and calls refresh,
 * and parsingFinished fills the adapter from the shared parsed dictionary. Typing filters that
 * shared list by word prefix in the source language and expands every group. Tapping the language
 * bar swaps source and target and reruns the current query; tapping a word fires a tracking pixel
 * and opens a detail dialog.
 */
package de.valterio.fanclub.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.dictionary.DfbDictionaryAdapter;
import de.valterio.fanclub.consts.DfbConsts;
import de.valterio.fanclub.fragments.base.DfbBaseFragment;
import de.valterio.fanclub.listeners.dictionary.DfbDictionaryCallback;
import de.valterio.fanclub.models.dictionary.DfbDictionaryCategory;
import de.valterio.fanclub.models.dictionary.DfbDictionaryWord;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.ui.dialogs.DfbDictionaryDialog;
import de.valterio.fanclub.utils.DfbTrackingHelper;

import java.util.ArrayList;
import java.util.List;

public class DfbDictionaryFragment extends DfbBaseFragment implements DfbDictionaryCallback,
        SearchView.OnQueryTextListener, RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener {

    /**
     * The source language drives filtering and the adapter's display. The target appears in the
     * second label and is passed to the word dialog. The pair starts as GER to FRA in onCreate.
     */
    private DfbConsts.LANGUAGE mLanguageFrom;
    private DfbConsts.LANGUAGE mLanguageTo;

    private View mLanguageContainer;
    private TextView mLanguageFromText;
    private TextView mLanguageToText;
    private SearchView mSearchView;
    private RecyclerView mRecyclerView;

    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    private RecyclerView.Adapter mWrappedAdapter;
    private DfbDictionaryAdapter mDataAdapter;

    private LinearLayoutManager mLayoutManager;
    /**
     * Bundle key under which the expandable manager's expand and collapse state is saved in
     * onSaveInstanceState and read back in onCreateView.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mLanguageFrom = DfbConsts.LANGUAGE.GER;
        mLanguageTo = DfbConsts.LANGUAGE.FRA;
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fan_logo, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The base fragment's view is the parent that the dictionary layout is attached into; with
        // attachToRoot true the reassigned view is still that parent.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_dictionary, (ViewGroup) view, true);
        mLanguageContainer = view.findViewById(R.id.language);
        mLanguageFromText = view.findViewById(R.id.language1);
        mLanguageToText = view.findViewById(R.id.language2);
        mSearchView = view.findViewById(R.id.searchView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getContext());

        mSearchView.setOnQueryTextListener(this);

        // A null bundle, as on a first start, gives the manager its default state; otherwise the
        // groups expanded before a recreation come back expanded.
        Parcelable eimSavedState = (savedInstanceState != null) ?
                savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        mRecyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        mRecyclerViewExpandableItemManager.setOnGroupCollapseListener(this);

        mDataAdapter = new DfbDictionaryAdapter(getActivityContext(), this);

        // The RecyclerView is given the wrapper the manager creates around mDataAdapter, not the
        // adapter itself, so list positions are mapped to group and child positions by the
        // manager.
        mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(mDataAdapter);
        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // With change animations off, rebinding items after setData redraws them in place without
        // the change animation.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Swaps source and target, so DE to FR becomes FR to DE. A non-empty query is filtered
        // again because matching depends on the source language.
        mLanguageContainer.setOnClickListener(v -> {

            DfbConsts.LANGUAGE lang = mLanguageFrom;
            mLanguageFrom = mLanguageTo;
            mLanguageTo = lang;
            setLanguage();

            CharSequence query = mSearchView.getQuery();
            if (query != null && query.length() > 0) {
                onQueryTextChange(query.toString());
            }
        });

        // The labels and the adapter language are set before refresh, so the first data shown uses
        // the initial source language.
        setLanguage();
        refresh();
    }

    private void setLanguage() {

        mLanguageFromText.setText(getLanguageKey(mLanguageFrom));
        mLanguageToText.setText(getLanguageKey(mLanguageTo));
        // Only the source language reaches the adapter; the target is used here just for the
        // second label.
        mDataAdapter.setLanguage(mLanguageFrom);
    }

    private String getLanguageKey(DfbConsts.LANGUAGE language) {

        // Maps the enum to the two-letter label text: GER to DE, ENG to EN, FRA to FR.
        String key = "";

        switch (language) {

            case GER:
                key = "DE";
                break;

            case ENG:
                key = "EN";
                break;

            case FRA:
                key = "FR";
                break;
        }

        return key;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The manager is null once onDestroyView has run, so a save after the view is gone stores
        // no expansion state.
        if (mRecyclerViewExpandableItemManager != null) {
            outState.putParcelable(
                    SAVED_STATE_EXPANDABLE_ITEM_MANAGER,
                    mRecyclerViewExpandableItemManager.getSavedState());
        }
    }

    @Override
    public void onDestroyView() {

        // Tear-down releases the manager, detaches the animator and adapter from the RecyclerView,
        // then releases the wrapper chain, and nulls each field so this fragment holds no
        // destroyed views.
        if (mRecyclerViewExpandableItemManager != null) {
            mRecyclerViewExpandableItemManager.release();
            mRecyclerViewExpandableItemManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mLayoutManager = null;

        super.onDestroyView();
    }

    @Override
    public void parsingFinished(String dataKey, int pid) {

        // Loads the full dictionary whatever text is in the search view.
        hideProgress();

        List<DfbDictionaryCategory> data = DfbParsingObjectData.getInstance().getDictionary();
        mDataAdapter.setData(data, mLanguageFrom);
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Only expansions with fromUser true scroll the list; programmatic expansions leave the
        // scroll position unchanged.
        if (fromUser){
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) { }

    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        // The 40dp dimension is passed as the child item height, which scrollToGroup uses to work
        // out how far to scroll for the expanded group.
        int childItemHeight = getActivity()
                .getResources()
                .getDimensionPixelSize(R.dimen._40dp);

        mRecyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, 0, 0);
    }

    @Override
    public void onWordClick(DfbDictionaryWord word) {

        // The tracking path joins mRootPixel, the category and the German word, with slashes
        // replaced by dashes so they do not add path segments. For example, category "A/B" and
        // word "C" give root + "/A-B/C". The German form is used whatever the source language is.
        String url = mRootPixel + "/" + word.getCategory().replaceAll("/", "-") + "/" + word.getGerman().replaceAll("/", "-");

        DfbTrackingHelper.getInstance(getActivityContext()).firePixel(url);

        // Focus leaves the search field before the dialog is shown.
        mSearchView.clearFocus();

        new DfbDictionaryDialog(getActivityContext(), word, mLanguageFrom, mLanguageTo).show();
    }

    /**
     * Filtering already happens on every change, so submit adds nothing and returns false to keep
     * the SearchView's default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String s) { return false; }

    @Override
    public boolean onQueryTextChange(String s) {

        // Filtering always starts from the shared parsed list and not from the adapter's current
        // data, so deleting characters widens the results again.
        List<DfbDictionaryCategory> originalData = DfbParsingObjectData.getInstance().getDictionary();
        List<DfbDictionaryCategory> filteredData;

        // A null list, a null query or an empty query shows the unfiltered data. Otherwise each
        // category keeps only its matching words, and categories with no match are dropped; e.g.
        // "tor" in German keeps "Torwart" and drops a category holding only "Elfmeter".
        if (originalData != null && s != null && !s.isEmpty()) {

                filteredData = new ArrayList<>();

                for (DfbDictionaryCategory category : originalData) {

                    List<DfbDictionaryWord> words = category.getWords();
                    List<DfbDictionaryWord> filteredWords = new ArrayList<>();

                    if (words != null) {
                        for (DfbDictionaryWord word : words) {

                            if (isSearchedWord(word, s)) {
                                filteredWords.add(word);
                            }
                        }
                    }

                    if (!filteredWords.isEmpty()) {
                        // The filtered words are set on category.copy(), not on the category
                        // object taken from the shared list.
                        DfbDictionaryCategory cat = category.copy();
                        cat.setWords(filteredWords);
                        filteredData.add(cat);
                    }
                }

                mDataAdapter.setData(filteredData, mLanguageFrom);

        } else {
            mDataAdapter.setData(originalData, mLanguageFrom);
        }

        // Runs after every change, including when the full list is restored, so matches are
        // visible without tapping a group.
        mRecyclerViewExpandableItemManager.expandAll();

        return false;
    }

    private boolean isSearchedWord(DfbDictionaryWord word, String query) {

        // Case-insensitive prefix match on the source-language form: "tor" matches "Torwart" but
        // not "Elfmetertor".
        return getWordInCurrentLanguage(word).toLowerCase().startsWith(query.toLowerCase());
    }

    private String getWordInCurrentLanguage(DfbDictionaryWord word) {

        String exactWord = "";

        switch (mLanguageFrom) {

            case GER:
                exactWord = word.getGerman();
                break;

            case ENG:
                exactWord = word.getEnglish();
                break;

            case FRA:
                exactWord = word.getFrench();
                break;
        }

        return exactWord;
    }
}
