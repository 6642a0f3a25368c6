package cn.pridalio.youjifu.entity;

/**
 * Footer part of ResultEnity, mapped with Gson. The replies carry nothing in it that the app reads.
 */
public class footer {
}
