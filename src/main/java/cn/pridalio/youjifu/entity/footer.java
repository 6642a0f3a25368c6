package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * 报文尾: the gateway sends none of its own fields here; kept for the envelope's shape.
 */
public class footer implements Serializable {
	private static final long serialVersionUID = 1L;
}
