/*
 * Serializable holder of a message's fields, all public strings with no logic, read and written
 * directly.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

public class AliPushEntity implements Serializable {
	private static final long serialVersionUID = -1127819059859336684L;
	public String attributes;
	public String content;
	public String exptime;
	public String href;
	public String image;
	public String messageType;
	public String moduleId;
	public String serviceId;
	public String title;
	public String userId;
}
