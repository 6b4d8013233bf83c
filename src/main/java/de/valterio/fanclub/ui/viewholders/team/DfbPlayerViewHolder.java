/*
 * Binds one player card and forwards taps. bind stores the DfbPlayer and writes first and last
 * name, a German-formatted birthday and the match count. It also loads the team logo and the
 * player photo with Picasso. The click listener registered in the constructor passes the stored
 * player to DfbOnPlayerClickedListener.
 */
package de.valterio.fanclub.ui.viewholders.team;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.elralix.misc.LaolaDateParser;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.team.DfbOnPlayerClickedListener;
import de.valterio.fanclub.models.team.player.DfbPlayer;

import java.util.Locale;

public class DfbPlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private DfbPlayer mPlayer;
    private Context mContext;
    private DfbOnPlayerClickedListener mListener;
    private ImageView mImage;
    private ImageView mTeamIcon;
    private TextView mFistName;
    private TextView mLastName;
    private TextView mBirthday;
    private TextView mMatches;

    public DfbPlayerViewHolder(Context ctx, DfbOnPlayerClickedListener listener, View itemView)
    {
        super(itemView);

        this.mContext = ctx;
        this.mListener = listener;

        mImage = (ImageView) itemView.findViewById(R.id.playerImage);
        mTeamIcon = (ImageView) itemView.findViewById(R.id.currentTeamLogo);
        mFistName = (TextView) itemView.findViewById(R.id.firstName);
        mLastName = (TextView) itemView.findViewById(R.id.lastName);
        mBirthday = (TextView) itemView.findViewById(R.id.birthday);
        mMatches = (TextView) itemView.findViewById(R.id.matches);

        itemView.setOnClickListener(this);
    }

    public void bind(DfbPlayer player)
    {
        this.mPlayer = player;

        mFistName.setText(player.getFirstName());
        mLastName.setText(player.getLastName());

        final LaolaDateParser parser = LaolaDateParser.getInstance();
        // Converts "yyyy-MM-dd" to "dd.MM.yyyy". An empty result is treated as a failed parse, and
        // the raw birthday string is shown instead.
        String date = parser.parseDate(player.getBirthday(), "yyyy-MM-dd", "dd.MM.yyyy", Locale.UK, Locale.GERMAN);
        mBirthday.setText(date.isEmpty() ? player.getBirthday() : date);

        // Without statistics, the match count is cleared.
        if(player.getStatistics() != null)
            mMatches.setText(player.getStatistics().getMatches());
        else
            mMatches.setText("");

        // The logo loads only when both a team and a non-empty URL exist; otherwise the logo view
        // is not touched. getLogoUrl must not return null.
        if(player.getTeam() != null)
        {
            final String url = player.getTeam().getLogoUrl();
            if(!url.isEmpty())
                Picasso.get().load(url).noFade().into(mTeamIcon);
        }

        // For an empty photo URL the pending request is cancelled and the image cleared, so a
        // reused card neither finishes an old load nor shows a former player's photo.
        if(!player.getImageUrl().isEmpty())
            Picasso.get().load(player.getImageUrl()).noFade().into(mImage);
        else
        {
            Picasso.get().cancelRequest(mImage);
            mImage.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View view)
    {
        mListener.onPlayerClicked(mPlayer);
    }
}
