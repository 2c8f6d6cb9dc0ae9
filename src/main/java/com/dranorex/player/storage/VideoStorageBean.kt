/*
 * Serializable record of one cached video, with expiry held as epoch-second text; its lateinit
 * fields throw if they are read before being assigned.
 */
package com.dranorex.player.storage

import com.dranorex.player.bean.PlayerStreamBean
import java.io.Serializable

class VideoStorageBean : Serializable {
    lateinit var mediaId: String
    lateinit var cover: String
    lateinit var expired: String
    lateinit var streamInfo: PlayerStreamBean
}
