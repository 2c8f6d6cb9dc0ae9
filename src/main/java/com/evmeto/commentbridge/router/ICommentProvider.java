package com.evmeto.commentbridge.router;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evmeto.commentbridge.bean.CommentHandler;
import com.evmeto.commentbridge.callback.IPublisherCallBack;
import com.evmeto.lib.dyrouter.api.IDYProvider;

/**
 * description: 评论模块对外提供的接口类
 *
 */

public interface ICommentProvider extends IDYProvider {

    /**
     * 新建一个Fragment
     *
     * @param bizCode    业务编号
     * @param dataRefine 评论过滤器
     * @return Fragment 返回一个Fragment
     */
    Fragment createFragment(String bizCode, boolean dataRefine);

    /**
     * 将已有的fragment添加进父容器
     * @param fragment
     * @param parentId
     */
    void attachFragment(Fragment fragment, int parentId);

    /**
     * 新建一个回放评论Fragment
     *
     * @param bizCode 业务编号
     * @param nickanme 过滤请求用的用户昵称
     * @return Fragment 返回一个Fragment
     */
    Fragment createCommentFragment(String bizCode, String nickanme);

    /**
     * 根据业务编号返回对应的标题
     *
     * @param bizCode 业务编号
     * @return String
     */
    String getCommentTitle(String bizCode);

    /**
     * 新建Fragment弹出输入框
     *
     * @param bizCode    业务编号
     * @param nickname   用户昵称
     * @param avator     头像
     * @param gifInfo    gif
     * @param handler    处理器
     * @return Fragment
     */
    Fragment createInteractiveFragment(String bizCode, String nickname, String avator, String gifInfo, CommentHandler handler);

    /**
     * 绑定弹幕栏
     * @param fragment
     * @param rootView
     */
    void bindFragmentView(Fragment fragment,View rootView);

    /**
     * fragment绑定ICommentHandler处理点击
     *
     * @param fragment
     * @param handler
     */
    void bindFragmentHandler(Fragment fragment,CommentHandler handler);

    /**
     * 更新toolbar文件
     * @param text
     */
    void updateFragmentText(Fragment commentFragment, String text);

    /**
     * 动态权限申请方法
     *
     * @param context     上下文
     * @param permissions 权限
     * @param requestCode 请求id，一般与onNeverAskAgain等回调对应
     */
    void requestPermissions(Context context, String[] permissions, int requestCode);

    /**
     * 打开评论输入框
     * @param context       上下文
     * @param fid           内容id
     * @param commentSecret 作者uid
     * @param propsId       媒体id
     * @param detail        内容详情（DetailInfoBean 的 JSON）
     * @param callBack      回调方法
     */
    void openPublisherDialog(Context context, String fid, String commentSecret, String propsId, String detail,
                             IPublisherCallBack callBack);

    /**
     * 打开评论页（带评论列表的发布页）
     * @param context       上下文
     * @param fid           内容id
     * @param commentSecret 作者uid
     * @param propsId       媒体id
     * @param detail        内容详情（DetailInfoBean 的 JSON）
     * @param type          打开方式
     * @param callBack      回调方法
     */
    void openPublisher(Context context, String fid, String commentSecret,
                             String propsId, String detail, int type, IPublisherCallBack callBack);

    /**
     * 根据key获取预置Fragment
     *
     * @param key
     * @return
     */
    Fragment getFragment(String key);

    /**
     * 将评论内容绑定到目标Fragment
     *
     * @param targetFragment
     * @param bizCode
     * @param fgroup
     * @param nickName
     * @param handler
     */
    void bindCommentFragment(Fragment targetFragment,String bizCode,String fgroup,String nickName,CommentHandler handler);

    /**
     * 设置Fragment的高度
     * @param fragment
     * @param height
     */
    void setFragmentHeight(Fragment fragment, int height);
}
