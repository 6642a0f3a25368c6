/*
 * Request sending a string value; the nested Data, Serializable like its owner, carries the
 * reply's available flag.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetPassGesturePWDEntity extends NetBaseEntity {

	public String value;
	/**
	 * 应答: data.available 1 = token 可用
	 */
	public Data data;

	public static class Data implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		public int available;
	}
}
