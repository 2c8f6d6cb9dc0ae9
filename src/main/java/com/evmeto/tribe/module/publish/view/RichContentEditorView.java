/*
 * Hosts the publish page's rich text editor with a content length counter, and connects the editor
 * to an input panel at Activity level through an InputFramePresenter. initView needs this view to
 * sit inside an Activity whose layout contains input_function_layout, because the panel is looked
 * up there. Each text change posts a counter update, HTML is loaded into the editor at most once,
 * and Activity results are forwarded to the input presenter. Hardware or software layer rendering
 * is chosen once, at construction, from the device's total memory.
 */
package com.evmeto.tribe.module.publish.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dalroro.tribe.view.RichEditorNew;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.input.InputFramePresenter;
import com.evmeto.tribe.module.publish.input.RichInputContentView;
import com.evmeto.tribe.module.publish.manager.richtext.TagImageManager;
import com.evmeto.tribe.module.publish.view.mvp.RichContentEditorContract;

/**
 * 富文本编辑框
 */
public class RichContentEditorView extends RelativeLayout implements RichContentEditorContract.IView {
    public static PatchRedirect patchRedirect;

    /**
     * Stored by setPresenter but not read in this class.
     */
    public RichContentEditorContract.IPresenter presenter;
    public InputFramePresenter inputFramePresenter;
    /**
     * Also serves as the unit for isLowEndDevice. The product 1024*1024*1024 is 1073741824, which
     * still fits in an int before it is widened to long.
     */
    public long maxContentSize = 1 * 1024 * 1024 * 1024;// 1G
    /**
     * Becomes true after the first setHtmlString and is never reset here, so every later call is
     * ignored.
     */
    public boolean htmlSet = false;

    public RichEditorNew editor;
    public TextView contentLimitText;

    public RichContentEditorView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RichContentEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RichContentEditorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8026, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_rich_content_editor, this, true);
        editor = (RichEditorNew) findViewById(R.id.richEditor);
        if(isLowEndDevice()) {// 关闭硬件加速, 为了兼容低端机
            editor.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {// 开启硬件加速
            editor.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        contentLimitText = (TextView) findViewById(R.id.publish_content_limit_text);

        // getActivity must return an Activity, and that Activity's layout must contain
        // input_function_layout. Otherwise the lookup throws, or null is handed to
        // InputFramePresenter.
        final Activity activity = getActivity();
        final RichInputContentView inputContentView = (RichInputContentView) activity.findViewById(R.id.input_function_layout);
        inputFramePresenter = new InputFramePresenter(activity, inputContentView, editor);
        // Registering the presenter as a lifecycle observer lets it follow the Activity's
        // lifecycle. With a plain Activity the presenter is created but never registered.
        if(activity instanceof FragmentActivity) {
            final FragmentActivity fragmentActivity = (FragmentActivity)activity;
            fragmentActivity.getLifecycle().addObserver(inputFramePresenter);
        }

        // A tap anywhere in the wrapper focuses the editor and shows the input panel, not only a
        // tap on the editor itself.
        findViewById(R.id.rich_editor_wrap).setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7699, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                editor.focusEditor();
                inputContentView.show();
            }
        });

        editor.setOnTextChangeListener(new RichEditorNew.OnTextChangeNewListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTextChange(String text) {
                if(PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 8212, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }

                RichContentEditorView.this.setContentLimit(text);
            }
        });
    }

    private void setContentLimit(final String text) {
        if(PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 8027, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // post runs the update on the UI thread through the view's message queue, so the counter
        // text is always set on the main thread.
        contentLimitText.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7842, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // The length comes from TagImageManager rather than String.length, so the counter
                // follows its counting rules. For example, a count of 120 shows "120/10000".
                long contentLength = TagImageManager.getContentLength(text);
                String tip = contentLength + "/10000";
                contentLimitText.setText(tip);
            }
        });

    }

    @Override
    public String getHtmlString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8029, new Class[0], String.class);
        if(result.isSupport) {
            return (String) result.result;
        }
        // Reads the live editor content, so the result includes user edits and not just the string
        // given to setHtmlString.
        return editor.getHtml();
    }

    @Override
    public void setHtmlString(String html) {
        if(PatchProxy.proxy(new Object[]{html}, this, patchRedirect, false, 8028, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A later call with different HTML still has no effect.
        if(!htmlSet) {// 只设置一次html保存的内容
            editor.setHtml(html);
            // Refreshes the counter for the loaded HTML right away instead of waiting for the
            // editor's listener.
            setContentLimit(html);
            htmlSet = true;
        }
    }

    @Override
    public Activity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8030, new Class[0], Activity.class);
        if(result.isSupport) {
            return (Activity) result.result;
        }
        return DYActivityUtils.scanForActivity(getContext());
    }

    public void setPresenter(RichContentEditorContract.IPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * 是否为低端机
     * <p>
     * 总内存不超过 5.5G 时视为低端机，此时关闭硬件加速。
     */
    private boolean isLowEndDevice() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8025, new Class[0], Boolean.TYPE);
        if(result.isSupport) {
            return (Boolean) result.result;
        }
        // The long is compared as a double against 5.5 × 1073741824 = 5905580032, and any value at
        // or below that counts as low end. The threshold only holds if getTotalMemory uses the
        // same unit.
        long totalMemory = DYDeviceUtils.getTotalMemory();
        return totalMemory <= maxContentSize * 5.5;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, patchRedirect, false, 8031, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // The presenter is null only when initView returned early through the patch check. In that
        // case results are dropped.
        if (inputFramePresenter != null) {
            inputFramePresenter.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

}
