package cn.pridalio.youjifu.protocol.entity;

import cn.pridalio.youjifu.entity.body;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gateway's answer: the header/body/footer envelope of entity.ResultEnity, read as code and
 * message (header), result (body.paraORrest, JSON text) and page (body.totalCount as JSON text).
 */
public class ResultEnity extends cn.pridalio.youjifu.entity.ResultEnity {
	private static final long serialVersionUID = 1L;

	public String getCode() {
		return getmHeader() == null ? null : getmHeader().code;
	}

	public String getMessage() {
		return getmHeader() == null ? null : getmHeader().message;
	}

	public String getResult() {
		body b = getmBody();
		return b == null || b.getParaORrest() == null ? "" : b.getParaORrest();
	}

	public void setResult(String result) {
		if (getmBody() == null) {
			setBody("{}");
		}
		getmBody().setParaORrest(result);
	}

	public String getPage() {
		try {
			return new JSONObject().put("totalCount", getmBody() == null ? 0 : getmBody().getTotalCount()).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
