/*
 * An AppCompatEditText that, after a paste from the text menu, runs its content through
 * FaceManager.handleFaceText so "[name]" keys show as emoji images while the cursor stays put.
 */
package com.dranorex.im.component.face.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dranorex.im.component.face.FaceManager;

/**
 * 支持表情的输入框：粘贴后把文本中的 "[表情名]" 显示为表情图片。
 */
public class ZanyEditText extends AppCompatEditText {

    public ZanyEditText(Context context) {
        super(context);
    }

    public ZanyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZanyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // super runs first so the pasted text is already in the view. The menu action's result is
        // returned unchanged.
        boolean result = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste && getText() != null) {
            FaceManager.handleFaceText(this, getText(), true);
        }
        return result;
    }
}
