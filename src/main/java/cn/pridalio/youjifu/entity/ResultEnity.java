/*
 * Parses a response in three parts: header and footer are filled from JSON strings through Gson,
 * while the body is read by hand from two optional keys. Each setter stores the parsed object and
 * returns it, and the getters return whatever was last stored, or null before any setter ran.
 */
package cn.pridalio.youjifu.entity;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class ResultEnity implements Serializable {
	private static final long serialVersionUID = -950960194723926539L;
	private header mHeader;
	private body mBody;
	private footer mFooter;

	public footer setFooter(String str) {
		Gson mGson = new Gson();
		mFooter = mGson.fromJson(str, footer.class);
		return mFooter;
	}

	public header setHeader(String str) {
		Gson mGson = new Gson();
		mHeader = mGson.fromJson(str, header.class);
		return mHeader;
	}

	public body setBody(String str) {
		// This local hides the field, which changes only once parsing ends.
		body mBody = new body();
		JSONObject obj = null;
		try {
			obj = new JSONObject(str);
			if (obj.has("totalCount")) {
				mBody.setTotalCount(obj.getInt("totalCount"));
			}
			if (obj.has("paraORrest")) {
				mBody.setParaORrest(obj.getString("paraORrest"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.mBody = mBody;
		return mBody;
	}

	public body getmBody() {
		return mBody;
	}

	public footer getmFooter() {
		return mFooter;
	}

	public header getmHeader() {
		return mHeader;
	}

}
