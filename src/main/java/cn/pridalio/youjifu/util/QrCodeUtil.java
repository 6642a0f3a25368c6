/*
 * Two names for one call: both pass the content and the side length straight to
 * EncodingHandler.createQRCode, which can throw WriterException.
 */
package cn.pridalio.youjifu.util;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

/**
 * QR code bitmaps for the activity-package screens.
 */
public class QrCodeUtil {

	public static Bitmap createQrBitmap(String content, int size) throws WriterException {
		return EncodingHandler.createQRCode(content, size);
	}

	public static Bitmap createQrCode(String content, int size) throws WriterException {
		return EncodingHandler.createQRCode(content, size);
	}
}
