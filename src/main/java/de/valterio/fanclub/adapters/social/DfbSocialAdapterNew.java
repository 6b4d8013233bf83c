/*
 * Shows a feed of social posts in a RecyclerView, each row with author, date, text and an optional
 * image or video thumbnail. setData filters the incoming posts and stores the account lists.
 * onBindViewHolder styles each row by text length and network, formats the date, loads media and
 * the author's round avatar with Picasso, and finds the author through getAccount. The picture
 * width is computed once from the first image row and shared by all later rows. Colours, text,
 * date and avatar are set on every bind because holders are reused for different posts.
 */
package de.valterio.fanclub.adapters.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.elralix.misc.LaolaDateParser;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.SocialPostListener;
import de.valterio.fanclub.models.social.DfbSocial;
import de.valterio.fanclub.models.social.DfbSocialAccount;
import de.valterio.fanclub.models.social.DfbSocialAccounts;
import de.valterio.fanclub.models.social.DfbSocialMedia;
import de.valterio.fanclub.ui.viewholders.DfbSocialViewHolderNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbSocialAdapterNew extends RecyclerView.Adapter<DfbSocialViewHolderNew>
{

    /**
     * Filtered posts. This stays null until setData first receives a non-null list, and while it
     * is null the item count is zero.
     */
    private ArrayList<DfbSocial> posts = null;
    private DfbSocialAccounts accounts = null;
    private Context context;
    private Logger                   LOGGER = Logger.getLogger(DfbSocialAdapterNew.class.getName());
    private SocialPostListener listener = null;
    /**
     * Available image width in pixels, -1 until computed; one value is shared by all rows.
     */
    private int pictureWidth = -1;
    /**
     * Width of a whole row in pixels as given by the caller; the starting point for pictureWidth.
     */
    private int itemViewWidth;

    /**
     * Picasso transformation that crops the largest centred square from the image and draws it as
     * a circle. For a 300x200 source, size is 200, the crop starts at x 50 and y 0, and the circle
     * has radius 100, so the corners are not drawn.
     */
    public class CircleTransform implements Transformation
    {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when no crop is needed. The source is
            // recycled only when a new copy was made, because Picasso expects a transformation to
            // release a source that it replaces.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() { return "circle"; }
    }

    public DfbSocialAdapterNew(final Context context, int itemViewWidth, final SocialPostListener listener) {
        this.context = context;
        this.itemViewWidth = itemViewWidth;
        this.listener = listener;
    }

    public void setData(final List<DfbSocial> posts, final DfbSocialAccounts accounts) {
        // A null list keeps the previous posts and null accounts keep the previous accounts; a
        // non-null list is rebuilt from scratch.
        if (posts != null) {
            this.posts = new ArrayList<>();
            for (final DfbSocial dfbSocial : posts) {
                // Hide all Facebook Posts
                if (dfbSocial != null && (dfbSocial.getMedia() != null || !dfbSocial.getText().isEmpty()) && !dfbSocial.getType().equals("facebook")) {
                    // Kept posts also need media or non-empty text.
                    this.posts.add(dfbSocial);
                }
            }
        }

        if (accounts != null) {
            this.accounts = accounts;
        }

        notifyDataSetChanged();
    }

    @Override
    public DfbSocialViewHolderNew onCreateViewHolder(ViewGroup parent, int viewType) {
        final View viewHolder = LayoutInflater.from(context).inflate(R.layout.item_social_new, parent, false);
        return new DfbSocialViewHolderNew(viewHolder);
    }

    @Override
    public void onBindViewHolder(final DfbSocialViewHolderNew holder, int position) {
        // These defaults apply to any type other than facebook or twitter; -1 as a colour int is
        // opaque white.
        int iconRes = 0;
        int socialTextBackgroundColor = -1;
        int socialColorBarColor = -1;
        int socialTextColor = -1;
        int socialLinkColor = -1;
        int textSize = 14;
        int gravity = Gravity.NO_GRAVITY;

        final DfbSocial post = posts.get(position);
        final DfbSocialMedia media = post.getMedia();
        final DfbSocialAccount account = getAccount(post);
        final String type = post.getType();
        String date = post.getDate();

        // Short posts, under 80 characters or without text, get a large, centred white caption on
        // the network's colour. Longer ones keep the default size 14 on a gray background with the
        // network's link colour. A 50-character tweet gets size 19, a 120-character one size 14.
        if (post.getText() == null || post.getText().length() < 80) {
            switch (type) {
                case "facebook":
                    iconRes = R.drawable.social_fb;
                    socialColorBarColor = R.color.dfb_social_fb;
                    socialTextBackgroundColor = R.color.dfb_social_fb;
                    break;

                case "twitter":
                    iconRes = R.drawable.social_tw;
                    socialColorBarColor = R.color.dfb_social_tw;
                    socialTextBackgroundColor = R.color.dfb_social_tw;
                    break;
            }

            holder.bind(posts.get(position), listener);
            socialTextColor = Color.WHITE;
            textSize = 19;
            gravity = Gravity.CENTER;
        } else {
            socialTextBackgroundColor = R.color.dfb_gray_5;
            socialTextColor = Color.parseColor("#282828");

            switch (type) {
                case "facebook":
                    iconRes = R.drawable.social_fb;
                    socialColorBarColor = R.color.dfb_social_fb;
                    socialLinkColor = Color.parseColor("#3c5b9a");
                    break;

                case "twitter":
                    iconRes = R.drawable.social_tw;
                    socialColorBarColor = R.color.dfb_social_tw;
                    socialLinkColor = Color.parseColor("#2DA9E0");
                    break;
            }

            holder.bind(posts.get(position), listener);
        }

        // Dates are read as UTC. Today's posts show a relative span such as "5 minutes ago", older
        // ones show day and short month, and an unparseable date is shown as received.
        final Date parsedDate = LaolaDateParser.getInstance().createDate(date, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
        if (parsedDate != null) {
            if (DateUtils.isToday(parsedDate.getTime())) {
                date = DateUtils.getRelativeTimeSpanString(parsedDate.getTime()).toString();
            } else {
                date = LaolaDateParser.getInstance().formatDateAsString(parsedDate, "dd. LLL.", Locale.getDefault());
            }
        }

        if (media != null) {
            holder.getPicture().setVisibility(View.VISIBLE);
            // Video posts show the thumbnail from getPicture with a play button; other media load
            // the full source image.
            if (media.getType().equals("video")) {
                final String videoLink = media.getPicture();
                holder.getPlayButton().setVisibility(View.VISIBLE);

                Picasso.get().load(videoLink).placeholder(R.drawable.dfb_logo).fit().centerInside().noFade().into(holder.getPicture());

                holder.getPicture().setOnClickListener(v -> {});

                holder.getPlayButton().setOnClickListener(v -> {});
            } else {
                final String image = media.getSource();
                holder.getPlayButton().setVisibility(View.GONE);

                // Computed on the first image bind and cached for all rows. It stays negative, and
                // is retried, only if the measure call throws. Each later step subtracts a value
                // that is already in pixels.
                if (pictureWidth < 0) {
                    try {
                        holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        // A 1080 row with 32 padding each side, a 96 icon, a 24 left margin and 16
                        // container padding each side leaves 1080 - 64 - 96 - 24 - 32 = 864.
                        pictureWidth = itemViewWidth;
                        pictureWidth = pictureWidth - (holder.itemView.getPaddingLeft() + holder.itemView.getPaddingRight());
                        // This assumes the icon width is a pixel value in the layout, not a wrap
                        // or match constant.
                        pictureWidth = pictureWidth - holder.getSocialIcon().getLayoutParams().width;
                        pictureWidth = pictureWidth - ((ViewGroup.MarginLayoutParams) holder.getContainer().getLayoutParams()).leftMargin;
                        pictureWidth = pictureWidth - (holder.getContainer().getPaddingLeft() + holder.getContainer().getPaddingRight());
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception", e);
                    }
                }

                int targetWidth = pictureWidth;
                int targetHeight = 0;
                if (media.getWidth() > 0 && media.getHeight() > 0) {
                    // The height keeps the media's aspect ratio: at width 864, a 1200x800 image
                    // gives 864 * 800 / 1200 = 576.
                    targetHeight = (int) ((targetWidth * ((double) media.getHeight() / media.getWidth())));
                }

                // Missing or zero media dimensions fall back to fitting the image inside the view.
                if (targetHeight > 0) {
                    Picasso.get().load(image).placeholder(R.drawable.dfb_logo).resize(targetWidth, targetHeight).noFade().into(holder.getPicture());
                } else {
                    Picasso.get().load(image).placeholder(R.drawable.dfb_logo).fit().centerInside().noFade().into(holder.getPicture());
                }
            }

        } else {
            holder.getPicture().setVisibility(View.GONE);
        }

        // Clears the previous post's author and cancels its pending avatar load, so a recycled row
        // shows no stale name and gets no late image.
        holder.getAccName().setText(null);
        Picasso.get().cancelRequest(holder.getAccIcon());
        holder.getAccIcon().setImageDrawable(null);
        if (account != null) {
            final String accountName = account.getName();
            if (accountName != null) {
                holder.getAccName().setText(accountName);
            }

            // Without a picture, the avatar stays empty.
            if (!account.getPicture().isEmpty()) {
                Picasso.get().load(account.getPicture()).transform(new CircleTransform()).placeholder(R.drawable.dfb_logo).fit().centerInside().into(holder.getAccIcon());
            }
        }

        holder.getDate().setText(date);
        // The bar and text background take resource ids, while text and link colours are literal
        // colour ints.
        holder.getSocialIcon().setImageResource(iconRes);
        holder.getText().setText(post.getText());
        holder.getSocialBarColor().setBackgroundResource(socialColorBarColor);
        holder.getText().setBackgroundResource(socialTextBackgroundColor);
        holder.getText().setLinkTextColor(socialLinkColor);
        holder.getText().setTextColor(socialTextColor);
        holder.getText().setTextSize(textSize);
        holder.getText().setGravity(gravity);
    }

    /**
     * Finds the author in the account list for the post's network by matching the author id. Other
     * networks and unmatched ids give null. The loop does not stop at a match, so the last account
     * with that id wins. accounts is read without a null check, so setData must have supplied
     * accounts first.
     */
    public DfbSocialAccount getAccount(final DfbSocial post) {
        DfbSocialAccount account = null;
        final String type = post.getType();
        ArrayList<DfbSocialAccount> accountList = null;

        switch (type) {
            case "facebook":
                accountList = accounts.getFacebook();
                break;

            case "twitter":
                accountList = accounts.getTwitter();
                break;
        }

        if (accountList != null) {
            for (final DfbSocialAccount a : accountList) {
                if (a.getId() != null && a.getId().equals(post.getAuthorId())) {
                    account = a;
                }
            }
        }

        return account;
    }

    @Override
    public int getItemCount() {
        return posts != null ? posts.size() : 0;
    }
}
