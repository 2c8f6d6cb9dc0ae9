/*
 * Collects what the user entered on a publish screen and turns it into a saved draft, a publish
 * request or an exit prompt. Each action scans the viewHolders and viewModels lists by type to
 * find the title, mixed editor, category and vote parts, so those objects must already be in the
 * lists when the methods run. The init block relays category clicks from one activity-scoped
 * LiveData view model to another, adding the chosen category's id and name. Location, link, topic
 * and anonymity fields are set from outside and read by saveDraft and submit. Timing starts at
 * construction and is reported in seconds, minus excluded time, on exit.
 */
package cn.dalroro.university.publish

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.link.LinkBean
import cn.dalroro.university.publish.bean.UploadContentTypeBean
import com.alibaba.fastjson.JSON
import com.dalroro.tribe.actionSheet.CommonActionSheet
import com.dalroro.tribe.actionSheet.ItemClickListener
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.module.details.api.TopicInfoBean
import com.evmeto.tribe.module.publish.adapter.viewholder.MixEditorViewHolder
import com.evmeto.tribe.module.publish.adapter.viewholder.PublishCategoryViewHolder
import com.evmeto.tribe.module.publish.adapter.viewholder.TitleViewHolder
import com.evmeto.tribe.module.publish.bean.PublishDataBean
import com.evmeto.tribe.module.publish.dot.PublishDot
import com.evmeto.tribe.module.publish.manager.PublishContentManager
import com.evmeto.tribe.module.publish.model.CreateContentBean
import com.evmeto.tribe.module.publish.model.GroupCategoryBean
import com.evmeto.tribe.module.publish.model.view.BaseViewModel
import com.evmeto.tribe.module.publish.model.view.PublishCategoryViewModel
import com.evmeto.tribe.module.publish.model.view.VoteViewModel
import com.evmeto.tribe.module.publish.view.ChangeCategoryLiveDataViewModel
import com.evmeto.tribe.module.publish.view.ClickCategoryLiveDataViewModel
import com.dranorex.api.group.bean.UniversityInfoBean
import com.dranorex.api.group.bean.VoteInfo
import com.dranorex.api.usercenter.IModuleUserCenterProvider

/**
 * drafts may be null; then saveDraft stores nothing and the discard path clears nothing.
 */
