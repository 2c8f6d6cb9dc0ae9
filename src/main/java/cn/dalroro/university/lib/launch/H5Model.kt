/*
 * Mutable holder pairing a dispatch type and string map with a Context.
 */
package cn.dalroro.university.lib.launch

import android.content.Context

data class H5Model(var dispatchType:String,var map:Map<String,String>,var context: Context){
}
