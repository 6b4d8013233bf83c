/*
 * Submits the current user's score for the selected quiz as a URL-encoded POST body over HTTPS. It
 * runs off the main thread as an AsyncTask, and its first parameter is the target URL.
 * doInBackground asks getUrlConnectionFromUrl to open the connection, fill the post map through
 * assignUserValuesToKeys and write the body. It then checks the response code and returns
 * "success" or "error!". The post and header maps and the hash string are instance state shared by
 * these steps, and the Context given to the constructor supplies the SSL context and the quiz
 * point store.
 */
package de.valterio.fanclub.fragments.quiz;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import at.laola1.l1videolibrary.utils.L1VideoUtils;
import at.laola1.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;

import de.valterio.fanclub.providers.DfbQuizData;
import de.valterio.fanclub.utils.DfbQuizDataStore;
import de.valterio.fanclub.utils.DfbUserHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

public class QuizPostRequest extends AsyncTask<String, String, String> {

    /**
     * Insertion-ordered, so the encoded body lists keys in the order assignUserValuesToKeys puts
     * them: user_name, user_id, quiz_id, score, hash.
     */
    private Map<String, String> post = new LinkedHashMap<>();
    private Map<String, String> header = new LinkedHashMap<>();
    private Logger LOGGER = Logger.getLogger(QuizPostRequest.class.getName());

    /**
     * Kept as a field so the finally block in doInBackground can disconnect whatever connection
     * was opened.
     */
    private HttpsURLConnection urlConnectionFromUrl;
    /**
     * Collects the concatenated values that get hashed, starting from empty.
     */
    private String hash = "";
    private Context mContext;

    public QuizPostRequest(Context context) {
        this.mContext = context;
    }

    @Override
    protected String doInBackground(String... params) {

        // Only params[0] is read, so executing with no argument throws
        // ArrayIndexOutOfBoundsException here.
        String url = params[0];
        try {
            urlConnectionFromUrl = getUrlConnectionFromUrl(url, post, header);

            // A null connection means opening or writing the body already failed and was logged,
            // so control falls through to the trailing "error!".
            if (urlConnectionFromUrl != null) {
                urlConnectionFromUrl.connect();

                // Any status other than 200 also ends in the trailing "error!" result.
                if (urlConnectionFromUrl.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return "success";
                }
            }
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            Log.v("Error QuizPostRequest: ", e.getMessage());
            // An IOException from connect or from reading the status returns "error!", and the
            // finally block still disconnects first.
            return "error!";
        } finally {
            if (urlConnectionFromUrl != null) {
                urlConnectionFromUrl.disconnect();
            }
        }

        return "error!";
    }

    /**
     * Opens an HTTPS connection with the SSL socket factory from LaolaVolleyDataProcessor, sets a
     * 10 second connect timeout and the POST method, and writes the encoded params as the body
     * before returning. On IOException it logs, disconnects and returns null. The body has already
     * been sent when this returns, so the caller only needs to connect and read the status.
     */
    public HttpsURLConnection getUrlConnectionFromUrl(String urlStr, Map<String, String> params,
                                                      Map<String, String> headerParams) {
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);
            // The URL must use https, because the opened connection is cast to HttpsURLConnection.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(LaolaVolleyDataProcessor.getSSLContext(mContext).
                    getSocketFactory());

            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            headerParams.put("Content-Type", "application/json");

            // Must run before getQuery so that the body carries the user and score values.
            assignUserValuesToKeys(params);

            // Send POST output.
            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(out, StandardCharsets.UTF_8));
            writer.write(getQuery(params));
            writer.flush();
            // Closing the writer after the flush completes the request body; out is closed after
            // it.
            writer.close();
            out.close();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            urlConnection = null;
        }


        return urlConnection;
    }

    /**
     * Puts the current user's data, the selected quiz, its score and a validation hash into
     * the given map.
     * @param params   key value map.
     */
    private void assignUserValuesToKeys(Map<String, String> params) {

        // Each value is read from the singletons at call time; the score is the stored point count
        // for the selected quiz's id.
        params.put("user_name", DfbUserHelper.getInstance().getUser().getNickname());
        params.put("user_id", DfbUserHelper.getInstance().getUser().getId());
        params.put("quiz_id", String.valueOf(DfbQuizData.getInstance().getConfig().
                getSelectedQuiz().getId()));
        params.put("score", String.valueOf(DfbQuizDataStore.getInstance(mContext).
                getPoints(DfbQuizData.getInstance().getConfig().getSelectedQuiz().getId())));

        // validation hash over the submitted values and the salt
        hash += DfbUserHelper.getInstance().getUser().getNickname();
        hash += DfbUserHelper.getInstance().getUser().getId();
        hash += String.valueOf(DfbQuizData.getInstance().getConfig().getSelectedQuiz().getId());
        hash += String.valueOf(DfbQuizDataStore.getInstance(mContext).
                getPoints(DfbQuizData.getInstance().getConfig().getSelectedQuiz().getId()));
        hash += "YOUR_QUIZ_HASH_SALT";

        // The MD5 input is the four values joined with no separator, followed by the salt. For
        // example, nickname "max", id "7", quiz 3 and score 12 hash "max7312" plus the salt.
        params.put("hash", L1VideoUtils.generateMD5(hash));

    }

    /**
     * Builds a form-encoded string: each key and value is URL-encoded as UTF-8 and the pairs are
     * joined with "&". For example, {user_name="a b", score="5"} becomes "user_name=a+b&score=5".
     * An empty map yields an empty string, and a null value makes URLEncoder.encode throw.
     */
    private String getQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (String key : params.keySet()) {
            // The flag keeps "&" off the front of the first pair.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(params.get(key), "UTF-8"));
        }

        return result.toString();
    }
}
