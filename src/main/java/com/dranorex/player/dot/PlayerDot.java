/*
 * Holds a constant class name and a storage key, plus a serializable bean with the public fields
 * tt, time, oid and ev.
 */
package com.dranorex.player.dot;

import java.io.Serializable;

/**
 * description 播放器打点
 */
public class PlayerDot {

    public static final String className = PlayerDot.class.getName();


    public static final String backstageKey = "playerDotBackstageKey";

    public static class BackstageBean implements Serializable {

        public String tt;

        public long time;

        public String oid;

        public String ev;

    }
}
