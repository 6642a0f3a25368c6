package cn.pridalio.youjifu.net;

/**
 * The version check's answer (editAction): haveUpdate "Y"/"N" and the newest version (maxversion,
 * JSON text) with its fields.
 */
public class VersionParamEntity {
	public String haveUpdate;
	public String maxversion;
	public int clientType;
	public String editionCode;
	public String channel;
	public String url;
	public String isforce;
	public String explain;
	public String editionName;
}
