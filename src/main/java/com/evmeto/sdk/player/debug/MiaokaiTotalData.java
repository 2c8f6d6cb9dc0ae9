/*
 * Carries the timings of one first-frame measurement from the code that takes them to the debug
 * window. The Builder sets the fields one by one and build hands over the result; any field that
 * is not set stays 0, or null for the tag.
 */
package com.evmeto.sdk.player.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * The step times (ms) of one first-frame measurement, as DYMiaokaiLog reports them to the debug
 * window: each step's own time and the time from the click to its end, plus the P2P tag.
 */
public class MiaokaiTotalData {
    public static PatchRedirect patchRedirect;

    public int activityInitTime;
    public int activityInitTotalTime;
    public int rtmpTime;
    public int rtmpTotalTime;
    public int p2pTime;
    public int p2pTotalTime;
    public int firstFrameTime;
    public int firstFrameTotalTime;
    public int danmuTime;
    public int danmuTotalTime;
    public String p2p;

    public static class Builder {
        public static PatchRedirect patchRedirect;
        /**
         * There is one instance per Builder: build returns this same object, so setter calls made
         * after build change a result already handed out.
         */
        private final MiaokaiTotalData data = new MiaokaiTotalData();

        /**
         * Setter names differ from field names: createCost fills activityInitTime, playerCost
         * fills firstFrameTime and otherCost fills danmuTime, each with its click total beside it.
         */
        public Builder createCost(int cost) {
            data.activityInitTime = cost;
            return this;
        }

        public Builder clickCreateEndCost(int cost) {
            data.activityInitTotalTime = cost;
            return this;
        }

        public Builder rtmpCost(int cost) {
            data.rtmpTime = cost;
            return this;
        }

        public Builder clickRtmpCost(int cost) {
            data.rtmpTotalTime = cost;
            return this;
        }

        public Builder p2pCost(int cost) {
            data.p2pTime = cost;
            return this;
        }

        public Builder clickP2PCost(int cost) {
            data.p2pTotalTime = cost;
            return this;
        }

        public Builder playerCost(int cost) {
            data.firstFrameTime = cost;
            return this;
        }

        public Builder clickFirstFrameCost(int cost) {
            data.firstFrameTotalTime = cost;
            return this;
        }

        public Builder otherCost(int cost) {
            data.danmuTime = cost;
            return this;
        }

        public Builder clickDanmuCost(int cost) {
            data.danmuTotalTime = cost;
            return this;
        }

        public Builder tag(String tag) {
            data.p2p = tag;
            return this;
        }

        public MiaokaiTotalData build() {
            return data;
        }
    }
}
