// Stand-in for the support library's RenderScript Allocation: a block of pixels, kept as a
// Bitmap.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

	public enum MipmapControl {
		MIPMAP_NONE
	}

	private final Type type;
	Bitmap pixels;

	private Allocation(Type type, Bitmap pixels) {
		this.type = type;
		this.pixels = pixels;
	}

	public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
		return new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()), bitmap);
	}

	/** An allocation of the same shape with no pixels yet. */
	public static Allocation createTyped(RenderScript rs, Type type) {
		return new Allocation(type, null);
	}

	public Type getType() {
		return type;
	}

	/** Copies the pixels (if any were written) into the bitmap. */
	public void copyTo(Bitmap bitmap) {
		if (pixels != null) {
			int[] row = new int[type.width * type.height];
			pixels.getPixels(row, 0, type.width, 0, 0, type.width, type.height);
			bitmap.setPixels(row, 0, type.width, 0, 0, type.width, type.height);
		}
	}

	/** Lets go of the pixels. */
	public void destroy() {
		pixels = null;
	}
}
