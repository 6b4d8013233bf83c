/*
 * Requests the questions for one quiz level and loads question images. loadQuizQuestionsFor fills
 * the configured URL template with the quiz id, level, user id, today's date and a token tied to
 * the day. It then hands the request to the application's parsing preprocessor, which reports to
 * the caller's listener. loadOfPicture chooses between the question's picture, the teaser or no
 * image, and the exit callback runs once loading ends either way.
 */
package de.valterio.fanclub.fragments.quiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import at.laola1.lib.LaolaApp;
import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.valterio.fanclub.models.quiz.DfbQuizConfig;
import de.valterio.fanclub.models.quiz.DfbQuizQuestion;
import de.valterio.fanclub.parser.xml.quiz.DfbQuizQuestionHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class QuizLoader {

    private final Context context;
    private final DfbQuizConfig config;

    /**
     * A null argument fails here with a NullPointerException that names it.
     */
    public QuizLoader(final DfbQuizConfig config, final Context context) {
        this.config = Objects.requireNonNull(config, "config");
        this.context = Objects.requireNonNull(context, "context");
    }

    public void loadQuizQuestionsFor(String userId, int quizId, int level, ILaolaParsingFinishedListener listener) {
        // The date and the token each read the current day, so they agree unless the day changes
        // between the two calls.
        final String timeStamp = getTimeStamp();
        final String userToken = createUserTokenFor(userId);
        String quizQuestionsUrl = config.getQuestionsUrl()
                .replace("@@@gameId@@@", String.valueOf(quizId))
                .replace("@@@level@@@", String.valueOf(level))
                .replace("@@@token@@@", userToken)
                .replace("@@@time@@@", timeStamp)
                .replace("@@@userId@@@", userId);
        LaolaContentParsingInfo info = new LaolaContentParsingInfo();
        info.setFileType(1);
        info.setUrl(quizQuestionsUrl);
        // The timeout is 30000 ms, that is 30 seconds.
        info.setTimeout(30000);
        info.setEncoding("UTF-8");
        info.setHandlerClass(DfbQuizQuestionHandler.class.getName());
        parseSingleParsingInfo(info, null, listener);
    }

    @SuppressLint("SimpleDateFormat")
    private String getTimeStamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    private String createUserTokenFor(String userId) {
        String md5 = "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The hashed input is the user id, the date and the user id's first character; for
            // user id "abc" it is "abc" + date + "a".
            String hashUserId = userId + getTimeStamp() + userId.charAt(0);
            byte[] messageDigestMD5 = messageDigest.digest(hashUserId.getBytes());
            // Signum 1 reads the 16 digest bytes as a positive number; toString(16) drops leading
            // zeros, so the loop pads the result to 32 hex digits.
            StringBuilder hexString = new StringBuilder(new BigInteger(1, messageDigestMD5).toString(16));

            while(hexString.length() < 32 ){
                hexString.insert(0, '0');
            }

            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException exception) {
            // If MD5 is unavailable, the token stays empty and is put into the URL empty.
            Log.e("MD5", exception.getLocalizedMessage());
        }

        return md5;
    }

    private void parseSingleParsingInfo(LaolaContentParsingInfo contentParsingInfo, Map<String, String> mapQueryParameters, ILaolaParsingFinishedListener listener) {

        // The application context must be a LaolaApp, otherwise this cast throws
        // ClassCastException.
        LaolaApp app = (LaolaApp) context.getApplicationContext();
        app.getParsingPreprocessor().parseSingleContentParsingInfo(contentParsingInfo, mapQueryParameters, listener);
    }

    public void loadOfPicture(DfbQuizQuestion question, String teaser, ImageView target, Runnable enter, Runnable exit) {
        final String picture = question.getPicture();

        // A null or empty picture falls through to the teaser.
        if (picture != null && !picture.isEmpty()) {
            final String pictureWithHttp;
            if (picture.startsWith("http://") || picture.startsWith("https://")) {
                pictureWithHttp = picture;
            } else {
                pictureWithHttp = "http://" + picture;
            }

            // enter runs only in this branch, before the load; the teaser branch calls only exit.
            enter.run();
            Picasso.get()
                .load(pictureWithHttp)
                .into(target, resultCallback(exit));
        } else if (teaser.length() > 1) {
            Picasso.get()
                    .load(teaser)
                    .into(target, resultCallback(exit));
        } else {
            exit.run();
        }
    }

    /**
     * The same runnable runs on success and on error, so callers get exit once whether or not the
     * image loaded.
     */
    private Callback resultCallback(Runnable onLoaded){
        return new Callback() {
            @Override
            public void onSuccess() {
                onLoaded.run();
            }

            @Override
            public void onError(Exception ex) {
                onLoaded.run();
            }
        };
    }
}
