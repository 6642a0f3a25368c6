/*
 * Checked exception with no message or cause, for failures while parsing user data.
 */
package cn.pridalio.youjifu.exception;

/**
 * 解析用户数据时的异常
 * 
 */
public class ParseUserDataException extends Exception {

	private static final long serialVersionUID = 4873313043604627073L;

	public ParseUserDataException() {
		super();
	}
}
