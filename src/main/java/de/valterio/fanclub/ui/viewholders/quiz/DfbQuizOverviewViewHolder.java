/*
 * Binds a quiz teaser tile and forwards taps. bind stores the DfbQuiz, loads its teaser image with
 * Picasso and sets the title. The click listener, registered once in the constructor, passes the
 * stored quiz to the DfbQuizOverviewCallback.
 */
package de.valterio.fanclub.ui.viewholders.quiz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.quiz.DfbQuizOverviewCallback;
import de.valterio.fanclub.models.quiz.DfbQuiz;

public class DfbQuizOverviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private DfbQuiz mQuiz;
    private Context mContext;
    private DfbQuizOverviewCallback mCallback;
    private ImageView mImageView;
    private TextView mTextView;

    public DfbQuizOverviewViewHolder(Context ctx, View itemView, DfbQuizOverviewCallback callback)
    {
        super(itemView);

        this.mContext = ctx;
        this.mCallback = callback;

        mImageView = (ImageView) itemView.findViewById(R.id.image);
        mTextView = (TextView) itemView.findViewById(R.id.title);

        itemView.setOnClickListener(this);
    }

    public void bind(final DfbQuiz quiz)
    {
        this.mQuiz = quiz;
        final String teaser = quiz.getTeaser();

        // An empty teaser cancels any pending Picasso load for this reused view and clears the
        // image, so an earlier quiz's picture does not appear. getTeaser must not return null.
        if(!teaser.isEmpty())
            Picasso.get().load(teaser).into(mImageView);
        else
        {
            Picasso.get().cancelRequest(mImageView);
            mImageView.setImageDrawable(null);
        }

        mTextView.setText(quiz.getTitle());
    }

    @Override
    public void onClick(View v)
    {
        mCallback.onQuizClick(mQuiz);
    }
}
