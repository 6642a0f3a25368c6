// Stand-in for the support library's RenderScript Element: the pixel format of an Allocation.
package android.support.v8.renderscript;

public class Element {

	private Element() {
	}

	/** Four unsigned bytes a pixel (RGBA). */
	public static Element U8_4(RenderScript rs) {
		return new Element();
	}
}
