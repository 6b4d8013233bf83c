package de.valterio.fanclub.fragments.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbUserActivity;
import de.valterio.fanclub.listeners.DfbOnProfileImageSelectedListener;
import de.valterio.fanclub.listeners.DfbOnRequestPermissionResultListener;
import de.valterio.fanclub.listeners.user.DfbUserAvatarUploadCallback;
import de.valterio.fanclub.models.user.DfbDataUpdate;
import de.valterio.fanclub.models.user.DfbUser;
import de.valterio.fanclub.utils.DfbUserAvatarUploadHelper;
import de.valterio.fanclub.utils.DfbUserHelper;

/**
 * Profile of the logged-in user: shows the user's data, takes a new avatar from the camera (1268) or the
 * gallery (1278), whose results DfbUserActivity hands back, uploads it, and logs out.
 */
public class DfbUserDataFragment extends DfbUserBaseFragment implements DfbOnProfileImageSelectedListener,
        DfbOnRequestPermissionResultListener, DfbUserAvatarUploadCallback {

    private ImageView mAvatar;
    private TextView mName;
    private TextView mEmail;
    private TextView mNickName;
    private TextView mFanClubId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_user_data, viewGroup, true);
        mAvatar = (ImageView) view.findViewById(R.id.avatar);
        mName = (TextView) view.findViewById(R.id.name);
        mEmail = (TextView) view.findViewById(R.id.email);
        mNickName = (TextView) view.findViewById(R.id.nickName);
        mFanClubId = (TextView) view.findViewById(R.id.fanClubId);
        view.findViewById(R.id.changeAvatar).setOnClickListener(v -> chooseAvatarSource());
        view.findViewById(R.id.logout).setOnClickListener(v -> logout());
        DfbUserActivity activity = (DfbUserActivity) getActivityContext();
        activity.setOnProfileImageSelectedListener(this);
        activity.setRequestPermissionResultListener(this);
        showUser(DfbUserHelper.getInstance().getUser());
        return viewGroup;
    }

    private void showUser(DfbUser user) {
        mName.setText(user.getFirstName() + " " + user.getLastName());
        mEmail.setText(user.getEmail());
        mNickName.setText(user.getNickname());
        mFanClubId.setText(user.isFanclubMember() ? getActivityContext().getString(R.string.user_fanclub_no, user.getDfbFcMsNo())
                : getActivityContext().getString(R.string.user_no_fanclub_member));
        String avatarUrl = user.getAvatarUrls().get("medium");
        if (avatarUrl != null) {
            Picasso.get().load(avatarUrl).placeholder(R.drawable.user).noFade().into(mAvatar);
        }
    }

    private void chooseAvatarSource() {
        CharSequence[] sources = {getString(R.string.user_avatar_camera), getString(R.string.user_avatar_gallery)};
        new AlertDialog.Builder(getActivityContext())
                .setTitle(R.string.user_change_avatar)
                .setItems(sources, (dialog, which) -> {
                    if (which == 0) {
                        // the activity itself starts it, so its onActivityResult gets the request code as given
                        ((Activity) getActivityContext()).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1268);
                    } else {
                        openGallery();
                    }
                })
                .show();
    }

    /** The activity reads the picked image's file, so the gallery needs the storage permission first. */
    private void openGallery() {
        Activity activity = (Activity) getActivityContext();
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1278);
        } else {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1278);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1278 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
    }

    @Override
    public void onProfileImageSelected(Bitmap image) {
        if (image == null) {
            onAvatarUploadError(null);
            return;
        }
        showProgress();
        DfbUserAvatarUploadHelper.getInstance(getActivityContext()).uploadAvatar(image, "avatar.jpg", this);
    }

    @Override
    public void onAvatarUploaded(DfbDataUpdate dataUpdate) {
        hideProgress();
        DfbUserHelper.getInstance().saveUser(dataUpdate.getUser(), dataUpdate.getUserHash());
        showUser(dataUpdate.getUser());
        Toast.makeText(getActivityContext(), R.string.user_avatar_uploaded, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAvatarUploadError(String errorMessage) {
        hideProgress();
        Toast.makeText(getActivityContext(), R.string.avatar_upload_error, Toast.LENGTH_LONG).show();
    }

    private void logout() {
        DfbUserHelper.getInstance().deleteUser();
        ((DfbUserActivity) getActivityContext()).onLogout();
    }
}
