package de.valterio.fanclub.fragments.team.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.team.player.DfbPlayerDetails;

public class DfbPlayerBioFragment extends DfbBasePlayerFragment {

    private ImageView mImageView;
    private TextView mTextView;

    //---------------------------------------------------------------------------------------------- [START LIFECYCLE]
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The layout is attached to the base root view, so inflate() returns that root and the
        // lookups below search inside it.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_player_bio, rootView, true);
        mImageView = rootView.findViewById(R.id.imageView);
        mTextView = rootView.findViewById(R.id.text);
        return rootView;
    }
    //---------------------------------------------------------------------------------------------- [END LIFECYCLE]


    //---------------------------------------------------------------------------------------------- [START LAOLA OVERRIDES]
    //---------------------------------------------------------------------------------------------- [END LAOLA OVERRIDES]


    //---------------------------------------------------------------------------------------------- [START PRIVATE METHODS]
    //---------------------------------------------------------------------------------------------- [END PRIVATE METHODS]


    //---------------------------------------------------------------------------------------------- [START PUBLIC METHODS]
    @Override
    public void bind(DfbPlayerDetails playerDetails) {
        super.bind(playerDetails);

        // A null bind leaves the image and text showing whatever they had before; without a view the
        // details are shown by the bind onViewCreated replays.
        if (mPlayerDetails != null && getView() != null) {
            String imageUrl = mPlayerDetails.getBioImageUrl();
            // Picasso is only asked to load a non-empty URL, because Picasso rejects an empty
            // path.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Picasso.get().load(imageUrl).noFade().into(mImageView);
            }
            // After super.bind() this parameter and mPlayerDetails are the same object.
            mTextView.setText(playerDetails.getBioText());
        }
    }
    //---------------------------------------------------------------------------------------------- [END PUBLIC METHODS]


    //---------------------------------------------------------------------------------------------- [START INTERFACE CALLBACKS]
    //---------------------------------------------------------------------------------------------- [END INTERFACE CALLBACKS]
}
