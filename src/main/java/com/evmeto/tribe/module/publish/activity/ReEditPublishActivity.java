/*
 * Lets the user re-edit an already published post. One of three static launchers packs the post
 * type, title, cover, description, content id and a JSON tag string into an Intent, and initData
 * reads them back. A saved draft for the same content id, when present, replaces the passed
 * values. The type decides which view models the RecyclerView shows. The PublishReEditDataManager
 * created in initData is then shared by the title bar callbacks, back press, activity results and
 * the app-background hook, which submit, ask before exiting, forward results or save a draft
 * through it.
 */
package com.evmeto.tribe.module.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.adapter.ReEditPublishAdapter;
import com.evmeto.tribe.module.publish.bean.PublishTagBean;
import com.evmeto.tribe.module.publish.contract.ReEditPublishContract;
import com.evmeto.tribe.module.publish.manager.PublishReEditDataManager;
import com.evmeto.tribe.module.publish.manager.PublishReEditDrafts;
import com.evmeto.tribe.module.publish.model.view.CoverViewModel;
import com.evmeto.tribe.module.publish.model.view.MessageViewModel;
import com.evmeto.tribe.module.publish.model.view.TagSelectViewModel;
import com.evmeto.tribe.module.publish.model.view.TitleViewModel;
import com.evmeto.tribe.module.publish.presenter.ReEditPublishPresenter;
import com.evmeto.tribe.module.publish.view.PublishTitleView;
import com.evmeto.tribe.module.publish.view.mvp.PublishTitleContract;
import com.evmeto.tribe.module.publish.view.presenter.PublishTitlePresenter;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.launch.api.IModuleLaunchProvider;
import com.dranorex.api.launch.api.OnAppLifeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 重新编辑
 */
public class ReEditPublishActivity extends MvpActivity implements OnAppLifeCallback, ReEditPublishContract.IView {

    /**
     * Passed to the PatchProxy.proxy calls below; when a call reports isSupport, the method
     * returns at once, or returns the proxied result, and its own body is skipped.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Intent extra keys shared by the launch methods and initData; renaming one side without the
     * other silently loses that value.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_CONTENT_ID = "contentId";
    public static final String EXTRA_TAG_LIST = "tag_list";

    /**
     * Values for EXTRA_TYPE. Any other value, including the default 0 when the extra is missing,
     * falls into the unsupported branch of initData.
     */
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_ARTICLE = 3;
    public static final int TYPE_TAG_EDIT = 1;

    public RecyclerView recyclerView;
    public TextView bottomTextView;
    /**
     * Assigned only in initData and null until then, so onAppBackground, onActivityResult and
     * onBackPressed rely on initData having run first.
     */
    public PublishReEditDataManager dataManager;

    /**
     * Tag-only edit sends no cover or message, so initData reads those as null unless a draft
     * supplies them; tags are a JSON array string parsed into PublishTagBean items.
     */
    public static void launchTagEdit(Context context, String title, String contentId, String tags) {
        if (PatchProxy.proxy(new Object[]{context, title, contentId, tags}, null, patchRedirect, true, 8215, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, ReEditPublishActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_TAG_EDIT);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_TAG_LIST, tags);
        context.startActivity(intent);
    }

