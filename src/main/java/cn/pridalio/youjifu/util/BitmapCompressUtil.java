/*
 * Shrinks the bitmap to a quarter of each side, box-blurs it horizontally and then vertically with
 * radius 8, and scales the result back to the input size.
 */
package cn.pridalio.youjifu.util;

import android.graphics.Bitmap;

/**
 * Blurs a picture (used as a page background behind a film poster).
 */
public class BitmapCompressUtil {

	private static final int RADIUS = 8;

	/** a blurred copy: the picture is scaled down, box-blurred and scaled back up */
	public static Bitmap blurBitmap(Bitmap bitmap) {
		// Math.max keeps a side of 3 pixels at 1 rather than 0.
		int w = Math.max(1, bitmap.getWidth() / 4);
		int h = Math.max(1, bitmap.getHeight() / 4);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		int[] px = new int[w * h];
		small.getPixels(px, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Together the two passes form a 17x17 box blur; the second pass writes back into px.
		boxBlur(px, tmp, w, h, true);
		boxBlur(tmp, px, w, h, false);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(px, 0, w, 0, 0, w, h);
		return Bitmap.createScaledBitmap(out, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	private static void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = -RADIUS; k <= RADIUS; k++) {
					int xx = horizontal ? x + k : x;
					int yy = horizontal ? y : y + k;
					if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
						continue;
					}
					int c = in[yy * w + xx];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				// n counts only the neighbours inside the picture, so edge pixels average fewer
				// values; k = 0 always lands inside, so n is never 0.
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
