// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class LaolaRecyclerView extends RecyclerView {
    private boolean mScrollingEnabled = true;

    public LaolaRecyclerView(Context context) { super(context); }

    public LaolaRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public LaolaRecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void enableScrolling() { mScrollingEnabled = true; }

    public void disableScrolling() { mScrollingEnabled = false; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) { return mScrollingEnabled && super.onInterceptTouchEvent(e); }

    @Override
    public boolean onTouchEvent(MotionEvent e) { return mScrollingEnabled && super.onTouchEvent(e); }
}
