package com.evmeto.api.share

/**
 * Payload of ShareViewModel.shareDetail. All fields are mutable and non-null.
 */
data class ShareDetailData(
    var ev: String,
    var shareId: String,
    var channel: String
) {
    /** The share event (ev), as read by the screens that report shares. */
    val event: String
        get() = ev

    val eventName: String
        get() = ev

    val channelName: String
        get() = channel
}
