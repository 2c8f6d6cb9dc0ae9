/*
 * Runs a screen for composing a post: intent extras supply university info, yid and an optional
 * topic JSON, and a saved draft supplies the title, mixed content, links, vote, topic, location
 * and anonymity. initData turns these into a list of row view models (optional category, title,
 * mixed editor, links, vote) that PublishAdapter shows in a RecyclerView, and hands the same list
 * to PublishDataManager, which holds the post state and does submit, draft saving and exit
 * confirmation. Flutter pages for topic, location, inner links and vote report back through
 * callbacks, and the image picker reports back through onActivityResult; each result updates
 * dataManager and refreshes the adapter. initData uses the views that initView looks up, and
 * dataManager stays null until initData creates it, so every earlier listener reaches it only
 * through safe calls.
 */
package cn.dalroro.university.publish

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalroro.university.link.LinkBean
import cn.dalroro.university.link.LinkUtil
import cn.dalroro.university.link.LinkViewModel
import cn.dalroro.university.publish.bean.UploadContentTypeBean
import cn.dalroro.university.publish.provider.KEY_LOCATION_LOG_LAT
import cn.dalroro.university.publish.provider.KEY_LOCATION_NAME
import cn.dalroro.university.publish.provider.REQUEST_CODE_LOCATION

import com.alibaba.fastjson.JSON
import com.dalroro.tribe.view.TitleBar
import com.dranorex.api.publish.PublishConstants
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.DYKeyboardUtils
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.module.base.mvp.MvpActivity
import com.evmeto.tribe.module.details.api.TopicInfoBean
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.dot.PublishDot
import com.evmeto.tribe.module.publish.dot.PublishDotViewModel
import com.evmeto.tribe.module.publish.livedata.LinkLayoutDelete
import com.evmeto.tribe.module.publish.livedata.VoteLayoutClick
import com.evmeto.tribe.module.publish.livedata.VoteLayoutDelete
import com.evmeto.tribe.module.publish.model.GroupCategoryBean
import com.evmeto.tribe.module.publish.model.view.BaseViewModel
import com.evmeto.tribe.module.publish.model.view.MixEditorViewModel
import com.evmeto.tribe.module.publish.model.view.PublishCategoryViewModel
import com.evmeto.tribe.module.publish.model.view.TitleViewModel
import com.evmeto.tribe.module.publish.model.view.VoteViewModel
import com.evmeto.tribe.module.publish.view.InsertImageLiveDataViewModel
import com.evmeto.tribe.module.publish.view.TextCountChangeViewModel
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity
import com.dranorex.api.group.bean.UniversityInfoBean
import com.dranorex.api.group.bean.VoteInfo
import com.dranorex.api.launch.api.IModuleLaunchProvider
import com.dranorex.api.launch.api.OnAppLifeCallback
import com.dranorex.sdk.flutter.FlutterPageManager

import java.util.ArrayList
import java.util.HashMap

class PublishActivity : MvpActivity<IView, IPresenter>(), IView, OnAppLifeCallback {
    private var universityInfo: UniversityInfoBean? = null

    private var yid: String? = null
    private var dataManager: PublishDataManager? = null
    /**
     * Filled from navigateCates, leaving out the entry whose nid is "0". This same list instance
     * goes to PublishCategoryViewModel, so adding to it later and notifying the adapter updates
     * the category row.
     */
    private val categories = ArrayList<GroupCategoryBean>()
    private var recyclerView: RecyclerView? = null
    // 投票按钮
    private var voteButton: ImageView? = null
    private var anonymousCheckBox: CheckBox? = null
    // 位置
    private var locationView: TextView? = null
    private var drafts: PublishDataDrafts? = null
    private var topicInfo: String? = null
    private var topicLayout: View? = null
    private var topicImage: ImageView? = null
    private var topicText: TextView? = null
    private var topicTextLayout: View? = null
    private var topicCloseButton: ImageView? = null
    private var textLengthView: TextView? = null
    private lateinit var linkButton: ImageView

    /**
     * Lets the pub-news click dot be reported once per activity instance; the pubNewsClick
     * observer in onCreate clears it.
     */
    private var voteDotPending = true

