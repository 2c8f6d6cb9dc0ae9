package com.evmeto.lib.hawkeye;

import java.io.Serializable;
import java.util.List;

/**
 * Sampling and upload rules of the APM, as delivered by the APM config (JSON with these names).
 * Intervals are in seconds, stuck_time in milliseconds; a rate n means about one in n (0 = never).
 */
public class AnalysisRule implements Serializable {
    /** Version of the rules. */
    public long version;
    /** Network records: sample rate and upload interval. */
    public int sample_rate = 100;
    public long sample_upload_interval = 60;
    /** "start,end" hours in which low_peak_sample_rate applies. */
    public String low_peak_hour = "0,0";
    public int low_peak_sample_rate = 100;
    /** Business records: sample rate of timed uploads and their interval. */
    public int gen_sample_on_event = 1;
    public long gen_sample_upload_interval = 60;
    /** Main-thread stalls: trace sample rate and the stall threshold. */
    public int stuck_trace_sample = 0;
    public long stuck_time = 3000;
    /** Page path records: sample rate. */
    public int behavior_sample_rate = 100;
    /** Device ids that always upload everything. */
    public List<String> white_dids;
    /** Device ids that send live metrics to the performance tool. */
    public List<String> performance_tool_dids;
}
