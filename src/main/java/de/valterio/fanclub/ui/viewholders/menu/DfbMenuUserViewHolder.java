/*
 * Fills the user header of the menu and sends taps to a user listener. The logged-in flag is fixed
 * at construction, so fillView and onClick branch on that value and not on the live session. When
 * the flag is set, the view shows the name, membership number and avatar from the DfbUserHelper
 * user, plus either the member view or the join prompt. Otherwise it only wires up the login
 * button.
 */
package de.valterio.fanclub.ui.viewholders.menu;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.menu.DfbOnUserClickListener;
import de.valterio.fanclub.models.user.DfbUser;
import de.valterio.fanclub.utils.DfbUserHelper;
import de.hdodenhof.circleimageview.CircleImageView;

public class DfbMenuUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Set only in the constructor; nothing in this class changes it afterwards.
     */
    private boolean mIsUserLoggedIn = false;

    private CircleImageView mUserImage;
    private TextView mUserFirstName;
    private TextView mUserLastName;
    private TextView mFanClubId;
    private View mUserContainer;
    private View mProgress;
    private Button mLoginButton;
    private ImageView mUserMemberIcon;

    private DfbOnUserClickListener mListener;

    private View mClubMemberView;
    private View mNonClubMemberView;

    public DfbMenuUserViewHolder(View itemView, boolean isUserLoggedIn, DfbOnUserClickListener listener) {
        super(itemView);
        mListener = listener;
        mIsUserLoggedIn = isUserLoggedIn;
        itemView.setOnClickListener(this);

        mClubMemberView = itemView.findViewById(R.id.clubMemberView);
        mNonClubMemberView = itemView.findViewById(R.id.noClubMemberView);
        mFanClubId = (TextView) itemView.findViewById(R.id.fanClubId);
        mUserContainer = itemView.findViewById(R.id.container);
        mProgress = itemView.findViewById(R.id.progressCircle);
        mUserImage = (CircleImageView) itemView.findViewById(R.id.image);
        mUserFirstName = (TextView) itemView.findViewById(R.id.firstName);
        mUserLastName = (TextView) itemView.findViewById(R.id.lastName);
        mUserMemberIcon = (ImageView) itemView.findViewById(R.id.userMemberIcon);
        mLoginButton = (Button) itemView.findViewById(R.id.loginButton);

        // The join prompt may be absent from the layout, so its tap is wired only when the view is
        // found, and it calls onBecomeFanClubMember.
        if (mNonClubMemberView != null) {
            mNonClubMemberView.setOnClickListener((value) -> {
                mListener.onBecomeFanClubMember();
            });
        }
    }

    public void fillView(Context context, boolean showProgress_) {
        if (mIsUserLoggedIn) {
            // A user must be available from the singleton whenever the holder was built as logged
            // in, because its fields are read directly.
            DfbUser user = DfbUserHelper.getInstance().getUser();

            mUserFirstName.setText(user.getFirstName());
            mUserLastName.setText(user.getLastName());
            mFanClubId.setText(user.getDfbFcMsNo());

            boolean isFanClubMember = user.isFanclubMember();

            mClubMemberView.setVisibility(isFanClubMember ? View.VISIBLE : View.GONE);
            mNonClubMemberView.setVisibility(isFanClubMember ? View.GONE : View.VISIBLE);

            // Only the "medium" entry of the avatar map is used. When it is absent, no load starts
            // and the image view keeps what it showed before.
            String avatarUrl = user.getAvatarUrls().get("medium");

            if (avatarUrl != null) {
                Picasso.get().load(avatarUrl)
                        .placeholder(R.drawable.user)
                        .noFade()
                        .into(mUserImage);
            }
        } else {
            // When logged out, this holder also becomes the login button's listener, so the button
            // and the row both end up in onClick.
            mLoginButton.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The constructor-time flag alone decides between login and logout.
        if (!mIsUserLoggedIn) {
            mListener.onLoginClick();
        } else {
            mListener.onLogoutClick();
        }
    }
}
