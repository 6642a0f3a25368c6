package cn.pridalio.youjifu.protocol.netEntity;

public class NetPassGesturePWDEntity extends NetBaseEntity {

	public String value;
}
