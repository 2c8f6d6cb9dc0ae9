/*
 * Fills in the shared detail-page header for image and video posts: author avatar, name, gender
 * and university, topic labels, the like avatars and count, location and post time. Each
 * constructor calls initView, which inflates the subclass's getLayoutId() layout into this view
 * and looks up every child by id. After that, bindDetail takes one DetailInfoBean, keeps it in
 * detailInfo and hands each present section to a setter. ownerClickListener later reads that
 * stored detailInfo to open the author's homepage. Subclasses supply only the layout, so every id
 * looked up in initView must exist in it.
 */
package com.evmeto.tribe.module.details.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroro.tribe.layoutmanager.FlowLayoutManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.lib.util.TribeUtil;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.module.details.adapter.LabelAdapter;
import com.evmeto.tribe.module.details.adapter.LikeHeaderAdapter;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.group.bean.Avatar;
import com.dranorex.api.group.bean.TagInfoBean;
import com.dranorex.api.usercenter.homepage.IHomepageProvider;
import com.dranorex.module.group.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片和视频相关的已点赞的用户等组件
 */
public abstract class ImageVideoBaseView extends ConstraintLayout {


    public static PatchRedirect patchRedirect;

    public static final String TAG = ImageVideoBaseView.class.getSimpleName();

    public TextView universityView;

    public DYImageView localAvatarView;

    public DYImageView avatarView;

    public TextView placeholderView;

    public RecyclerView likeLayout;

    /**
     * Rebuilt by each showLikeAvatars call that gets a non-null list, so it always belongs to the
     * list currently shown.
     */
    public LikeHeaderAdapter likeAdapter;

    public TextView nameView;
    public ImageView genderView;

    public ImageView likeImageView;

    public TextView likeCountView;

    public TextView unlikeCountView;
    public TextView titleView;

    public RecyclerView labelLayout;

    public TextView locationView;

    public TextView likeEmptyView;

    public TextView timeView;

    /**
     * Last value given to bindDetail, including null; ownerClickListener reads it at click time
     * rather than capturing it at bind time.
     */
    public DetailInfoBean detailInfo;

    public ImageVideoBaseView(Context context) {
        super(context);
        initView(context);
    }

    public ImageVideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageVideoBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 显示文章的标签
     *
     * @param labels
     */
    public void showLabels(List<LabelAdapter.LabelInfo> labels) {
        // Each call installs a fresh FlowLayoutManager and LabelAdapter, so calling again replaces
        // the labels instead of appending to them.
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        labelLayout.setLayoutManager(layoutManager);
        LabelAdapter adapter = new LabelAdapter(getContext(), labels);
        labelLayout.setAdapter(adapter);
        while (labelLayout.getItemDecorationCount() > 0) labelLayout.removeItemDecorationAt(0);
        labelLayout.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static PatchRedirect patchRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // When the proxy call reports isSupport, the offsets are left as they are and the
                // lines below are skipped.
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 4455, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                    return;
                }

