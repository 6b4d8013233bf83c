/*
 * Turns an encoded config string back into plain text. The string's bytes are Base64-decoded, then
 * run through an RC4 cipher in decrypt mode with a fixed key. The result is built into a String,
 * and any failure along the way is logged and returned as null instead of being thrown.
 */
package de.valterio.fanclub.parser.json.quiz;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class DfbQuizConfigDecoder
{
	private Logger LOGGER = Logger.getLogger(DfbQuizConfigDecoder.class.getName());

	/**
	 * Returns null on any failure, including a null input, because the getBytes call then throws
	 * inside the try, so callers must check for null.
	 */
	public String decode(String json)
	{
		try
		{
			json = new String(decodeRc4(decodeBase64(json.getBytes())));
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
			json = null;
		}

		return json;
	}

	private byte[] decodeBase64(byte[] arrayToDecode)
	{
		return Base64.decode(arrayToDecode, Base64.DEFAULT);
	}

	private byte[] decodeRc4(byte[] dataToDecrypt) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException
	{
		byte[] bKeyStringAsBytes = "RC4_KEY_PLACEHOLDER".getBytes();
		Cipher rc4 = Cipher.getInstance("RC4");
		rc4.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bKeyStringAsBytes, "RC4"));

		// RC4 is a stream cipher, so update yields one output byte per input byte with no padding
		// to strip.
		return rc4.update(dataToDecrypt);
	}
}
