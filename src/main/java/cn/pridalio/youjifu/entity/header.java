package cn.pridalio.youjifu.entity;

/**
 * Header part of ResultEnity, mapped with Gson: the result code and its message.
 */
public class header {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
