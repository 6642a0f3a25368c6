/*
 * Carries a user id and a head URL, with callType preset to 3.
 */
package cn.pridalio.youjifu.protocol.entity;

//修改头像的参数 userId 头像地址
public class UpdateUserHeadImg {
    public int callType=3;
    public String userId;
    public String headUrl;
}
