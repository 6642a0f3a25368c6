// Stand-in for the support library's ScriptIntrinsicBlur: its "blur" writes the input pixels out
// as they are.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
	private Allocation input;

	private ScriptIntrinsicBlur() {
	}

	public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
		return new ScriptIntrinsicBlur();
	}

	public void setRadius(float radius) {
	}

	public void setInput(Allocation input) {
		this.input = input;
	}

	public void forEach(Allocation output) {
		output.pixels = input.pixels;
	}

	/** Lets go of the input. */
	public void destroy() {
		input = null;
	}
}
