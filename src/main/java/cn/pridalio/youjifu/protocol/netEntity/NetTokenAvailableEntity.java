package cn.pridalio.youjifu.protocol.netEntity;

/**
 * <code>Describe:</code>token 是否过期<p/>
 */
public class NetTokenAvailableEntity extends NetBaseEntity {
}
