/*
 * Adds an undo button to the input functions: createIcon inflates its layout and execute asks the
 * editor to undo. It keeps the base defaults, so it has no panel and does not keep one open.
 */
package com.evmeto.tribe.module.publish.input.function.more;

import android.view.LayoutInflater;
import android.view.View;

import com.dalroro.tribe.view.RichEditorNew;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.input.function.base.BaseInputFunction;

public class UndoFunction extends BaseInputFunction {
    public static PatchRedirect patchRedirect;

    public UndoFunction(RichEditorNew editor) {
        super(editor);
    }

    @Override
    public View createIcon() {
        // When PatchProxy reports isSupport, its result replaces the icon; otherwise a new view is
        // inflated on every call.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7843, new Class[0], View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_input_function_undo, null);
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7844, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        getEditor().undo();
    }
}
