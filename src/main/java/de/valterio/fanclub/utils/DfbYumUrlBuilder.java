/*
 * Signs content URLs with a timestamp and a SHA-1 hash before they are fetched.
 * getUrlWithSecurityParams strips any earlier tstamp parameters, takes the current Unix time in
 * seconds, hashes the secret concatenated with that number, and appends tstamp, hash and a fixed
 * key parameter. buildUrl and buildUrls write the signed URL back into the shared parsing-info
 * config in place, so later readers of that config see it. Calling them again replaces the old
 * signature instead of stacking a second one.
 */
package de.valterio.fanclub.utils;

import android.content.Context;

import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.model.LaolaContentParsingRequest;
import at.laola1.lib.config.provider.LaolaSystemConfigData;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbYumUrlBuilder {
    public static void buildUrl(Context context, LaolaContentParsingRequest parsingRequest){
        if (parsingRequest != null){
            // The lookup result is dereferenced directly, so every request key needs a
            // parsing-info entry in the config.
            LaolaContentParsingInfo laolaContentParsingInfo = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey(parsingRequest.getRequestKey());
            laolaContentParsingInfo.setUrl(DfbYumUrlBuilder.getUrlWithSecurityParams(laolaContentParsingInfo.getUrl()));
        }
    }

    public static void buildUrls(Context context, List<LaolaContentParsingRequest> parsingRequests){
        // A null list is skipped, and each request in the list is re-signed with its own
        // timestamp.
        if (parsingRequests != null){
            for (LaolaContentParsingRequest parsingRequest : parsingRequests){
                LaolaContentParsingInfo laolaContentParsingInfo = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey(parsingRequest.getRequestKey());
                laolaContentParsingInfo.setUrl(DfbYumUrlBuilder.getUrlWithSecurityParams(laolaContentParsingInfo.getUrl()));
            }
        }
    }

    public static String getUrlWithSecurityParams(String currentUrl){
        // Stripping comes first so that a URL signed earlier ends up with exactly one fresh
        // tstamp/hash pair.
        String url = DfbYumUrlBuilder.removeOldScurityParams(currentUrl);
        long currentTime = getCurrentTimestamp();
        String hash = getHash(currentTime);
        return DfbYumUrlBuilder.setSecurityParams(url, hash, currentTime);
    }

    private static long getCurrentTimestamp(){
        Calendar calendar = Calendar.getInstance();
        // Milliseconds are truncated to whole seconds, so 5,250 ms becomes 5. The same value is
        // used both in the hash and in the tstamp parameter.
        return calendar.getTimeInMillis() / 1000;
    }

    private static String getHash(long seconds){
        String result = null;
        // The secret is followed by the decimal seconds, so second 1234 hashes the secret plus
        // "1234". If hashing throws, the result stays null.
        String finalHash = DfbYumUrlBuilder.PRIVATE_KEY + String.valueOf(seconds);

        try {
            result = DfbYumUrlBuilder.encodeToSha1(finalHash);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Logger.getLogger(DfbYumUrlBuilder.class.getName()).log(Level.SEVERE, "Exception", e);
        }

        return result;
    }

    /**
     * Cuts everything from the first "tstamp=" onward, then drops one trailing "&". For example,
     * "/feed?x=1&tstamp=5&hash=h&key=laola" becomes "/feed?x=1&" and then "/feed?x=1". A trailing
     * "&" is also dropped when no tstamp is present.
     */
    private static String removeOldScurityParams(String url){
        String newUrl = url;

        if (url != null && !url.isEmpty()) {
            int startPos = url.indexOf("tstamp=");

            if (startPos > 0) {
                newUrl = url.substring(0, startPos);
            }

            // newUrl cannot be empty here: the original was non-empty, and a cut happens only when
            // startPos is at least 1.
            String lastLetter = String.valueOf(newUrl.charAt(newUrl.length() - 1));

            if (lastLetter.equals("&")) {
                newUrl = newUrl.substring(0, newUrl.length() - 1);
            }
        }

        return newUrl;
    }

    /**
     * Appends "&" if a query string already exists, otherwise "?", then fills the template. For
     * example, "/feed" with seconds 5 and hash "ab" gives "/feed?tstamp=5&hash=ab&key=laola". A
     * null or empty URL is returned unchanged.
     */
    private static String setSecurityParams(String url, String hash, long seconds){
        String newUrl = url;

        if (newUrl != null && !newUrl.isEmpty()) {
            if (newUrl.contains("?")) {
                newUrl += "&";
            }
            else {
                newUrl += "?";
            }

            newUrl += DfbYumUrlBuilder.HOST_PARAMETERS;
            newUrl = newUrl.replace("###timestamp###", String.valueOf(seconds));
            newUrl = newUrl.replace("###hash###", hash);
        }

        return newUrl;
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first. The do-while runs exactly
     * twice because two_halfs goes from 0 to 1. Masking with 0x0F discards sign extension, so
     * (byte)0xA5 gives "a5". A 20-byte SHA-1 digest gives 40 characters.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buffer  = new StringBuilder();

        for (byte aData : data) {
            int halfbyte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;

            do {
                if (0 <= halfbyte && halfbyte <= 9) {
                    buffer.append((char) ('0' + halfbyte));
                } else {
                    buffer.append((char) ('a' + (halfbyte - 10)));
                }
                halfbyte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }

        return buffer.toString();
    }

    private static String encodeToSha1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 maps each char to one byte, so text.length() equals the byte count. Chars
        // outside Latin-1 are encoded as '?'.
        md.update(text.getBytes(StandardCharsets.ISO_8859_1), 0, text.length());
        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

    /**
     * Secret placed in front of the timestamp before hashing.
     */
    private static final String PRIVATE_KEY = "YOUR_HASH_SECRET";
    /**
     * Query template whose two placeholders are filled by setSecurityParams.
     */
    private static final String HOST_PARAMETERS = "tstamp=###timestamp###&hash=###hash###&key=laola";
}
