/*
 * Swipe-refresh fragment hosting a RecyclerView: it inflates a layout into the base view, finds
 * the list and gives it a layout manager. Subclasses can change the list through the layout
 * resource, grid count or manager factory hooks.
 */
package de.valterio.fanclub.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.laola1.lib.ui.LaolaRecyclerView;

import de.valterio.fanclub.R;

public abstract class DfbRecyclerViewSwipeRefreshFragment extends DfbBaseSwipeRefreshFragment {

    private LaolaRecyclerView recyclerView;

    protected String mRootPixel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRootPixel = getArguments().getString("rootPixel", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The cast requires the base class to return a ViewGroup.
        ViewGroup g = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // With attachToRoot true, inflate returns the root, so the lookup below searches the whole
        // base view; any layout from getLayoutRes must contain a view with id recyclerView.
        View view = inflater.inflate(getLayoutRes(), g, true);
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = generateLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        return g;
    }

    public LaolaRecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Works only after onCreateView has assigned the list.
        recyclerView.setAdapter(adapter);
    }

    protected RecyclerView.LayoutManager generateLayoutManager() {
        return new GridLayoutManager(getActivityContext(), getLayoutGridCount());
    }

    protected int getLayoutGridCount() {
        // One span, so the default grid lays items out as a single-column list.
        return 1;
    }

    protected int getLayoutRes() {
        return R.layout.layout_recyclerview;
    }
}
