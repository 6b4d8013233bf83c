// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import at.laola1.lib.LaolaApp;
import at.laola1.lib.config.model.LaolaContentPage;
import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.model.LaolaContentParsingRequest;
import at.laola1.lib.config.model.LaolaPageLayout;
import at.laola1.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;

import java.util.List;
import java.util.Map;

/** onCreateView returns a FrameLayout holding the progress circle, for subclasses to inflate into. Nothing is parsed until refresh() or a parse call. */
public abstract class LaolaBaseFragment extends Fragment implements ILaolaParsingFinishedListener {
    private LaolaContentPage mContentPage;
    private String mName, mPixelCategory;
    private Context mActivityContext;
    private ProgressBar mProgress;

    public void setContentPage(LaolaContentPage page) {
        mContentPage = page;
        mName = page.getName();
        mPixelCategory = page.getPixelCategory();
    }

    public LaolaContentPage getContentPage() { return mContentPage; }

    public String getName() { return mName; }

    public void setName(String name) { mName = name; }

    public String getPixelCategory() { return mPixelCategory; }

    public LaolaPageLayout getPageLayout() { return mContentPage != null ? mContentPage.getPageLayout() : null; }

    public Context getActivityContext() { return getActivity() != null ? getActivity() : mActivityContext; }

    protected int getProgressCircleColor() { return Color.GRAY; }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivityContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(inflater.getContext());
        mProgress.setIndeterminateTintList(ColorStateList.valueOf(getProgressCircleColor()));
        mProgress.setVisibility(View.GONE);
        root.addView(mProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    public void showProgress() {
        if (mProgress == null) return;
        mProgress.bringToFront();
        mProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() { if (mProgress != null) mProgress.setVisibility(View.GONE); }

    public List<LaolaContentParsingRequest> getContentParsingRequests() { return mContentPage != null ? mContentPage.getParsingRequests() : null; }

    public LaolaContentParsingRequest getContentParsingRequestByParsingOrder(int order) {
        for (int i = 0; getContentParsingRequests() != null && i < getContentParsingRequests().size(); i++) {
            if (getContentParsingRequests().get(i).getParsingOrder() == order) return getContentParsingRequests().get(i);
        }
        return null;
    }

    /** Parses the page's requests (those with loadOnRefresh). */
    public void refresh() { parseContentParsingRequests(); }

    void parseContentParsingRequests() {
        for (int i = 0; getContentParsingRequests() != null && i < getContentParsingRequests().size(); i++) {
            if (getContentParsingRequests().get(i).isLoadOnRefresh()) parseSingleParsingRequest(getContentParsingRequests().get(i));
        }
    }

    public void parseSingleParsingRequest(LaolaContentParsingRequest request) { parseSingleParsingRequest(request, null); }

    public void parseSingleParsingRequest(LaolaContentParsingRequest request, Map<String, String> params) {
        if (request == null) return;
        showProgress();
        LaolaApp.getInstance().getParsingPreprocessor().parseSingleContentParsingRequest(request, params, this);
    }

    public void parseSingleParsingInfo(LaolaContentParsingInfo info, Map<String, String> params) {
        showProgress();
        LaolaApp.getInstance().getParsingPreprocessor().parseSingleContentParsingInfo(info, params, this);
    }

    @Override
    public void parsingStarted(String url, int order) {}

    @Override
    public void parsingFinished(String url, int order) { hideProgress(); }

    @Override
    public void parsingError(Exception e, String url, int order) { hideProgress(); }
}
