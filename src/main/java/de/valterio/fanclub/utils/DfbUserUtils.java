/*
 * Turns an encoded user payload into a DfbUser. The string is URL-decoded, Base64-decoded,
 * RC4-decrypted with a fixed key, and the resulting text is parsed as JSON by Gson. A failure at
 * any step is logged and yields null instead of an exception, so callers must check the result for
 * null.
 */
package de.valterio.fanclub.utils;

import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;

import de.valterio.fanclub.models.user.DfbUser;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DfbUserUtils {
    /**
     * When decode fails it returns null, and Gson's fromJson on a null string also returns null,
     * so both failure paths end in a null user.
     */
    public static DfbUser createUserObj(String encodedData) {
        try {
            String decodedData = decode(encodedData);
            Gson gson = new Gson();

            return gson.fromJson(decodedData, DfbUser.class);
        } catch (Exception ex) {
            Logger.getLogger(DfbUserUtils.class.getName()).log(Level.SEVERE, "Exception", ex);
        }

        return null;
    }

    private static String decode(String encodedData){
        try {
            String decodedUri = decodeUri(encodedData);
            // Base64 text is plain ASCII, so converting it with the platform default charset gives
            // the same bytes on any device.
            byte[] decodedBase64 = decodeBase64(decodedUri.getBytes());
            byte[] decodedResult = decodeRc4(decodedBase64);
            // The decrypted bytes are read with the platform default charset before being handed
            // to Gson.
            return new String(decodedResult);
        } catch (Exception ex){
            Logger.getLogger(DfbUserUtils.class.getName()).log(Level.SEVERE, "Exception", ex);
        }

        return null;
    }

    private static String decodeUri(String encodedData){
        return Uri.decode(encodedData);
    }

    private static byte[] decodeBase64(byte[] encodedData){
        return Base64.decode(encodedData, Base64.DEFAULT);
    }

    private static byte[] decodeRc4(byte[] encodedData) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        byte[] key = "YOUR_RC4_KEY".getBytes();
        // RC4 is a stream cipher, so a single update call returns the whole plaintext with the
        // same length as the input, and no doFinal call is made.
        javax.crypto.Cipher decCipher = javax.crypto.Cipher.getInstance("RC4");
        SecretKeySpec decKey = new SecretKeySpec(key, "RC4");
        decCipher.init(javax.crypto.Cipher.DECRYPT_MODE, decKey);
        return decCipher.update(encodedData);
    }
}
