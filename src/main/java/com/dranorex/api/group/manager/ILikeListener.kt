/*
 * Callback contract for the like or dislike updates that LikeManager reports.
 */
package com.dranorex.api.group.manager

interface ILikeListener {

    fun onLikeChangeListener(contentId :String,status:String,num:String,success : Boolean)
}
