/*
 * Request carrying one boolean value, false unless set, with the common fields.
 */
package cn.pridalio.youjifu.protocol.netEntity;

public class NetOpenTouchPWDEntity extends NetBaseEntity {

	public boolean value;
}