class PublishDataManager(val context: Context,
                         val presenter: IPresenter,
                         private val viewHolders: List<RecyclerView.ViewHolder>,
                         private val viewModels: List<BaseViewModel>,
                         var universityInfo: UniversityInfoBean?,
                         private val drafts: PublishDataDrafts?) {


    var isAnonymous = false
    var topicInfoBeanList: List<TopicInfoBean>? = null
    /**
     * Milliseconds taken off the elapsed time in every view-time report; it only grows, through
     * addExcludedTime.
     */
    private var excludedTime = 0L//需要剔除的时间
    var geospatial = ""
    var locationName = ""
    var linkBeans = ArrayList<LinkBean>()
    /**
     * Set once in init to the construction time, the start of the measured view time.
     */
    private val startTime: Long

    init {
        startTime = System.currentTimeMillis()
        // Only a FragmentActivity context gets the category relay; other contexts skip the
        // observer entirely, and the observer is bound to that activity's lifecycle.
        if (context is FragmentActivity) {
            val viewModelProviders = ViewModelProviders.of(context)
            val clickCategoryLiveDataViewModel = viewModelProviders.get(ClickCategoryLiveDataViewModel::class.java)
            // The emitted integer is a position in a category view model's categories list.
            clickCategoryLiveDataViewModel.clickLiveData.observe(context as LifecycleOwner, Observer { integer ->
                if (integer != null) {
                    var categoryBean: GroupCategoryBean? = null
                    // Each category view model is checked; if several have a category at that
                    // position, the last one wins. Example: position 2 with five categories picks
                    // categories[2], while position 7 leaves categoryBean null.
                    for (baseViewModel in viewModels) {
                        if (baseViewModel is PublishCategoryViewModel) {
                            val categoryViewModel = baseViewModel
                            val categories = categoryViewModel.categories
                            for (i in categories.indices) {
                                if (integer != null && integer == i) {
                                    categoryBean = categories[i] as GroupCategoryBean
                                }
                            }
                        }
                    }
                    // A new object is posted even when no category matched, only without id, name
                    // or position set, so observers are still told about the click.
                    val viewModel = ChangeCategoryLiveDataViewModel()
                    if (categoryBean != null) {
                        viewModel.categoryId = categoryBean.nid
                        viewModel.categoryName = categoryBean.name
                        viewModel.position = integer
                    }
                    // ViewModelProviders.of(activity).get returns the activity-scoped instance, so
                    // other observers of changeLiveData in that activity receive this value.
                    ViewModelProviders.of(this@PublishDataManager.context as FragmentActivity).get(ChangeCategoryLiveDataViewModel::class.java).changeLiveData.value = viewModel
                }
            })
        }
    }

    /**
     * Content counts as unsaved when the first mixed editor holder has any item, the vote view
     * model has voteInfo, or a link was added; the title alone does not count.
     */
    private fun hasUnsavedContent(): Boolean {
        var uploadContents: ArrayList<UploadContentTypeBean> = arrayListOf()
        for (viewHolder in viewHolders) {
            if (viewHolder is MixEditorViewHolder) {
                // Only the first mixed editor holder is read, because the loop breaks at it.
                uploadContents = viewHolder.getPresenter()?.getContent() as ArrayList<UploadContentTypeBean>
                break
            }
        }
        // A placeholder stands in when no VoteViewModel is in the list, so the check below needs
        // no null test.
        var voteViewModel: VoteViewModel = VoteViewModel(null)
        for (viewModel in viewModels) {
            if (viewModel is VoteViewModel) {
                voteViewModel = viewModel
                break
            }
        }
        if (uploadContents.size > 0 || voteViewModel.voteInfo != null || linkBeans.size > 0) {
            return true
        }
        return false
    }

    //退出
    fun confirmExit(activity: Activity) {
        // With unsaved content the user chooses: keep saves a draft, discard clears the stored
        // draft, and both report the choice and the view time before finishing the activity.
        if (hasUnsavedContent()) {
            val actionSheet = CommonActionSheet(activity)
            actionSheet.addTitle("将此次编辑内容保留，再次进入直接使用？")
            actionSheet.addItem("保留", ItemClickListener {
                PublishDot.reportChooseSave("1", selectedCategoryId)
                // View time is whole seconds after integer division. Example: 95,999 ms elapsed
                // minus 20,000 ms excluded gives 75,999 ms, reported as "75".
                PublishDot.reportViewTime(selectedCategoryId, ((System.currentTimeMillis() - startTime - excludedTime) / 1000).toString())
                saveDraft()
                activity.finish()
            })
            actionSheet.setCancelText("不保留")
            actionSheet.setCancelTextColor(Color.parseColor("#121212"))
            val currentActivity = activity
            actionSheet.setCancelListener(View.OnClickListener {
                PublishDot.reportChooseSave("0", selectedCategoryId)
                PublishDot.reportViewTime(selectedCategoryId, ((System.currentTimeMillis() - startTime - excludedTime) / 1000).toString())
                if (drafts != null) {
                    drafts.clearDraft()
                }
                currentActivity.finish()
            })
            actionSheet.show()
        } else {
            // Nothing to save, so there is no prompt; only the view time is reported.
            PublishDot.reportViewTime(selectedCategoryId, ((System.currentTimeMillis() - startTime - excludedTime) / 1000).toString())
            activity.finish()
        }
    }

    //添加需要排除的时间
    fun addExcludedTime(time: Long) {
        // Values add up, so each span to exclude must be passed only once, in milliseconds.
        excludedTime += time
    }

    /**
     * Maps the category holder's selected index to that category's nid. Example: index 1 returns
     * categories[1].nid. Stays null when there is no category holder, because the index then
     * remains -1.
     */
    val selectedCategoryId: String?
        get() {
            var selectPosition = -1
            var id: String? = null
            for (holder in viewHolders) {
                if (holder is PublishCategoryViewHolder) {
                    selectPosition = holder.getPresenter()?.getSelectPosition()!!
                }
            }
            if (selectPosition != -1) {
                for (viewModel in viewModels) {
                    if (viewModel is PublishCategoryViewModel) {
                        id = (viewModel.categories[selectPosition] as GroupCategoryBean).nid
                    }
                }
            }
            return id
        }

    /**
     * Round-trips the first vote view model's voteInfo through fastjson JSON text to get a map of
     * its fields; returns null when no vote view model exists.
     */
    val voteParams: Map<String, Any>?
        get() {
            for (viewModel in viewModels) {
                if (viewModel is VoteViewModel) {
                    return JSON.parseObject(JSON.toJSONString(viewModel.voteInfo))
                }
            }
            return null
        }

    /**
     * Every vote view model gets the value; passing null clears the vote.
     */
    fun setVoteInfo(voteInfo: VoteInfo?) {
        for (viewModel in viewModels) {
            if (viewModel is VoteViewModel) {
                viewModel.voteInfo = voteInfo
            }
        }
    }

    /**
     * Validates the input, then saves a draft, reports the click, hands the post to
     * PublishContentManager and closes the activity with RESULT_OK. Any failed check shows a toast
     * and returns before anything is saved or sent.
     */
    fun submit() {
        var content: ArrayList<UploadContentTypeBean> = arrayListOf()
        var cover = ""
        var title = ""
        for (holder in viewHolders) {
            if (holder is TitleViewHolder) {
                title = holder.presenter.getMessage()
            } else if (holder is MixEditorViewHolder) {
                content = holder.getPresenter()?.getContent() as ArrayList<UploadContentTypeBean>
                // An empty editor ends submit at once, before any other check.
                if (holder.getPresenter()?.isEmpty() == true) {
                    ToastUtils.showTextToast("请输入正文")
                    return
                }
            }
        }
        var voteInfo: VoteInfo? = null
        for (viewModel in viewModels) {
            if (viewModel is VoteViewModel) {
                voteInfo = viewModel.voteInfo
            }
        }
        val uploadImageList = ArrayList<UploadContentTypeBean>()
        var inputNum = 0
        // Text items add their length and image items add one each to a shared count capped at
        // 10000; images are also capped at 200. Example: 9,999 characters of text then two images
        // count 10,000, then 10,001, and stop at the second image.
        for (bean in content) {
            if (bean.type == Integer.parseInt("1")) {
                // cover becomes the first non-empty text value.
                if (TextUtils.isEmpty(cover)) {
                    cover = bean.value
                }
                inputNum += bean.value.length
                if (inputNum > 10000) {
                    ToastUtils.showTextToast("正文最大10000个字")
                    return
                }
            } else if (bean.type == Integer.parseInt("2")) {
                uploadImageList.add(bean)
                inputNum += 1
                if (inputNum > 10000) {
                    ToastUtils.showTextToast("正文最大10000个字")
                    return
                }
                if (uploadImageList.size > 200) {
                    ToastUtils.showTextToast("图片最大200张")
                    return
                }
            }
        }
        // Without a bound phone number the user-center profile page is opened and nothing is saved
        // or sent.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().phone)) {
            val provider = DYRouter.getInstance().navigation(IModuleUserCenterProvider::class.java)
            provider?.openProfile(context)
            return
        }
        // The draft is written before the publish call, so the entered content stays stored from
        // this point on.
        saveDraft()
        val nodeId = selectedCategoryId
        PublishDot.reportClickPubNews(nodeId, if (isAnonymous) "secret" else "public")
        val createContentBean = CreateContentBean.Builder()
                .setContent(nodeId)
                .setCoverPath(title)
                .setTitle(universityInfo?.yid)
                .setVoteText(cover)
                .setVoteDeadLineType(locationName)
                .setVoteDeadLine(geospatial)
                .setVote(voteInfo)
                .setLinks(linkBeans)
                .setAnonymous(isAnonymous)
                .setTopics(topicInfoBeanList)
                .setGeoName(4.toString())
                .build()
        // uploadImageList holds only the image items, while content keeps the full ordered list of
        // text and images.
        PublishContentManager.getInstance().publishImageListContent(createContentBean, uploadImageList, content)
        // Only an Activity context is finished with RESULT_OK; that ends the activity
        // PublishProvider started for a result.
        if (context is Activity) {
            (context as Activity).setResult(Activity.RESULT_OK)
            (context as Activity).finish()
        }
    }

    /**
     * Stores a snapshot of title, editor content as a JSON string, vote, category id, location,
     * anonymity, topics and links; if several holders or view models match, the last one wins.
     */
    fun saveDraft() {
        val bean = PublishDataBean()
        for (holder in viewHolders) {
            if (holder is TitleViewHolder) {
                bean.title = holder.presenter.getMessage()
            } else if (holder is MixEditorViewHolder) {
                bean.content = (JSON.toJSONString(holder.getPresenter()?.getContent()))
            }
        }
        for (viewModel in viewModels) {
            if (viewModel is VoteViewModel) {
                bean.voteInfo = (viewModel.voteInfo)
            }
        }
        bean.nid = (selectedCategoryId)
        bean.locationName = (locationName)
        bean.geospatial = (geospatial)
        bean.anonymous = (isAnonymous)
        bean.topicInfoBeanList = (topicInfoBeanList)
        bean.linkBeans = (linkBeans)
        drafts?.saveDraft(bean)
    }

    /**
     * mode is passed as the minimum height to every mixed editor holder's presenter.
     */
    fun setEditorMode(mode: Int) {
        for (holder in viewHolders) {
            if (holder is MixEditorViewHolder) {
                holder.getPresenter()?.setMinHeight(mode)
            }
        }
    }

    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
}
