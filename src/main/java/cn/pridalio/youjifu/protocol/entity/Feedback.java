/*
 * Holds phone, feedback text, client version and system version, and no field has a default.
 */
package cn.pridalio.youjifu.protocol.entity;

public class Feedback {
    public String tel;
    public String backContent;
    public String clientVersion;
    public String sysVersion;
}
