/*
 * Shows one news item passed as the Parcelable "newsItem" extra. The header views get the teaser
 * image, title, category, date and a category colour. The HTML body is decoded and loaded into a
 * WebView inside a page that links a stylesheet. Links tapped in the page are never opened by the
 * WebView itself: web links go to the app's web view screen, while mailto, tel and market links
 * are handed to other apps through intents. A collapsing app bar drives a separate toolbar title
 * whose scale, line count and margins follow the scroll offset. A share action appears only when
 * the item has a non-empty link, and custom transitions run on resume and on finish.
 */
package de.valterio.fanclub.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.media.DfbNewsItem;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbNewsDetailsActivity extends AppCompatActivity {

    /**
     * Used only to log failures when starting the mail and dial intents.
     */
    private Logger LOGGER = Logger.getLogger(DfbNewsDetailsActivity.class.getName());

    /**
     * Stays null when the activity starts without extras; the menu and bindView check for that.
     */
    private DfbNewsItem mNewsItem;

    private ImageView mTeaser;
    private TextView mTitle;
    private TextView mDate;
    private TextView mCategory;
    private ProgressBar mProgress;
    private WebView mWebView;
    private NestedScrollView mScrollView;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private View mCategoryLabel;
    private FrameLayout mTitleContainer;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_details);

        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        mTitleContainer = (FrameLayout) findViewById(R.id.textContainer);
        mCategoryLabel = findViewById(R.id.categoryLabel);
        mTeaser = (ImageView) findViewById(R.id.image);
        mDate = (TextView) findViewById(R.id.date);
        mCategory = (TextView) findViewById(R.id.category);
        mTitle = (TextView) findViewById(R.id.title);
        mProgress = (ProgressBar) findViewById(R.id.progressCircle);
        mProgress.getIndeterminateDrawable().setColorFilter(ActivityCompat.getColor(this, R.color.dfb_gold), PorterDuff.Mode.SRC_ATOP);
        mWebView = (WebView) findViewById(R.id.webview);
        // The setting exists only from Lollipop. As in the web view screen, passive http content
        // such as images may load inside the page, but no http scripts.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes are matched by lowercase prefix. Both http and https go to
                // DfbActivityHelper.startWebView instead of loading in place.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    DfbActivityHelper.startWebView(DfbNewsDetailsActivity.this, url);
                } else if (url.startsWith("mailto:")) {
                    // The To, CC, subject and body are taken from the mailto URL into an
                    // ACTION_SEND intent. The "message/rfc822" type offers it to mail apps, and
                    // the try block catches the case where no app can handle it.
                    MailTo mt = MailTo.parse(url);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                    i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                    i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                    i.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
                    i.setType("message/rfc822");
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception", e);
                    }
                } else if (url.startsWith("tel:")) {
                    // tel: links open the dialler with the number filled in; nothing is called
                    // directly.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception", e);
                    }
                } else if (url.startsWith("market:")) {
                    // market: links are passed to ACTION_VIEW for whichever app handles them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    // Any other scheme is only logged, and the tap does nothing.
                    Log.e(getClass().getName(), "URL not valid: " + url);
                }

                // Returning true for every URL keeps the WebView on the loaded article.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hides the spinner that bindView showed when the page started loading.
                mProgress.setVisibility(View.GONE);
            }
        });


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        // Both titles are transparent, so the collapsing layout's own title stays invisible and
        // the toolbarTitle TextView shows the title instead.
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.TRANSPARENT);
        final TextView mToolbarTitle = (TextView) findViewById(R.id.toolbarTitle);

        ((AppBarLayout) findViewById(R.id.appBarLayout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // The app bar reports its offset on every layout, and the title's new layout params lay it out again:
            // only a changed offset moves the title, so the screen comes to rest.
            private Integer mLastOffset;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (Integer.valueOf(i).equals(mLastOffset)) return;
                mLastOffset = i;
                // The fraction is 0 when expanded and -1 when fully collapsed. For example, with a
                // range of 400, i = -200 gives -0.5.
                float fraction = (float) i / (float) appBarLayout.getTotalScrollRange();


                // The scale goes from 1 when expanded to 0.7 when collapsed; a fraction of -0.5
                // gives 0.85.
                float scale = 1 + (0.3f * fraction);
                mToolbarTitle.setScaleX(scale);
                mToolbarTitle.setScaleY(scale);

                // After the shift, 1 means expanded and 0 means collapsed. "Collapsed" means more
                // than 90% of the range has been scrolled.
                fraction++;
                boolean collapsed = fraction < 0.1f;

                mToolbarTitle.setMaxLines(collapsed ? 2 : 5);

                // The side margins shrink linearly from the full _10dp size to 0 as the bar
                // collapses.
                int margin = (int) (getResources().getDimensionPixelSize(R.dimen._10dp) * fraction);

                int additionalBottomMargin = collapsed ? getResources().getDimensionPixelSize(R.dimen._4dp) : 0;
                // The bottom margin is half the toolbar height, reduced by _4dp once collapsed;
                // below Lollipop it is always 0.
                int toolbarHeight = toolbar.getHeight() / 2;
                int positionY = toolbarHeight - additionalBottomMargin;
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    positionY = 0;
                }

                // The cast requires the title's parent to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolbarTitle.getLayoutParams();
                layoutParams.setMargins(margin, 0, margin, positionY);
                mToolbarTitle.setLayoutParams(layoutParams);

            }
        });

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript is turned on for the article body loaded below.
        mWebView.getSettings().setJavaScriptEnabled(true);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // When extras are present they must carry "newsItem", because its title is read
            // immediately, before bindView fills the rest.
            mNewsItem = extras.getParcelable("newsItem");
            mToolbarTitle.setText(mNewsItem.getTitle());

            bindView();

            //make scrollview scroll to top
            mScrollView.post(new Runnable() {
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Setting the transition before super.onResume gives this screen its entry animation.
        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // The back animation is applied right after finishing, which covers both the up button and
        // the back key.
        this.overridePendingTransition(R.anim.activity_in_back, R.anim.activity_out_back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu is inflated only for an item with a non-empty link; otherwise the default
        // menu is used.
        if (mNewsItem != null) {
            String link = mNewsItem.getLink();
            if (link != null && !link.isEmpty()) {
                getMenuInflater().inflate(R.menu.news, menu);
                menu.findItem(R.id.share).getIcon().setColorFilter(
                        ActivityCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                return true;
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            // Shares the title as the subject and the link as the text through a system chooser.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mNewsItem.getTitle());
            sharingIntent.putExtra(Intent.EXTRA_TEXT, mNewsItem.getLink());
            startActivity(
                    Intent.createChooser(sharingIntent, "Teilen mit..."));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // swallow NullPointerExceptions raised during touch dispatch instead of crashing
        try {
            return super.dispatchTouchEvent(event);
        } catch (NullPointerException ex) {
            return false;
        }
    }

    private void bindView() {
        if (mNewsItem != null) {

            mProgress.setVisibility(View.VISIBLE);

            // Picasso loads the small teaser image asynchronously into the header.
            Picasso.get().load(mNewsItem.getTeaserSmall()).into(mTeaser);
            mTitle.setText(mNewsItem.getTitle());
            mCategory.setText(mNewsItem.getCategory());
            mDate.setText(mNewsItem.getDateString());
            // The label colour resource is chosen from the category string by DfbUtils.
            mCategoryLabel.setBackgroundColor(getResources().getColor(DfbUtils.getMediaLabelColorId(mNewsItem.getCategory())));

            String body = mNewsItem.getFullText();
            // "&amp;" is decoded last so that "&amp;lt;" ends as "&lt;" and not "<". Empty
            // bodytext paragraphs are dropped, and a null body yields an empty page.
            body = body != null ? body.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                    .replaceAll("&quot;", "\"").replaceAll("&amp;", "&")
                    .replaceAll("<p class=\"bodytext\">&nbsp;</p>", "") : "";

            String html = "<html><head>" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://toolbox.example/latest/fanclub.css\" media=\"all\" data-proxy=\"true\">" +
                    "</head><body>" + body + "</body></html>";

            // The body is wrapped in a full page and loaded as UTF-8 HTML; the spinner stays
            // visible until onPageFinished.
            mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        }
    }
}
