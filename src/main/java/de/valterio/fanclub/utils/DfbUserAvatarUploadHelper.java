/*
 * Uploads a user avatar as a multipart PATCH request through Volley and reports the outcome to a
 * callback. uploadAvatar reads the endpoint URL and timeout from the system config entry
 * userUpdateData, builds an AvatarUploadRequest with this object as both listeners and queues it;
 * onResponse or onErrorResponse then reach the callback stored by the latest upload call. The
 * singleton shares mUrl, mCallback and the queue across calls, so a second upload started before
 * the first answers makes the first one's result go to the new callback.
 */
package de.valterio.fanclub.utils;

import android.content.Context;
import android.graphics.Bitmap;

import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.provider.LaolaSystemConfigData;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import de.valterio.fanclub.activities.DfbUserActivity;
import de.valterio.fanclub.listeners.user.DfbUserAvatarUploadCallback;
import de.valterio.fanclub.models.user.DfbDataUpdate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class DfbUserAvatarUploadHelper implements Response.Listener<String>, Response.ErrorListener {

    private static DfbUserAvatarUploadHelper instance;
    private Logger LOGGER = Logger.getLogger(DfbUserAvatarUploadHelper.class.getName());
    private Context mContext;
    private String mUrl;
    private DfbUserAvatarUploadCallback mCallback;
    private RequestQueue mQueue;

    private DfbUserAvatarUploadHelper(Context pContext) {

        mContext = pContext;
    }

    public static DfbUserAvatarUploadHelper getInstance(Context pContext) {

        if (instance == null)
            instance = new DfbUserAvatarUploadHelper(pContext);

        return instance;
    }

    public void uploadAvatar(Bitmap pBitmap, String pFileName, DfbUserAvatarUploadCallback pCallback) {

        mCallback = pCallback;

        LaolaContentParsingInfo info = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey("userUpdateData");
        mUrl = info.getUrl();

        AvatarUploadRequest request = new AvatarUploadRequest(mUrl, pBitmap, pFileName, this, this);

        // set timeout
        request.setRetryPolicy(new DefaultRetryPolicy(info.getTimeout(), 1, 1f));

        // no caching for user data
        request.setShouldCache(false);

        // The queue is created once, on the application context, and reused by later uploads.
        if (mQueue == null)
            mQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        mQueue.add(request);
    }

    /**
     * Parses the body as a DfbDataUpdate and rebuilds its user from the returned hash before
     * checking success. mContext is cast to DfbUserActivity to store cookies for mUrl, so any
     * other context, like a JSON or parsing failure, ends in the catch and is reported through
     * onAvatarUploadError with the exception message.
     */
    @Override
    public void onResponse(String pResponse) {

        try {

            // get data object
            DfbDataUpdate dataUpdate = new Gson().fromJson(pResponse, DfbDataUpdate.class);
            dataUpdate.setUser(DfbUserUtils.createUserObj(dataUpdate.getUserHash()));

            ((DfbUserActivity) mContext).saveCookies(mUrl);

            if (dataUpdate.isSuccessful()) {

                mCallback.onAvatarUploaded(dataUpdate);

                // store new cookies
                ((DfbUserActivity) mContext).saveCookies(mUrl);
            }
            else {

                mCallback.onAvatarUploadError("dataUpdate not successful");
            }

        }
        catch ( Exception e  ) {

            LOGGER.log(Level.SEVERE, "Exception", e);

            mCallback.onAvatarUploadError(e.getMessage());
        }
    }

    /**
     * Logs the error and prints any response body, then reports the same fixed message, so the
     * callback never receives the server's text.
     */
    @Override
    public void onErrorResponse(VolleyError pError) {

        LOGGER.log(Level.SEVERE, "Exception", pError);

        if ( pError.networkResponse != null ) {

            byte[] errorData = pError.networkResponse.data;
            if ( errorData != null ) {

                String errorMessage = new String(errorData);
                System.out.print(errorMessage);
            }
        }

        mCallback.onAvatarUploadError("Avatar Upload fehlgeschlagen");
    }

    /**
     * Multipart request whose body comes from a MultipartEntityBuilder prepared in the constructor
     * and serialised on each getBody call.
     */
    private class AvatarUploadRequest extends Request<String> {

        private MultipartEntityBuilder builder;
        private String mimeType;
        private String boundary = "nqi1KIfCFrKpmnvvxb187yHXniSiVoSo";
        private Response.Listener<String> listener;


        /**
         * A file name ending in lower-case .png is sent as PNG, any other, including .PNG, as
         * JPEG, compressed at quality 100. The form carries two text fields and the image under
         * user[avatar] with the given file name.
         */
        public AvatarUploadRequest(String url, Bitmap pBitmap, String pFilename, Response.Listener<String> listener, Response.ErrorListener errorListener) {

            super(Request.Method.PATCH, url, errorListener);

            this.listener = listener;

            // The same boundary goes into this Content-Type value and into the builder below; if
            // they differed the server could not split the parts.
            mimeType = "multipart/form-data; charset=utf-8; boundary=" + boundary;
            String extension;
            Bitmap.CompressFormat compFormat;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            if ( pFilename.endsWith(".png")) {

                extension = "png";
                compFormat = Bitmap.CompressFormat.PNG;
            }
            else {

                extension = "jpeg";
                compFormat = Bitmap.CompressFormat.JPEG;
            }

            pBitmap.compress(compFormat, 100, bos);
            byte[] data = bos.toByteArray();

            builder = MultipartEntityBuilder.create();

            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.setBoundary(boundary);
            builder.setCharset(Charset.forName("UTF-8"));

            builder.addTextBody("sp_name", "YOUR_SP_NAME");
            builder.addTextBody("sp_hash", "YOUR_SP_HASH");
            builder.addBinaryBody("user[avatar]", data, ContentType.create("image/" + extension), pFilename);
        }

        /**
         * Sends the cookies saved in DfbUserHelper, an empty value when none are stored.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {

            Map<String,String> headers = new HashMap<>();
            headers.put("Cookie", DfbUserHelper.getInstance().getCookies());
            headers.put("Accept-Encoding", "UTF-8");

            return headers;
        }

        @Override
        public String getBodyContentType() {

            return mimeType;
        }

        /**
         * An IOException is only logged, and whatever bytes were written before it are sent.
         */
        @Override
        public byte[] getBody() throws AuthFailureError {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            try {

                builder.build().writeTo(bos);

            } catch (IOException e) {

                VolleyLog.e("IOException writing to ByteArrayOutputStream");
            }

            return bos.toByteArray();
        }

        /**
         * Decodes the body with the platform default charset, or gives an empty string when there
         * is no data, and reports success; HTTP error statuses reach onErrorResponse through
         * Volley instead.
         */
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {

            String parsed;

            if ( response != null && response.data != null )
                parsed = new String(response.data);
            else
                parsed = "";

            return Response.success(parsed, getCacheEntry());
        }

        @Override
        protected void deliverResponse(String response) {

            listener.onResponse(response);
        }
    }


}
