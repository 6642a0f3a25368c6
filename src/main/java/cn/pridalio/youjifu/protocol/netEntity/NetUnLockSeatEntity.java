/*
 * Serializable request naming the parking order whose seat is unlocked.
 */
package cn.pridalio.youjifu.protocol.netEntity;

import java.io.Serializable;

/**
 * <code>Describe:</code>解锁停车位订单实体<p/>
 */
public class NetUnLockSeatEntity extends NetBaseEntity implements Serializable{

    /**
     * Fixed value keeps serialized instances compatible.
     */
    private static final long serialVersionUID = -1338661477336564342L;

    /**
     * 停车订单编号
     */
    public String orderNo;
}
