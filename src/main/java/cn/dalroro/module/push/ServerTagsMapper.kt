/*
 * Turns the server's PushTagBean into DYPushTag objects. If PushHelper judges the tags empty, it
 * returns an empty list; otherwise it drops null entries from PushHelper's conversion.
 */
package cn.dalroro.module.push

import com.evmeto.sdk.push.DYPushTag
import rx.functions.Func1

internal class ServerTagsMapper private constructor() : Func1<PushTagBean, List<DYPushTag>> {

    override fun call(pushTagCategory: PushTagBean?): List<DYPushTag>? {
        return if (PushHelper.isTagsEmpty(pushTagCategory)) {
            ArrayList()
        } else PushHelper.toPushTags(pushTagCategory).filterNotNull()

    }

    companion object {
        val instance = ServerTagsMapper()
    }
}