                // Each label gets 12dp of space below and to its right, which keeps wrapped rows
                // and neighbouring labels apart.
                outRect.bottom = DYDensityUtils.dip2px(12);
                outRect.right = DYDensityUtils.dip2px(12);
            }
        });
    }

    /**
     * 设置大学的名称
     *
     * @param name
     */
    public void setUniversityName(String name) {
        universityView.setText(name);
    }

    /**
     * 传入动态的详细信息，解析显示各个不同的信息
     *
     * @param detailInfo
     */
    public void bindDetail(DetailInfoBean detailInfo) {
        // Stored before the null check, so binding null also clears the author that
        // ownerClickListener would open.
        this.detailInfo = detailInfo;
        if (detailInfo == null) {
            return;
        }
        if (detailInfo.ownerInfo != null) {
            //头像
            loadAvatar(detailInfo.ownerInfo.avatar);
            // The like-row avatar is the signed-in user's own avatar from UserInfoManager, not the
            // author's; updateLikeStatus shows it only when status is "1".
            DYImageLoader.getInstance().loadImageInto(getContext(), localAvatarView, UserInfoManager.getInstance().getAvatar());
            setNickname(detailInfo.ownerInfo.nickname);
            setGender(detailInfo.ownerInfo.sex);
        }
        if (detailInfo.universityInfo != null) {
            setUniversityName(detailInfo.universityInfo.name);
        }
        // Labels need universityInfo as well as tagInfos because each LabelInfo carries the
        // university yid; with tags but no university nothing is shown.
        if (detailInfo.tagInfos != null && detailInfo.universityInfo != null) {
            //显示标签
            List<LabelAdapter.LabelInfo> labelInfos = new ArrayList<>();
            for (TagInfoBean tagInfo : detailInfo.tagInfos) {
                labelInfos.add(new LabelAdapter.LabelInfo(tagInfo.getTagName(), tagInfo.getTagId(), detailInfo.universityInfo.yid));
            }
            showLabels(labelInfos);
        }
        if (detailInfo.upDownInfo != null) {
            // 点赞&已点赞的用户列表
            showLikeAvatars(detailInfo.upDownInfo.getUpperList());
            //点赞总数&已点赞总数
            likeCountView.setText(detailInfo.upDownInfo.getNum());
            unlikeCountView.setText(detailInfo.upDownInfo.getNum());

            // getNum() must be a numeric string, since Long.parseLong throws NumberFormatException
            // on null or non-numeric text; updateLikeStatus then overwrites both count texts set
            // above with the formatted count.
            updateLikeStatus(detailInfo.upDownInfo.getUpDownStatus(), Long.parseLong(detailInfo.upDownInfo.getNum()));
        }
        // Location and time are applied on every non-null bind; setTime likewise requires ctime to
        // be a numeric string.
        setLocation(detailInfo.geoName);
        setTime(detailInfo.ctime);
    }

    /**
     * Runs from every constructor. ownerClickListener is a field initializer, so it is already
     * assigned when it is attached here, because initializers run right after super() returns.
     */
    public View initView(Context context) {
        MasterLog.d(TAG, "initView");
        // Passing this as the root attaches the inflated layout to this view, and getLayoutId() is
        // called during construction, before any subclass field initializers run, so it must
        // return a constant.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);

        avatarView = (DYImageView) view.findViewById(R.id.detail_user_icon);
        avatarView.setOnClickListener(ownerClickListener);
        universityView = (TextView) findViewById(R.id.detail_university_name);
        nameView = (TextView) findViewById(R.id.detail_user_name);
        nameView.setOnClickListener(ownerClickListener);
        timeView = (TextView) findViewById(R.id.detail_msg_time);
        genderView = (ImageView)findViewById(R.id.detail_user_sex);
        likeCountView = (TextView) findViewById(R.id.detail_like_image_text);
        unlikeCountView = (TextView) findViewById(R.id.detail_unlike_image_text);
        likeImageView = (ImageView)findViewById(R.id.detail_like_image);
        localAvatarView = (DYImageView)findViewById(R.id.detail_like_local_avatar);
        titleView = (TextView)findViewById(R.id.detail_msg_title);
        locationView = (TextView)findViewById(R.id.detail_location);
        labelLayout = (RecyclerView)findViewById(R.id.detail_label_layout);
        likeLayout = (RecyclerView)findViewById(R.id.detail_like_layout);
        likeEmptyView = (TextView)findViewById(R.id.detail_like_empty_text);


        return view;
    }

    /**
     * Layout resource inflated by initView; it must contain every id looked up there.
     */
    public abstract int getLayoutId();

    public void showPlaceholder() {
        placeholderView.setVisibility(VISIBLE);
    }

    /**
     * 加载用户头像
     *
     * @param url
     */
    public void loadAvatar(String url) {
        DYImageLoader.getInstance().loadImageInto(avatarView.getContext(), avatarView, url);
    }

    /**
     * 显示发帖时间
     */
    public void setTime(String timeStamp) {
        // ctime is parsed as a long and formatted by TribeUtil.formatTimeAgoOrDate.
        timeView.setText(TribeUtil.formatTimeAgoOrDate(Long.parseLong(timeStamp)));
    }

    /**
     * 点赞&已点赞的用户列表
     *
     * @param likeAvatars
     */
    public void showLikeAvatars(List<Avatar> likeAvatars) {
        // A null list leaves the previously shown avatars and adapter unchanged, while an empty
        // list replaces them with an empty adapter.
        if (likeAvatars == null) {
            return;
        }
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setMode(1);
        likeLayout.setLayoutManager(layoutManager);
        likeAdapter = new LikeHeaderAdapter(getContext(), likeAvatars, false);
        likeLayout.setAdapter(likeAdapter);
        while (likeLayout.getItemDecorationCount() > 0) likeLayout.removeItemDecorationAt(0);
        likeLayout.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            public static PatchRedirect patchRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 4497, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport)
                {
                    return;
                }

                // Each avatar gets 18.5dp above it and 12dp to its left.
                outRect.top = DYDensityUtils.dip2px(18.5f);
                outRect.left = DYDensityUtils.dip2px(12);
            }
        });
    }

    /**
     * 更新点赞的状态
     *
     * @param status 点赞状态 0 未点赞，1 点赞
     * @param count
     */
    public void updateLikeStatus(String status, long count) {
        //点赞为0的提示
        if(count == 0){
            // The empty-likes hint depends only on count, so it is updated even when status is "2"
            // and the method returns early.
            likeEmptyView.setVisibility(VISIBLE);
        }else{
            likeEmptyView.setVisibility(GONE);
        }
        // status must not be null. "2" leaves the count views as they are; "0" shows likeCountView
        // and hides the user's avatar; "1" shows unlikeCountView plus the signed-in user's avatar.
        // Any other value changes neither view.
        if(status.equals("2")){
            return;
        }else if(status.equals("0")){
            likeCountView.setVisibility(VISIBLE);
            unlikeCountView.setVisibility(INVISIBLE);
            localAvatarView.setVisibility(GONE);
        }else if(status.equals("1")){
            likeCountView.setVisibility(INVISIBLE);
            unlikeCountView.setVisibility(VISIBLE);
            localAvatarView.setVisibility(VISIBLE);

        }
        // Only zero likes with status "0" hides both counts and shows likeImageView; for example
        // count 0 with status "1" still shows unlikeCountView with the formatted count.
        if(count == 0 && status.equals("0")){
            likeCountView.setVisibility(INVISIBLE);
            unlikeCountView.setVisibility(INVISIBLE);
            likeImageView.setVisibility(VISIBLE);
        }else{
            likeImageView.setVisibility(INVISIBLE);
            likeCountView.setText(TribeUtil.formatChineseCount(String.valueOf(count)));
            unlikeCountView.setText(TribeUtil.formatChineseCount(String.valueOf(count)));
        }

    }

    /**
     * 详情地理位置
     * @param location
     */
    public void setLocation(String location) {
        if(TextUtils.isEmpty(location)){
            locationView.setVisibility(GONE);
        }else{
            locationView.setVisibility(VISIBLE);
            // Keeps at most 18 characters; for example a 25-character name becomes its first 18
            // characters followed by "..." (21 characters).
            if(location.length() > 18){
                location = location.substring(0,18) + "...";
            }
            locationView.setText(location);
        }
    }



    /**
     * Opens the post author's homepage from either the avatar or the name.
     */
    public View.OnClickListener ownerClickListener = new View.OnClickListener()
    {
        public static PatchRedirect patchRedirect;

        @Override
        public void onClick(View v)
        {
            if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4132, new Class[]{View.class}, Void.TYPE).isSupport)
            {
                return;
            }
            // Does nothing until a detail with a non-empty owner uid has been bound.
            if (detailInfo == null || detailInfo.ownerInfo == null || TextUtils.isEmpty(detailInfo.ownerInfo.uid))
            {
                return;
            }

            // Repeated taps caught by UIUtils.isFastDoubleClick are ignored, so a double tap opens
            // the homepage once.
            if (UIUtils.isFastDoubleClick())
                return;

            // The homepage provider is looked up through DYRouter on each click, and if none is
            // found the click is dropped.
            IHomepageProvider iHomepageProvider = DYRouter.getInstance().navigation(IHomepageProvider.class);
            if (iHomepageProvider == null)
                return;
            iHomepageProvider.openHomepage(v.getContext(), detailInfo.ownerInfo.uid);

        }
    };

    /**
     * 设置昵称
     * @param name
     */
    public void setNickname(String name) {
        nameView.setText(name);
    }

    /**
     * 设置性别图标
     */
    public void setGender(String gender){
        //1为男2为女
        if(TextUtils.equals(gender,"2")){
            // TextUtils.equals treats null safely, so a null or unknown gender clears the icon
            // instead of throwing.
            genderView.setImageResource(R.drawable.icon_gender_female);
        }else if(TextUtils.equals(gender,"1")){
            genderView.setImageResource(R.drawable.icon_gender_male);
        }else{
            genderView.setImageBitmap(null);
        }
    }

}
