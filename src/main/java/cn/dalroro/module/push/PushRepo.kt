/*
 * Wraps PushApi calls for push features. loadTags checks the login flag from PullTagList before
 * asking the server for tags. uploadToken starts the token upload and leaves the result to
 * UploadTokenSubscriber.
 */
package cn.dalroro.module.push

import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.push.DYPushTag
import rx.Observable
import rx.functions.Func1

class PushRepo {

    private fun requestServerTags(): Observable<List<DYPushTag>> {
        return ServiceGenerator.createService(
                PushApi::class.java).getTagList().map(ServerTagsMapper
                .instance)
    }

    fun loadTags(): Observable<List<DYPushTag>> {
        // When the flag is false, no request is made and an empty ArrayList is emitted, so
        // subscribers still receive one list.
        return Observable.create(PullTagList
                .instance).flatMap(Func1<Boolean, Observable<out List<DYPushTag>>> { b -> if (b) requestServerTags() else Observable.just(ArrayList<DYPushTag>()) })
    }


    fun uploadToken(token: String?) {

        ServiceGenerator.createService(PushApi::class.java).uploadCid(token).subscribe(UploadTokenSubscriber(token))
    }
}
