/*
 * Turns text into a barcode image with ZXing. encode produces a BitMatrix of set and unset
 * modules, and createBitmap paints it into an ARGB_8888 Bitmap. The encodeBitmap overloads chain
 * the two steps, with or without encode hints.
 */
package de.valterio.fanclub.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public class BarcodeEncoder {

	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;
	
	public Bitmap createBitmap(BitMatrix matrix) {
		final int width = matrix.getWidth();
		final int height = matrix.getHeight();
		// One int per pixel in row-major order; in a matrix 3 wide, cell (2,1) lands at index 2 +
		// 1 × 3 = 5.
		final int[] pixels = new int[width * height];
		
		for ( int y = 0; y < height; y++ ) {
			final int offset = y * width;
			
			for ( int x = 0; x < width; x++ ) {
				pixels[x + offset] = matrix.get(x, y) ? BLACK : WHITE; 
			}
		}
		
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals the width because the rows were packed without padding.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return bitmap;
	}
	
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
		try {
			MultiFormatWriter writer = new MultiFormatWriter();
			return writer.encode(contents, format, width, height);
		} catch ( WriterException we ) {
			throw we;
		} catch ( Exception e ) {
			throw new WriterException(e);
		}
	}
	
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
		try {
			MultiFormatWriter writer = new MultiFormatWriter();
			return writer.encode(contents, format, width, height, hints);
		} catch ( WriterException we ) {
			throw we;
		} catch ( Exception e ) {
			throw new WriterException(e);
		}
	}
	
	public Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
		BitMatrix matrix = encode(contents, format, width, height);
		return createBitmap(matrix);
	}
	
	public Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
		BitMatrix matrix = encode(contents, format, width, height, hints);
		return createBitmap(matrix);
	}

}
