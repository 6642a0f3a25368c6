package cn.pridalio.youjifu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
