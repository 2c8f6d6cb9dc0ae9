/*
 * Holds one entry of a user's home feed: timeline id, timestamp, event and sequence id, all as
 * strings.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class UpOwnerHomeNewsBean implements Serializable {

    public static PatchRedirect patch$Redirect;
    public String timelineId;
    public String timestamp;
    public String userEvent;
    public String sequenceId;
}
