package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * 报文头: the gateway's answer code ("000000" = success) and its message, mapped with Gson.
 */
public class header implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String message;
}
