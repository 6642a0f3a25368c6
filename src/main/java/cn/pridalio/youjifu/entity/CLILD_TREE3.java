package cn.pridalio.youjifu.entity;

/**
 * Third level of the home template tree: an app/link entry.
 */
public class CLILD_TREE3 {
	public String APPCODE;
	public String APPNAME;
	public String IOS_DESC;
	public String REMARK;
	public String TYPE;
	public Desc ANDROID_DESC = new Desc();

	/** The Android client description of an entry. */
	public static class Desc {
		public String CLIENT_LOGO;
		public String CLIENT_TYPE;
		public String CLIENT_URL;
	}
}
