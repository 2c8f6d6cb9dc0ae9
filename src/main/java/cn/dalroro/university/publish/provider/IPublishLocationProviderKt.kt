/*
 * Request code for launching the location picker, plus two named string keys.
 */
@file:JvmName("IPublishLocationProviderKt")

package cn.dalroro.university.publish.provider

const val REQUEST_CODE_LOCATION = 100
const val KEY_LOCATION_NAME = "requestLocationName"
const val KEY_LOCATION_LOG_LAT = "requestLocationLogLat"
