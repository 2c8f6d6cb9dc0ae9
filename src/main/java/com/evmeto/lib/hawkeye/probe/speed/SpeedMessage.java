package com.evmeto.lib.hawkeye.probe.speed;

import com.evmeto.lib.hawkeye.probe.BaseMessage;

import java.util.Map;

/**
 * A speed probe task: URL (host), whether to keep the response body (save = 1) and an optional form
 * body (POST when present, else GET).
 */
public class SpeedMessage extends BaseMessage {
    public int save;
    public Map<String, String> body;
}
