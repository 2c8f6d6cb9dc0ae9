/*
 * Groups the optional listeners VideoStorage calls; onGet may receive null.
 */
package com.dranorex.player.storage

interface VideoStorageCallback {

    interface OnGetCallback {

        fun onGet(bean: VideoStorageBean?)

    }

    interface OnPutCallback {

        fun onPut()

    }


}
