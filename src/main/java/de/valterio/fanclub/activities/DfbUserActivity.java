/*
 * Hosts the user account screens on top of DfbContentActivity and reports each outcome back to its
 * caller as a result code from 1 to 4 before finishing. Results from launched screens arrive in
 * onActivityResult. Login results either end the activity or show a password-reset notice. Image
 * results become a Bitmap handed to the registered profile-image listener. Gallery images are
 * resolved to a file through MediaStore, decoded at reduced size and rotated to match their EXIF
 * orientation. A CookieManager installed in onCreate lets saveCookies read cookies for a URL and
 * pass them to DfbUserHelper.
 */
package de.valterio.fanclub.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.exifinterface.media.ExifInterface;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.DfbOnProfileImageSelectedListener;
import de.valterio.fanclub.listeners.DfbOnRequestPermissionResultListener;
import de.valterio.fanclub.models.user.DfbForgotPassword;
import de.valterio.fanclub.providers.DfbUserData;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbUserHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbUserActivity extends DfbContentActivity {

    private Logger LOGGER = Logger.getLogger(DfbUserActivity.class.getName());
    private DfbOnProfileImageSelectedListener mProfileImageSelectedListener;
    private DfbOnRequestPermissionResultListener mRequestPermissionResultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the process-wide default cookie handler, replacing any earlier one; saveCookies
        // reads from whatever handler is default, so it depends on this having run.
        CookieHandler.setDefault( new CookieManager() );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bitmap bitmapFromIntent;

        // Request 1 is the login flow: its result code 3 finishes with login success and 4 shows
        // the reset notice, while any other code is ignored.
        if (requestCode == 1) {
            if (resultCode == 3) {
                onLoginSuccessful();
            } else if (resultCode == 4) {
                showPasswordDialog();
            }
        } else if (requestCode == 1268 && resultCode == Activity.RESULT_OK && intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // On this path the bitmap comes straight from the "data" extra with no resizing or
                // rotation, and a missing key gives null, which is still passed to the listener.
                bitmapFromIntent = (Bitmap) extras.get("data");
                notifyProfileImageSelected(bitmapFromIntent);
            } else {
                Toast.makeText(this, R.string.avatar_upload_error, Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == 1278 && resultCode == Activity.RESULT_OK && intent != null) {
            try {
                // Opening the stream makes an unreadable URI throw an IOException here, before any
                // path lookup.
                final InputStream imageStream = getContentResolver().openInputStream(intent.getData());
                Bitmap returnedBitmap;
                imageStream.close();


                // The lookup only works when the provider exposes the MediaStore DATA column;
                // without it the exception below sends control to the catch block and no image is
                // reported.
                String pathFromUri = getFilePath(intent.getData(), this);
                if (pathFromUri == null) {
                    throw new IOException("No file path for selected image");
                }


                ExifInterface ei = new ExifInterface(pathFromUri);
                ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


                File file = new File(pathFromUri);
                // Decodes at a power-of-two reduction so the bitmap is not much larger than 1024
                // px per side; see calculateInSampleSize.
                returnedBitmap = decodeSampledBitmapFromFile(file, 1024, 1024);

                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                // Only the three rotation tags are handled; normal, mirrored and undefined
                // orientations leave the bitmap as decoded.
                switch(orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        returnedBitmap=rotateBitmap(returnedBitmap, 90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        returnedBitmap=rotateBitmap(returnedBitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        returnedBitmap=rotateBitmap(returnedBitmap, 270);
                        break;
                }

                notifyProfileImageSelected(returnedBitmap);
            } catch (IOException e) {
                // Any failure is only logged: the listener is not called and the user sees no
                // message.
                LOGGER.log(Level.SEVERE, "Exception", e);
            }


        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Reads the file twice, once for its dimensions only and once for pixels, using a power-of-two
     * sample size that brings the longer side to about 512 px or less.
     */
    private Bitmap decodeFile(File f) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(f);
        BitmapFactory.decodeStream(fis, null, o);
        fis.close();

        int scale = 1;
        if (o.outHeight > 512 || o.outWidth > 512) {
            // Example: a 3000x2000 image gives 512/3000 ≈ 0.171, and log(0.171)/log(0.5) ≈ 2.55,
            // which rounds up to 3, so scale = 8 and the decode is 375x250.
            scale = (int)Math.pow(2, (int) Math.ceil(Math.log(512 /
                    (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        fis = new FileInputStream(f);
        Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
        fis.close();

        return b;
    }


    /**
     * Reads the MediaStore DATA column from the first row the provider returns for the URI.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(projection[0]);
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * The calling activity tells these outcomes apart by result code: 1 login, 2 logout, 3
     * registration, 4 password; each method sets its code and closes this screen.
     */
    public void onLoginSuccessful() {
        setResult(1);
        finish();
    }

    public void onLogout() {
        setResult(2);
        finish();
    }

    public void onRegisterSuccessful() {
        setResult(3);
        finish();
    }

    public void onPasswordSuccessful() {
        setResult(4);
        finish();
    }

    /**
     * Uses the reset response held by DfbUserData; nothing is shown when no response is stored or
     * its e-mail is null or empty.
     */
    private void showPasswordDialog() {
        DfbForgotPassword passwordResponse = DfbUserData.getInstance().getPassword();
        if (passwordResponse != null) {
            String email = passwordResponse.getEmail();
            if (email != null && !email.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Passwort");
                builder.setMessage("Ihnen wurde eine E-Mail an " + email + " zum Zurücksetzen Ihres Passworts zugesendet.");
                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Asks the default CookieHandler which cookies it would send to strUrl and stores them under
     * the URL's host; a malformed URL or any other failure is only logged.
     */
    public void saveCookies( String strUrl ) {
        try
        {
            CookieHandler cookieHandler = CookieHandler.getDefault();
            URI uri = URI.create( strUrl );
            Map<String, List<String>> headers = cookieHandler.get( uri, new HashMap<String, List<String>>() );
            if( headers != null )
            {
                // The "Cookie" entry holds the cookie header values the handler would send for
                // this URI.
                List<String> cookies = headers.get( "Cookie" );
                DfbUserHelper.getInstance().saveCookies( uri.getHost(), cookies );
            }
        }
        catch( Exception ignore )
        {
            LOGGER.log(Level.SEVERE, "Exception", ignore);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.


        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.user, menu );
        // Assumes R.menu.user contains an item with id faq; its icon is tinted white with SRC_ATOP
        // so it keeps its shape but takes on the new colour.
        MenuItem item = menu.findItem(R.id.faq);
        Drawable faqIcon = item.getIcon();
        faqIcon.setColorFilter(ActivityCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the FAQ item is handled here; returning false for the others lets the framework
        // offer them to fragments.
        if(item.getItemId() == R.id.faq) {
            DfbActivityHelper.startHelpWebView(this);
            return true;
        }
        return false;
    }

    /**
     * Only one listener is held at a time: a new one replaces the old, and null stops
     * notifications.
     */
    public void setOnProfileImageSelectedListener(DfbOnProfileImageSelectedListener listener) {
        mProfileImageSelectedListener = listener;
    }

    public void setRequestPermissionResultListener(DfbOnRequestPermissionResultListener listener) {
        mRequestPermissionResultListener = listener;
    }

    /**
     * Images arriving while no listener is set are dropped.
     */
    private void notifyProfileImageSelected(Bitmap image) {
        if(mProfileImageSelectedListener != null) {
            mProfileImageSelectedListener.onProfileImageSelected(image);
        }
    }

    /**
     * Returns null instead of throwing when there is no cursor, no row or no DATA column, and
     * onActivityResult turns that null into an IOException.
     */
    public String getFilePath (Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        String picturePath = null;
        int columnIndex = cursor.getColumnIndex(projection[0]);
        if (cursor.moveToFirst() && columnIndex >= 0) {
            picturePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return picturePath;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener sees each permission result before the superclass handles it.
        if(mRequestPermissionResultListener != null) {
            mRequestPermissionResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Two-pass decode: the first pass only fills in the dimensions, the second decodes pixels at
     * the computed sample size.
     */
    public Bitmap decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight) throws IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(file);
        BitmapFactory.decodeStream(fis, null, options);
        fis.close();


        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Has to be cleared, or the second decode would again return only the dimensions and no
        // bitmap.
        options.inJustDecodeBounds = false;

        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory at the cost of colour depth
        // and alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;

        fis = new FileInputStream(file);
        Bitmap b = BitmapFactory.decodeStream(fis, null, options);

        fis.close();

        return b;
    }

    /**
     * Returns 1 unless a side exceeds the request, otherwise the largest power of two that keeps
     * both decoded sides above the requested size.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;


            // Example: 4000x3000 with a 1024x1024 request gives halves of 2000x1500. At 1, both
            // exceed 1024, so it doubles to 2. At 2, 1500/2 = 750 fails, so the result is 2 and
            // the decode is 2000x1500.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns a new bitmap rotated about the origin with filtered resampling, so 90 and 270
     * degrees swap width and height; null is returned unchanged.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {


        if(bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }
}
