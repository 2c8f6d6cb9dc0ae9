/*
 * Tracks opened activities on one process-wide stack, wrapping each in a DYNativePage, and pops or
 * removes entries to close screens. pushPage reports a navigator push to JavaScript, and the close
 * paths report a pop through sendPageCloseEvent. Both reports are skipped for DYReactActivity
 * pages. A popped page is finished, animated and reported only when its code is 0 and its activity
 * is non-null; any other popped page just leaves the stack. Each public method first defers to
 * PatchProxy and does nothing more when that reports isSupport.
 */
package com.evmeto.module.rn.middles;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.DYReactActivity;
import com.evmeto.module.rn.common.DYRnViewType;
import com.evmeto.module.rn.helper.JsEventHelper;
import com.evmeto.module.rn.middles.model.DYNativePage;
import com.orhanobut.logger.MasterLog;

import java.util.Iterator;
import java.util.Stack;

public class DYPageManager {
    /**
     * Created eagerly when the class loads; getInstance simply returns this field.
     */
    public static DYPageManager instance = new DYPageManager();

    /**
     * The top of the stack is the most recently pushed page, which getTopActivity reads with peek.
     */
    public Stack<DYNativePage> pages = new Stack<>();
    public static PatchRedirect patchRedirect;

    public static DYPageManager getInstance() {
        return instance;
    }

    public void pushPage(Activity page) {
        if (!PatchProxy.proxy(new Object[]{page}, this, patchRedirect, false, 3605, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            if (pages == null) {
                pages = new Stack<>();
            }

            DYNativePage nativePage = new DYNativePage(page);
            // Stack.add always returns true, so the open event is sent for every push.
            boolean result = pages.add(nativePage);
            if (result) {
                DYPageManager.this.sendPageOpenEvent(nativePage);
            }
        }
    }

    public Activity getTopActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3606, new Class[0], Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        } else {
            // Returns null when the stack is empty instead of letting peek throw.
            return pages != null && !pages.empty() ? pages.peek().getActivity() : null;
        }
    }

    public void popPage(int anim1, int anim2) {
        if (!PatchProxy.proxy(new Object[]{anim1, anim2}, this, patchRedirect, false, 3608, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            if (pages != null && !pages.isEmpty()) {
                DYNativePage dpage = pages.pop();

                // The page has already been popped, so with a nonzero code it is dropped with no
                // finish, animation or close event.
                if (dpage.getCode() == 0) {
                    MasterLog.v("ReactNativeJS", dpage.getLabel());
                    Activity page = dpage.getActivity();
                    if (page != null) {
                        page.finish();
                        // Called right after finish so that this transition uses anim1 as the
                        // enter and anim2 as the exit animation.
                        page.overridePendingTransition(anim1, anim2);

                        DYPageManager.this.sendPageCloseEvent(dpage);
                    }

                }

            }
        }
    }

    public void popPages(int count, int anim1, int anim2) {
        if (!PatchProxy.proxy(new Object[]{new Integer(count), new Integer(anim1), new Integer(anim2)}, this, patchRedirect, false, 3610, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            if (pages != null && !pages.isEmpty()) {
                // Stops after count pops or when the stack runs out. For example, count 5 with
                // three pages pops all three, and a count of 0 or less pops nothing. Pages that
                // are skipped for a nonzero code still use up one of the count.
                while (count > 0 && !pages.isEmpty()) {
                    DYNativePage dpage = pages.pop();

                    if (dpage.getCode() == 0) {
                        Activity page = dpage.getActivity();
                        if (page != null) {
                            page.finish();
                            page.overridePendingTransition(anim1, anim2);

                            DYPageManager.this.sendPageCloseEvent(dpage);
                        }

                    }

                    --count;
                }

            }
        }
    }

    public void popToRoot(int anim1, int anim2) {
        if (!PatchProxy.proxy(new Object[]{anim1, anim2}, this, patchRedirect, false, 3609, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            if (pages != null && !pages.isEmpty()) {
                // Pops until only the bottom, first-pushed page is left; a stack holding one page
                // is left unchanged.
                while (pages.size() > 1) {
                    DYNativePage dpage = pages.pop();
                    MasterLog.v("ReactNativeJS", dpage.getLabel());
                    if (dpage.getCode() == 0) {
                        Activity page = dpage.getActivity();
                        if (page != null) {
                            page.finish();
                            page.overridePendingTransition(anim1, anim2);
                            DYPageManager.this.sendPageCloseEvent(dpage);
                        }

                    }
                }

            }
        }
    }

    public void removePage(Activity page) {
        if (!PatchProxy.proxy(new Object[]{page}, this, patchRedirect, false, 3607, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            if (pages != null) {
                Iterator<DYNativePage> iterator = pages.iterator();

                while (iterator.hasNext()) {
                    DYNativePage it = iterator.next();
                    // An entry matches only when its label equals page.toString(), and page must
                    // be non-null whenever the stack has entries.
                    if (it.getLabel().equals(page.toString())) {
                        // Only the first match is removed, and the loop breaks at once because
                        // advancing the iterator after this change would throw
                        // ConcurrentModificationException. Unlike the pop methods, this does not
                        // finish the activity.
                        boolean resutl = pages.remove(it);
                        if (resutl) {
                            DYPageManager.this.sendPageCloseEvent(it);
                            break;
                        }
                    }
                }

            }
        }
    }

    private void sendPageOpenEvent(DYNativePage dpage) {
        if (!PatchProxy.proxy(new Object[]{dpage}, this, patchRedirect, false, 3603, new Class[]{DYNativePage.class}, Void.TYPE).isSupport) {
            // Reports only pages whose activity is not a DYReactActivity, sending the NATIVE view
            // type with the page label.
            if (!(dpage.getActivity() instanceof DYReactActivity)) {
                JsEventHelper.sendNavigatorPushEvent(DYRnViewType.NATIVE.getType(), dpage.getLabel());
            }

        }
    }

    private void sendPageCloseEvent(DYNativePage dpage) {
        if (!PatchProxy.proxy(new Object[]{dpage}, this, patchRedirect, false, 3604, new Class[]{DYNativePage.class}, Void.TYPE).isSupport) {
            if (!(dpage.getActivity() instanceof DYReactActivity)) {
                JsEventHelper.sendNavigatorPopEvent(DYRnViewType.NATIVE.getType(), dpage.getLabel());
            }

        }
    }
}
