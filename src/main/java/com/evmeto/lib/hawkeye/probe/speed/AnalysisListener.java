package com.evmeto.lib.hawkeye.probe.speed;

/**
 * Receives the timings of a finished speed probe request.
 */
public interface AnalysisListener {
    void analysisNetworkInfo(NetworkInfo networkInfo);
}
