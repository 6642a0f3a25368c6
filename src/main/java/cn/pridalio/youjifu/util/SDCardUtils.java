package cn.pridalio.youjifu.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files on the external storage, and darkening a picture.
 */
public class SDCardUtils {

	/** the file "name" in the folder "dir" of the external storage; the folder and file are made */
	public static File createFileToSD(String dir, String name) throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, name);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	/** a copy of the bitmap at 60% brightness */
	public static Bitmap darker(Bitmap bitmap) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		cm.setScale(0.6f, 0.6f, 0.6f, 1f);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
		return out;
	}
}
