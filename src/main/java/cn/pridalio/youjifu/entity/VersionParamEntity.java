/*
 * Serializable holder of seven string fields with no logic; even isToUpdate and isForce are
 * strings.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class VersionParamEntity implements Serializable {
	private static final long serialVersionUID = -3107070189035204287L;
	public String dowaddress;
	public String tiptopName;
	public String tiptopNo;
	public String isToUpdate;
	public String isForce;
	public String clientType;
	public String updateExplain;
}
