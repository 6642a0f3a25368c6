/*
 * Carries userID, spelled with a capital ID, and tokenId; callType defaults to 3.
 */
package cn.pridalio.youjifu.protocol.entity;

public class LoginOut {
    public int callType=3;
    public String userID;
    public String tokenId;
}
