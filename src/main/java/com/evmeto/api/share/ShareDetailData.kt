package com.evmeto.api.share

/**
 * Payload of ShareViewModel.shareDetail. All fields are mutable and non-null.
 */
data class ShareDetailData(
    var ev: String,
    var shareId: String,
    var channel: String
)
