/*
 * Row data for the body text row. It keeps the initial text for the row's view, which reads it
 * through getText, and reports Type.MESSAGE.
 */
package com.evmeto.tribe.module.publish.model.view;

import com.evmeto.tribe.module.publish.model.Type;

/**
 * 正文（描述）行：text 为初始正文。
 */
public class MessageViewModel implements BaseViewModel {
    public String text;

    public MessageViewModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Type getType() {
        return Type.MESSAGE;
    }
}
