package de.valterio.fanclub.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.laola1.lib.LaolaApp;
import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.DfbSimpleAnimatorListener;
import de.valterio.fanclub.listeners.DfbSimpleOnPageChangeListener;
import de.valterio.fanclub.models.media.DfbDiashowPicture;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbYumUrlBuilder;

import java.util.List;

public class DfbDiashowPagerActivity extends AppCompatActivity implements ILaolaParsingFinishedListener
{
	protected ViewPager mViewPager;
	private TextView mDiashowTitle;
	private TextView mPictureTitle;
	private TextView mDiashowProgress;
	private TextView mCopyright;
	private ProgressBar mProgressBar;
	private View mInfoContainer;

	// parsing
	private DFBTeamGalleryPagerAdapter mAdapter;
	private List<DfbDiashowPicture> mPictures;

	// automatic hide infos
	private Handler mHandler;
	/**
	 * Set to false while the overlay fades in after a page change. It is set back to true only
	 * when the fade-in ends, so a hide cannot run during the fade.
	 */
	private boolean mRunning = true; // this needs to be because the infobar is not only closed automatical but also when the user swipes for the next picture in this period
	/**
	 * Set when a fade starts, not when it ends; the tap listener uses it to decide between hiding
	 * and showing.
	 */
	private boolean mInfoContainerShown = true;
	private Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			if (mRunning) {
				hideInfoContainer();
			}
		}
	};

	@Override
	public void onCreate(final Bundle aSavedInstanceState)
	{
		// Window features must be requested before the content view is set, so these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.activity_gallery_pager);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mDiashowTitle = (TextView) findViewById(R.id.diashowTitle);
		mPictureTitle = (TextView) findViewById(R.id.pictureTitle);
        mDiashowProgress = (TextView) findViewById(R.id.diashowProgress);
        mCopyright = (TextView) findViewById(R.id.copyright);
        mProgressBar = (ProgressBar) findViewById(R.id.progressCircle);
		mProgressBar.getIndeterminateDrawable().setColorFilter(ActivityCompat.getColor(this, R.color.dfb_gold), PorterDuff.Mode.SRC_ATOP);
		mInfoContainer = findViewById(R.id.infoContainer);

		// add adapter for ViewPager
		mPictures = DfbParsingObjectData.getInstance().getGalleryPictures();
		mAdapter = new DFBTeamGalleryPagerAdapter(this, mPictures);

        mViewPager.addOnPageChangeListener(new DfbSimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// show infos if user click to the next picture
				super.onPageSelected(position);

				// pause handler so the runnable to close infobar is not executed
				mHandler.removeCallbacks(mHideRunnable);

				// show infos if closed and start new time
				mRunning = false;
				showInfoContainer();

				// update current picture infos
				updateCurrentPictureElements(position);
			}
		});
        mViewPager.setAdapter(mAdapter);

		// handle single tap click on picture
		final GestureDetector tapGestureDetector = new GestureDetector(this, new DfbTapGestureListener());
		// Returning false lets the pager still handle swipes; the detector only watches for single
		// taps.
		mViewPager.setOnTouchListener((v, event) -> {
			tapGestureDetector.onTouchEvent(event);
			return false;
		});

		mHandler = new Handler();

		// close infos on initial start after 2.5 seconds
		mHandler.postDelayed(mHideRunnable, 2500);

		final Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			String title = extras.getString("title", "");
			mDiashowTitle.setText(title);
			// An empty default skips parsing in parseContent.
			String url = extras.getString("url", "");

			parseContent(url);
		}
	}

	protected void parseContent(String url) {
		// url must be non-null; onCreate always passes at least "".
		if (!url.isEmpty()) {
			LaolaContentParsingInfo aConfig = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey("diashowPictures");

			if (aConfig != null) {
				// set dynamic url which we received earlier from the intent
				url = DfbYumUrlBuilder.getUrlWithSecurityParams(url);
				aConfig.setUrl(url);
				showProgress();
				LaolaApp aApp = (LaolaApp) getApplicationContext();
				// Results arrive through parsingFinished. parsingStarted does nothing here and
				// parsingError hides the progress.
				aApp.getParsingPreprocessor().parseSingleContentParsingInfo(aConfig, null, this);
			}
		}
	}

	@Override
	public void parsingStarted(String itemKey, int configAtAdapterPosition) {

	}

	@Override
	public void parsingFinished(String itemKey, int configAtAdapterPosition) {
		// parsing of gallery done - update adapter
		List<DfbDiashowPicture> pictures = DfbParsingObjectData.getInstance().getGalleryPictures();

		// Stores the same list the adapter gets, so updateCurrentPictureElements indexes the pages
		// that are shown.
		mPictures = pictures;
		setData(pictures);

		// Setting infos of current Element
		if (pictures != null && !pictures.isEmpty()) {
			// Skipped for an empty or null list, where mPictures.get would fail.
			updateCurrentPictureElements(mViewPager.getCurrentItem());
		}
	}

	protected void setPictures(List<DfbDiashowPicture> pictures) {
		mPictures = pictures;
	}

	@Override
	public void parsingError(Exception exception, String itemKey, int configAtAdapterPosition) {
		hideProgress();
	}

	protected void setData(List<DfbDiashowPicture> pDiashowPictures) {
		hideProgress();
		mAdapter.setData(pDiashowPictures);
	}

	private void showProgress() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		mProgressBar.setVisibility(View.GONE);
	}

	private void hideInfoContainer() {
		mInfoContainerShown = false;
		// The fade starts from the current alpha, so interrupting a fade-in continues without a
		// jump.
		ObjectAnimator.ofFloat(mInfoContainer, "alpha", mInfoContainer.getAlpha(), 0f).start();
	}

	private void showInfoContainer() {
		mInfoContainerShown = true;
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mInfoContainer, "alpha", mInfoContainer.getAlpha(), 1f);

		fadeIn.addListener(new DfbSimpleAnimatorListener() {
							   @Override
							   public void onAnimationEnd(Animator animation) {
								   mRunning = true;
								   // Only once the fade-in has finished is the hide enabled again
								   // and scheduled for 2500 ms later.
								   mHandler.postDelayed(mHideRunnable, 2500);
							   }
						   }
		);

		fadeIn.start();
	}

	private void updateCurrentPictureElements(int position) {
		// position must be a valid index into mPictures.
		DfbDiashowPicture currentPicture = mPictures.get(position);

		// add progress element
		String currentPage = String.format("%02d", position+1);
		mDiashowProgress.setText(currentPage+" von "+mAdapter.getCount());

		if (currentPicture.getTitle() != null && !currentPicture.getTitle().isEmpty()) {
			mPictureTitle.setText(" // "+currentPicture.getTitle());
		}
		else {
			mPictureTitle.setText("");
		}

		// add copyright
		if (currentPicture.getCopyright() != null && !currentPicture.getCopyright().isEmpty()) {
			mCopyright.setVisibility(View.VISIBLE);
			mCopyright.setText("\u00A9 "+currentPicture.getCopyright());
		}
		else {
			mCopyright.setVisibility(View.GONE);
		}
	}

	public class DFBTeamGalleryPagerAdapter extends PagerAdapter {

		private String imageUrlDimens = null;
		private Context context;
		private List<DfbDiashowPicture> pictures;
		private int imageHeight;
		private int imageWidth;

		public DFBTeamGalleryPagerAdapter(Context context, List<DfbDiashowPicture> pictures) {
			super();

			this.context = context;

			this.pictures = pictures;
			this.imageUrlDimens = getImageUrlDimens();

			calculateImageDimens();
		}

		@Override
		public int getCount() {
			if (pictures == null) {
				return 0;
			}
			return pictures.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			DfbDiashowPicture diashowImage = pictures.get(position);
			// The view is inflated without a parent and then added to the container at index 0 by
			// hand.
			View aRootView =  LayoutInflater.from(context).inflate(R.layout.item_gallery_pager, null);
			ImageView mImageView = (ImageView)aRootView.findViewById(R.id.image);
			String imageUrl = DfbYumUrlBuilder.getUrlWithSecurityParams(diashowImage.getImageMedium());
			// Loads the medium image with the security parameters, resized to the screen width and
			// a 16:9 height.
			Picasso.get().load(imageUrl).resize(imageWidth, imageHeight).into(mImageView);

			container.addView(aRootView, 0);
			aRootView.setTag(pictures.get(position));
			return aRootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast requires the root of item_gallery_pager to be a RelativeLayout.
			container.removeView((RelativeLayout) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			// Do Nothing
		}

		@Override
		public Parcelable saveState() {
			// Do Nothing
			return null;
		}

		private String getImageUrlDimens() {
			return imageUrlDimens;
		}

		/**
		 * Uses the screen width as image width and derives the height for a 16:9 ratio.
		 */
		private void calculateImageDimens() {
			imageWidth = context.getResources().getDisplayMetrics().widthPixels;
			// Divides before multiplying, so the result is rounded down: a width of 1080 gives
			// 1080/16 = 67, and 67*9 = 603 instead of 607.
			imageHeight = (imageWidth/16)*9;
		}

		public void setData(List<DfbDiashowPicture> pDiashowPictures) {
			pictures = pDiashowPictures;
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page after
			// notifyDataSetChanged, so new data replaces pages that are already built.
			return POSITION_NONE;
		}
	}

	public class DfbTapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent aMotionEvent) {
			// Hiding cancels the pending automatic hide. Showing starts a fade-in whose end
			// listener schedules the next hide.
			if (mInfoContainerShown) {
				mHandler.removeCallbacks(mHideRunnable);
				hideInfoContainer();
			}
			else {
				showInfoContainer();
			}

			return super.onSingleTapConfirmed(aMotionEvent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mHandler != null) {
			// Removes a pending hide so that it does not run while the activity is paused.
			mHandler.removeCallbacks(mHideRunnable);
		}
	}

}
