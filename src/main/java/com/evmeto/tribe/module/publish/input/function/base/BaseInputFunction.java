/*
 * Base for the input functions. It holds the RichEditorNew given to the constructor, takes the
 * context from it and the name from the class, and supplies defaults. A subclass then only has to
 * build its icon and define execute. By default a function has no panel and does not expand or
 * keep a panel open. It also ignores selection, parameters and activity results.
 */
package com.evmeto.tribe.module.publish.input.function.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalroro.tribe.view.RichEditorNew;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

public abstract class BaseInputFunction implements InputFunction {
    public static PatchRedirect patchRedirect;
    public RichEditorNew editor;

    public BaseInputFunction(RichEditorNew editor) {
        this.editor = editor;
    }

    @Override
    public RichEditorNew getEditor() {
        return editor;
    }

    @Override
    public String getName() {
        // Uses the runtime class's simple name, so each subclass reports its own, such as
        // ImageFunction.
        return this.getClass().getSimpleName();
    }

    @Override
    public View getPanel() {
        return null;
    }

    /**
     * Needs a non-null editor.
     */
    public Context getContext() {
        return getEditor().getContext();
    }

    @Override
    public abstract View createIcon();

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean keepsPanelOpen() {
        return false;

    }

    @Override
    public abstract void execute();

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public void applyParams(Map<String, String> params) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