    override fun createPresenter(): IPresenter = PublishPresenter()

    override fun initView() {
        universityInfo = intent.getSerializableExtra(PublishConstants.PublishKey.universityInfoKeyName) as UniversityInfoBean?
        yid = intent.getStringExtra(PublishConstants.PublishKey.yidKeyName)
        topicInfo = intent.getStringExtra(PublishConstants.PublishKey.topicInfoKeyName)
        // drafts is set here and never set to null afterwards, so the later hasDraft()!! calls can
        // rely on it.
        drafts = PublishDataDrafts(universityInfo?.yid)

        findViewById<TitleBar>(R.id.publish_title_bar)!!.apply {
            setLeftIconWithClick(
                View.OnClickListener {
                    onBackPressed()
                }, R.drawable.publish_icon_close
            )
            setTitle("爆料")
            setRightTextWithColor("发布", View.OnClickListener {
                dataManager?.submit()
            })
        }
        voteButton = findViewById(R.id.publish_bottom_vote)
        voteButton?.setOnClickListener {
            openVotePageWithFlag(false)
        }
        // A draft that already holds a vote disables the vote button, because a post carries only
        // one vote. The button is enabled again in resetVote.
        if (drafts?.hasDraft()!!) {
            voteButton?.isEnabled = drafts?.vote == null
        }
        topicImage = findViewById(R.id.publish_bottom_topic_image)
        topicText = findViewById(R.id.publish_bottom_topic_text)
        topicTextLayout = findViewById(R.id.publish_bottom_topic_text_layout)
        topicCloseButton = findViewById(R.id.publish_bottom_topic_close)
        topicCloseButton?.setOnClickListener {
            // Reports the delete dot only when a topic is actually selected, using the first
            // topic's id.
            if (dataManager?.topicInfoBeanList != null && dataManager?.topicInfoBeanList?.isNotEmpty()!!) {
                PublishDot.reportClickSigTopicDel(dataManager?.topicInfoBeanList?.get(0)?.id, dataManager?.selectedCategoryId)
            }
            topicTextLayout?.visibility = View.GONE
            topicImage?.visibility = View.VISIBLE
            // Clearing the list removes the topic from the post. The layout switches back to the
            // bare topic icon.
            dataManager?.topicInfoBeanList = null
        }
        topicLayout = findViewById(R.id.publish_bottom_topic_layout)
        topicLayout?.setOnClickListener {
            PublishDot.reportClickTopic(dataManager?.selectedCategoryId)
            val params = hashMapOf<String, Any?>()
            params["yid"] = universityInfo?.yid
            FlutterPageManager.openPageForResult(context, "/UGC/topic", params, object : FlutterPageManager.Callback {
                override fun callback(result: HashMap<Any?, Any?>?) {
                    // The Flutter result is an untyped map. It goes through a fastjson round trip
                    // (serialise, then parse) to become typed TopicInfoBean objects.
                    val topicJson = JSON.toJSONString(result!!["topicList"])
                    val topicList = JSON.parseArray(topicJson, TopicInfoBean::class.java)
                    // An empty or missing selection leaves the current topic as it was.
                    if (topicList != null && !topicList.isEmpty()) {
                        topicTextLayout?.visibility = View.VISIBLE
                        topicImage?.visibility = View.GONE
                        val topic = topicList[0]
                        PublishDot.reportClickSigTopic(topic.id, dataManager?.selectedCategoryId)
                        // Only the first topic is shown. Names longer than 5 characters are cut to
                        // 5 plus "..." and lose the closing "#", so "campuslife" shows as
                        // "#campu...", while "food" shows as "#food#".
                        topicText?.text = "#${if (topic.name != null && topic.name?.length!! > 5) topic.name!!.substring(0, 5) + "..." else topic.name!! + "#"}"
                        dataManager?.topicInfoBeanList = topicList
                    }
                }
            })
        }

        locationView = findViewById(R.id.publish_bottom_location_name)
        locationView?.setOnClickListener {
            PublishDot.reportClickLocation(dataManager?.selectedCategoryId)
            FlutterPageManager.openPageForResult(context, "/UGC/location"
                , null, object : FlutterPageManager.Callback {
                override fun callback(result: HashMap<Any?, Any?>?) {
                    // Location results follow the same rule as the Intent path in
                    // onActivityResult: an empty name clears both the name and the coordinates.
                    val jsonObject = JSON.parseObject(JSON.toJSONString(result))
                    val locationName = jsonObject.get("name") as String
                    val location = jsonObject.get("location") as String
                    if (TextUtils.isEmpty(locationName)) {
                        dataManager?.locationName = ""
                        dataManager?.geospatial = ""
                    } else {
                        dataManager?.locationName = locationName
                        dataManager?.geospatial = location
                    }
                    updateLocationText(locationName)
                }
            })
        }

        textLengthView = findViewById(R.id.text_length)
        // The counter starts at 0 of a 10000 cap. TextCountChangeViewModel is scoped to this
        // activity, so any component that gets it from this activity pushes counts into this
        // label.
        textLengthView?.text = "0/10000"
        ViewModelProviders.of(this)
            .get(TextCountChangeViewModel::class.java)
            .countLiveData
            .observe(this, Observer {
                textLengthView?.text = "$it/10000"
            })

        anonymousCheckBox = findViewById(R.id.anonymous_publish)
        // Each toggle reports a dot and calls PublishAnonymousDialog.showOnce, and the dialog's
        // click reports the choose-secret dot. dataManager.isAnonymous then mirrors the box's
        // state.
        anonymousCheckBox?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
            PublishDot.reportClickSecPub(
                if (isChecked) "1" else "0", dataManager?.selectedCategoryId
            )
            PublishAnonymousDialog.showOnce(context, View.OnClickListener {
                PublishDot.reportChooseSecret("1", dataManager?.selectedCategoryId)
            })
            dataManager?.isAnonymous = isChecked
        })

        linkButton = findViewById(R.id.publish_bottom_link)
        linkButton.setOnClickListener {
            PublishDot.reportClickLinkIcon(dataManager?.selectedCategoryId)
            // A post allows at most 10 links, and a null linkBeans list counts as 0. At the limit
            // a toast is shown and the page is not opened.
            if ((dataManager?.linkBeans?.size ?: 0) >= 10) {
                run {
                    ToastUtils.show("内链最多可插入10个\n不可继续插入")
                }
                return@setOnClickListener
            }
            val params = hashMapOf<String, Any?>()
            // Sends the URLs already added, joined by LinkUtil, so the Flutter page knows which
            // links the post already has.
            params["addedInnerChains"] = LinkUtil.joinUrls(dataManager?.linkBeans)
            FlutterPageManager.openPageForResult(this, "/UGC/innerChain", params, object : FlutterPageManager.Callback {
                override fun callback(result: HashMap<Any?, Any?>?) {
                    // contentId becomes the link URL and linkInfo becomes its title. Any added
                    // link sets editor mode 0, the same as an attached vote does.
                    val contentId = result!!["contentId"] as String
                    val linkInfo = result["linkInfo"] as String
                    val bean = LinkBean()
                    bean.url = contentId
                    bean.title = linkInfo
                    dataManager?.linkBeans?.add(bean)
                    dataManager?.setEditorMode(0)
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * A null or empty name shows the grey "你在哪里" placeholder with the normal icon. A real name
     * shows in dark text with the publish location icon.
     */
    private fun updateLocationText(text: String?) {
        if (text == null || TextUtils.isEmpty(text)) {
            locationView?.text = "你在哪里"
            locationView?.setTextColor(Color.parseColor("#999999"))
            locationView?.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.icon_location_nor)
                , null
                , null
                , null
            )
        } else {
            locationView?.text = text
            locationView?.setTextColor(Color.parseColor("#333333"))
            locationView?.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.publish_icon_location)
                , null
                , null
                , null
            )
        }
    }

    override fun bindToolbarViews() {
    }

    /**
     * The back action is handed to confirmExit. onBackPressed does not call super, so whether the
     * screen closes depends on confirmExit.
     */
    private fun bindDataManager() {
        dataManager?.confirmExit(this)
    }

    /**
     * Called after presenter.loadUniversityInfo, which initData starts when only yid is known.
     * Categories go into the list already held by the category row, and the adapter refresh makes
     * them appear.
     */
    override fun showUniversityInfo(universityInfoBean: UniversityInfoBean?) {
        if (universityInfoBean != null) {
            universityInfoBean.navigateCates?.let { categoryBeans ->
                categoryBeans.forEach {
                    if (it.nid != "0") {
                        categories.add(it)
                    }
                }
            }
            universityInfo = universityInfoBean
            dataManager?.universityInfo = universityInfoBean
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Stays 0 until the app first goes to the background. While it is 0, a foreground event adds
     * no excluded time.
     */
    private var startTimeMillis: Long = 0

    /**
     * The time spent in the background is excluded from dataManager's timing. For example, going
     * to the background at 10,000 ms and returning at 25,000 ms adds 15,000 ms.
     */
    override fun onAppForeground() {
        // 添加暂停的时间
        if (startTimeMillis != 0L) {
            dataManager?.addExcludedTime(System.currentTimeMillis() - startTimeMillis)
        }
    }

    override fun onAppBackground() {
        // Saves a draft every time the app goes to the background, then records the moment so
        // onAppForeground can measure the gap.
        dataManager?.saveDraft()
        startTimeMillis = System.currentTimeMillis()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The location request carries a location in extras. An empty name clears both name and
        // coordinates so they stay consistent.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LOCATION) {
            val locationName = data?.getStringExtra(KEY_LOCATION_NAME)
            val locationLogLat = data?.getStringExtra(KEY_LOCATION_LOG_LAT)
            if (TextUtils.isEmpty(locationName)) {
                dataManager?.locationName = ""
                dataManager?.geospatial = ""
            } else {
                dataManager?.locationName = locationName!!
                dataManager?.geospatial = locationLogLat!!
            }
            updateLocationText(locationName)
        } else if (requestCode == 401 && resultCode == 2004 && data != null) {
            ViewModelProviders
                .of(this)
                .get(InsertImageLiveDataViewModel::class.java)
                .imageData
                .value = data
        }
    }

    override fun onBackPressed() {
        PublishDot.reportClickBack(dataManager?.selectedCategoryId)
        bindDataManager()
    }

    /**
     * Draft values replace the empty defaults only when a draft exists. mixEditorList stays empty
     * when the stored content is blank.
     */
    override fun initData() {
        var title = ""
        var mixEditorJsonText: String? = null
        var mixEditorList: MutableList<UploadContentTypeBean> = ArrayList()
        var linkList: ArrayList<LinkBean> = arrayListOf()
        var vote: VoteInfo? = null
        if (drafts != null && drafts?.hasDraft()!!) {
            title = drafts?.title.toString()
            mixEditorJsonText = drafts?.content
            if (!TextUtils.isEmpty(mixEditorJsonText)) {
                mixEditorList = JSON.parseArray(mixEditorJsonText, UploadContentTypeBean::class.java)
            }
            linkList = drafts?.links as ArrayList<LinkBean>
            vote = drafts?.vote
        }
        val viewModels = arrayListOf<BaseViewModel>()
        // If the intent carried university info, categories are filled at once. If only yid is
        // known, they are loaded asynchronously and arrive in showUniversityInfo.
        if (universityInfo != null) {
            universityInfo?.let { universityInfoBean ->
                universityInfoBean.navigateCates?.let { categoryBeans ->
                    categoryBeans.forEach {
                        if (it.nid != "0") {
                            categories.add(it)
                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(yid)) {
            presenter.loadUniversityInfo(yid)
        }
        // With a yid, the category row is added even while categories is still empty, so the async
        // load has a row to fill.
        if (categories.isNotEmpty() || !TextUtils.isEmpty(yid)) {
            viewModels.add(PublishCategoryViewModel(categories, drafts?.groupCategoryNid))
        }
        PublishDot.reportExposePub(drafts?.groupCategoryNid)
        // Rows appear in the order of this list: category (when present), title, mixed editor,
        // links, vote.
        viewModels.add(TitleViewModel(title))
        viewModels.add(MixEditorViewModel(mixEditorList))
        viewModels.add(LinkViewModel(linkList))
        viewModels.add(VoteViewModel(vote))
        // The same empty holders list is passed to both dataManager and the adapter, so they share
        // one list.
        val holders = arrayListOf<RecyclerView.ViewHolder>()
        dataManager = PublishDataManager(this, presenter, holders, viewModels, universityInfo, drafts)
        // linkBeans is the same list instance that was handed to LinkViewModel, so links added in
        // the link callback belong to that list.
        dataManager?.linkBeans = linkList
        // This runs after dataManager exists, so the restored location values have somewhere to
        // go.
        restoreDraftLocation()
        val adapter = PublishAdapter(viewModels, context, holders)
        recyclerView = findViewById(R.id.publish_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    DYKeyboardUtils.hideKeyboardForContext(context)
                }
            }
        })

        // Deferred by 100 ms on the vote button's handler. The editor gets 210dp only when the
        // post has neither a vote nor links, and 0 otherwise.
        voteButton?.postDelayed({
            dataManager?.setEditorMode(
                if (vote == null && linkList.isEmpty()) {
                    DYDensityUtils.dip2px(210f)
                } else {
                    0
                }
            )
        }, 100)

        // Setting the box fires its change listener when the value differs, which also reports a
        // dot and calls showOnce before isAnonymous is set here.
        if (drafts?.hasDraft()!!) {
            anonymousCheckBox?.isChecked = drafts?.isAnonymous!!

            dataManager?.isAnonymous = drafts?.isAnonymous!!
        }
        // A topic passed in the intent takes precedence over a topic saved in the draft. It uses
        // the same display rule as the topic page callback.
        if (!TextUtils.isEmpty(topicInfo)) {
            topicTextLayout?.visibility = View.VISIBLE
            topicImage?.visibility = View.GONE
            val topicList = JSON.parseArray(topicInfo, TopicInfoBean::class.java)
            val topic = topicList[0]
            topicText?.text = "#${if (topic.name != null && topic.name?.length!! > 5) topic.name!!.substring(0, 5) + "..." else topic.name + "#"}"
            dataManager?.topicInfoBeanList = topicList
        } else {
            if (drafts?.topicList != null && drafts?.topicList?.isNotEmpty()!!) {
                topicTextLayout?.visibility = View.VISIBLE
                topicImage?.visibility = View.GONE
                val topic = drafts?.topicList?.get(0)!!
                topicText?.text = "#${if (topic.name != null && topic.name?.length!! > 5) topic.name!!.substring(0, 5) + "..." else topic.name + "#"}"
                dataManager?.topicInfoBeanList = drafts?.topicList
            } else {
                topicTextLayout?.visibility = View.GONE
                topicImage?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Restores the 210dp editor mode only when linkBeans exists and is empty. It then removes the
     * vote and re-enables the vote button.
     */
    private fun resetVote() {
        if (dataManager?.linkBeans != null && dataManager?.linkBeans.isNullOrEmpty()) {
            dataManager?.setEditorMode(DYDensityUtils.dip2px(210f))
        }
        dataManager?.setVoteInfo(null)
        recyclerView?.adapter?.notifyDataSetChanged()
        voteButton?.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册前后台切换回调，onDestroy 时解绑
        val launchProvider = DYRouter.getInstance().navigation(IModuleLaunchProvider::class.java)
        launchProvider?.registerLifeCallback(this)
        // A tap on the vote row reopens the vote page with the current voteParams, so the existing
        // vote can be edited.
        ViewModelProvider(this).get(VoteLayoutClick::class.java).event.observe(this, Observer {
            openVotePageWithFlag(true)
        })
        ViewModelProvider(this).get(VoteLayoutDelete::class.java).event.observe(this, Observer {
            resetVote()
        })
        // 链接删除事件
        ViewModelProvider(this).get(LinkLayoutDelete::class.java).event.observe(this, Observer {
            // An enabled vote button means no vote is attached, and only then does deleting a link
            // restore the 210dp mode.
            if (voteButton?.isEnabled == true) {
                dataManager?.setEditorMode(DYDensityUtils.dip2px(210f))
            }
        })

        // Both dots are reported only on the first true value, guarded by their pending flags.
        ViewModelProvider(this).get(PublishDotViewModel::class.java).pubNewsClick.observe(this, Observer {
            if (it && voteDotPending) {
                voteDotPending = false
                PublishDot.reportClickPubNews(dataManager?.selectedCategoryId)
            }
        })
        ViewModelProvider(this).get(PublishDotViewModel::class.java).titleClick.observe(this, Observer {
            if (it && topicDotPending) {
                topicDotPending = false
                PublishDot.reportClickTitle(dataManager?.selectedCategoryId)
            }
        })
    }

    /**
     * Lets the title click dot be reported once per activity instance.
     */
    private var topicDotPending = true

    override fun onDestroy() {
        super.onDestroy()
        // Removes the lifecycle callback registered in onCreate.
        val launchProvider = DYRouter.getInstance().navigation(IModuleLaunchProvider::class.java)
        launchProvider?.unregisterLifeCallback(this)
    }

    /**
     * flag true passes the existing voteParams for editing, and false opens an empty vote page.
     * Both callbacks store the parsed VoteInfo, set editor mode 0 and disable the vote button so
     * only one vote is attached.
     */
    private fun openVotePageWithFlag(flag: Boolean) {
        PublishDot.reportClickVote(dataManager?.selectedCategoryId)
        if (flag) {
            FlutterPageManager.openPageForResult(context, "/UGC/vote"
                , dataManager?.voteParams
                , object : FlutterPageManager.Callback {
                override fun callback(result: HashMap<Any?, Any?>?) {
                    dataManager?.setEditorMode(0)
                    dataManager?.setVoteInfo(JSON.parseObject(JSON.toJSONString(result), VoteInfo::class.java))
                    recyclerView?.adapter?.notifyDataSetChanged()
                    voteButton?.isEnabled = false
                }
            })
        } else {
            FlutterPageManager.openPageForResult(context, "/UGC/vote"
                , null
                , object : FlutterPageManager.Callback {
                override fun callback(result: HashMap<Any?, Any?>?) {
                    dataManager?.setEditorMode(0)
                    dataManager?.setVoteInfo(JSON.parseObject(JSON.toJSONString(result), VoteInfo::class.java))
                    recyclerView?.adapter?.notifyDataSetChanged()
                    voteButton?.isEnabled = false
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.publish_activity_recycler
    }

    override fun applyStatusBar() {
    }

    override fun initToolbarLayout(toolbarLayoutId: Int) {
    }

    fun selectImage(view: View?) {
        PublishDot.reportClickAddPic(dataManager?.selectedCategoryId)
        pickImages(401)
    }

    /**
     * Configures the shared ImagePicker instance for multi-select of up to 9 images, with no
     * camera and no cropping. The picker's result comes back to onActivityResult under this
     * request code.
     */
    private fun pickImages(requestCode: Int) {
        // 选择图片
        val imagePicker = ImagePicker.getInstance()
        imagePicker.isMultiMode = true
        imagePicker.isShowCamera = false
        imagePicker.isCrop = false
        imagePicker.selectLimit = 9
        val intent1 = Intent(this, ImagePickerActivity::class.java)
        startActivityForResult(intent1, requestCode)
        // 进入效果
        overridePendingTransition(R.anim.popup_bottom_in, 0)
    }

    // 恢复草稿中的位置信息
    private fun restoreDraftLocation() {
        // The location is restored only when both the name and the coordinates are non-empty.
        // Otherwise the placeholder text stays.
        val locationName = drafts?.positionName
        val geospatial = drafts?.positionGeospatial
        if (!TextUtils.isEmpty(locationName) && !TextUtils.isEmpty(geospatial)) {
            dataManager?.locationName = locationName!!
            dataManager?.geospatial = geospatial!!
            updateLocationText(locationName)
        }
    }
}
