/*
 * Sends a POST whose body is a multipart form built from a string map, and hands the server's
 * reply back as a string. The constructor fills a MultipartEntityBuilder once, with one text part
 * per map entry. Volley later asks for the headers, the content type and the body, and getBody
 * serialises the builder into bytes. The builder and the content-type header share the boundary in
 * mBoundary, so the two must stay equal or the server cannot split the parts.
 */
package de.valterio.fanclub.requests;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class DfbFTMultipartRequest extends Request<String> {

    private Response.Listener<String> mListener;

    /**
     * Each part in the body is introduced by this value with two further dashes in front of it.
     */
    private String mBoundary = "--" + "DfbFanClubApp";
    private MultipartEntityBuilder mBuilder;
    private String mMimeType;

    public DfbFTMultipartRequest(String url, Map<String, String> params, Response.ErrorListener errorListener, Response.Listener<String> listener) {
        super(Method.POST, url, errorListener);

        mListener = listener;

        mMimeType = "multipart/form-data; charset=utf-8; boundary=" + mBoundary;

        mBuilder = MultipartEntityBuilder.create();
        mBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        mBuilder.setBoundary(mBoundary);
        mBuilder.setCharset(Charset.forName("UTF-8"));

        if (params != null) {
            for (String key : params.keySet()) {
                // Each entry becomes one text part, in the map's iteration order. A null map adds
                // no parts.
                mBuilder.addTextBody(key, params.get(key));
            }
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> args = new HashMap<>();
        args.put("Accept-Encoding", "UTF-8");
        // The Basic credentials are the Base64 of a fixed user:password string. NO_WRAP keeps the
        // encoding on one line, because a line break would end the header value.
        args.put("Authorization", "Basic " + Base64.encodeToString("YOUR_USER:YOUR_PASSWORD".getBytes(), Base64.NO_WRAP));
        return args;
    }

    @Override
    public String getBodyContentType() {
        return mMimeType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            mBuilder.build().writeTo(byteArrayOutputStream);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The bytes are decoded with the platform default charset. A missing response or body
        // gives an empty string instead of an error.
        String data = response != null && response.data != null ? new String(response.data) : "";
        return Response.success(data, getCacheEntry());
    }

    @Override
    protected void deliverResponse(String response) {
        // This runs after a successful parse. mListener is not null-checked, so the constructor
        // must receive a listener.
        mListener.onResponse(response);
    }
}
