/*
 * Holds only a user id and a device id, and neither has a default.
 */
package cn.pridalio.youjifu.protocol.entity;

//退出登陆时,清空个推绑定的信息,deviceId还跟UserAcceptResultMsg是一样的,userId为登陆的用户id
public class BindDestroy {
    public String userId;
    public String deviceId;
}
