// Stand-in for the support library's RenderScript (android.support.v8.renderscript, a renderer
// that Robolectric lacks): a context for Allocation and ScriptIntrinsicBlur, which copy pixels
// and blur nothing.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

	private RenderScript() {
	}

	public static RenderScript create(Context context) {
		return new RenderScript();
	}

	/** Ends the context; the stand-in holds nothing to free. */
	public void destroy() {
	}
}