    /**
     * Article edit adds the cover under EXTRA_URL but sends no message.
     */
    public static void launchArticleEdit(Context context, String title, String cover, String contentId, String tags) {
        if (PatchProxy.proxy(new Object[]{context, title, cover, contentId, tags}, null, patchRedirect, true, 8216, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, ReEditPublishActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_ARTICLE);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, cover);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_TAG_LIST, tags);
        context.startActivity(intent);
    }

    /**
     * Video edit is the only launcher that also sends a message, so all six values travel as
     * extras.
     */
    public static void launchVideoEdit(Context context, String title, String cover, String message, String contentId, String tags) {
        if (PatchProxy.proxy(new Object[]{context, title, cover, message, contentId, tags}, null, patchRedirect, true, 8217, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, ReEditPublishActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_VIDEO);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, cover);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_TAG_LIST, tags);
        context.startActivity(intent);
    }

    @Override
    public void onAppBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8225, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Stores the current edits as a draft when the app goes to background; initData restores
        // it through PublishReEditDrafts for the same content id.
        dataManager.saveDraft();
    }

    @Override
    public void onAppForeground() {

    }

    @Override
    public void initToolbarLayout(int layoutRes) {

    }

    @Override
    public void bindToolbarViews() {

    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8220, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        recyclerView = (RecyclerView) findViewById(R.id.publish_reedit_recycler_view);
        PublishTitleView publishTitleView = (PublishTitleView) findViewById(R.id.publish_title_view);
        bottomTextView = (TextView) findViewById(R.id.bottom_textView);
        // Both title bar actions go through the data manager, reached via the static
        // getDataManager from inside the anonymous callback.
        PublishTitleContract.IPresenter presenter = new PublishTitlePresenter(publishTitleView, new PublishTitlePresenter.CallBack() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8189, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Closes the screen only when submitEdit returns true; on false the user stays on
                // the page with the edits intact.
                if (getDataManager(ReEditPublishActivity.this).submitEdit(ReEditPublishActivity.this)) {
                    finish();
                }
            }

            @Override
            public void cancel() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8188, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Cancel behaves like the back key: both show the exit dialog instead of closing
                // right away.
                getDataManager(ReEditPublishActivity.this).showExitDialog(ReEditPublishActivity.this);
            }
        });
        publishTitleView.setPresenter(presenter);
        // The title bar shows 编辑 (edit) as its title and 发布 (publish) as the confirm label.
        presenter.setTitle("编辑");
        presenter.setFinish("发布");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_re_edit_publish;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 8223, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the data manager after the base class handles it.
        dataManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8224, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Does not call super, so back never closes the activity directly; closing is left to the
        // exit dialog.
        dataManager.showExitDialog(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 8218, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Registers for app foreground and background events before super.onCreate. If the
        // provider cannot be resolved, nothing is registered and no draft is saved on background.
        IModuleLaunchProvider provider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (provider != null) {
            provider.registerLifeCallback(this);
        }
        super.onCreate(savedInstanceState);
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // Pads the root view by the status bar height so content is not drawn under the light-mode
        // status bar; this lookup relies on the layout already being in place after
        // super.onCreate.
        findViewById(R.id.re_edit_publish).setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8221, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Mirrors the registration in onCreate so the provider stops calling back into a destroyed
        // activity.
        IModuleLaunchProvider provider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (provider != null) {
            provider.unregisterLifeCallback(this);
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8219, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String cover = getIntent().getStringExtra(EXTRA_URL);
        String desc = getIntent().getStringExtra(EXTRA_MESSAGE);
        String contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
        String tagList = getIntent().getStringExtra(EXTRA_TAG_LIST);

        // A stored draft for this content id wins over the launch values, so edits saved on
        // background come back. The type still comes from the intent.
        PublishReEditDrafts publishReEditDrafts = new PublishReEditDrafts(contentId);
        if (publishReEditDrafts.hasDraft()) {
            title = publishReEditDrafts.getTitle();
            desc = publishReEditDrafts.getMessage();
            cover = publishReEditDrafts.getCover();
            tagList = publishReEditDrafts.getTags();
        }
        // Parsed after the draft check, so the draft's tags are used whenever a draft exists.
        List<PublishTagBean> list = JSON.parseArray(tagList, PublishTagBean.class);

        // Insertion order is the row order on screen. For example, a video shows title,
        // description, cover and then tags.
        List viewModels = new ArrayList<>();

        if (type == TYPE_TAG_EDIT) {
            viewModels.add(new TitleViewModel(title));
            viewModels.add(new TagSelectViewModel(list));
            bottomTextView.setText("已发布的图文帖支持修改标题+标签");
        } else if (type == TYPE_ARTICLE) {
            viewModels.add(new TitleViewModel(title));
            viewModels.add(new CoverViewModel(cover, 2, 1));
            viewModels.add(new TagSelectViewModel(list));
            bottomTextView.setText("已发布的文章帖支持修改标题+封面+标签");
        } else if (type == TYPE_VIDEO) {
            viewModels.add(new TitleViewModel(title));
            viewModels.add(new MessageViewModel(desc));
            viewModels.add(new CoverViewModel(cover, 16, 9));
            viewModels.add(new TagSelectViewModel(list));
            bottomTextView.setText("已发布的视频帖支持修改标题+描述+封面+标签");
        } else {
            // An unknown type leaves viewModels empty and the bottom text unchanged, so the list
            // shows no rows.
            MasterLog.logDebug("不支持的类型");
        }

        // The same list instance goes to both the data manager and the adapter, so both work on
        // one shared collection of holders.
        ArrayList<RecyclerView.ViewHolder> holders = new ArrayList<>();
        dataManager = new PublishReEditDataManager(holders, contentId, publishReEditDrafts);
        recyclerView.setAdapter(new ReEditPublishAdapter(holders, viewModels, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Static accessor used by the anonymous title bar callback to reach this activity's
     * dataManager.
     */
    public static PublishReEditDataManager getDataManager(ReEditPublishActivity activity) {
        return activity.dataManager;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8222, new Class[0], MvpPresenter.class);
        if (result.isSupport) {
            return (MvpPresenter) result.result;
        }
        // Delegates to newPresenter, which builds a ReEditPublishPresenter unless the proxy
        // supplies one.
        return newPresenter();
    }

    @NonNull
    public ReEditPublishContract.IPresenter newPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8222, new Class[0], ReEditPublishContract.IPresenter.class);
        if (result.isSupport) {
            return (ReEditPublishContract.IPresenter) result.result;
        }
        return new ReEditPublishPresenter();
    }
}
