/*
 * Static entry point of the router that keeps no route data itself: it forwards lookups, injection
 * and registration to RouteFacade, and live-route calls to RouterLiveFacade. init must run first;
 * it registers the fixed interface-to-provider name routes through initCache, then initialises
 * RouteFacade, and only then sets hasInit, which getInstance checks before building the singleton.
 * The static add and release methods do not call getInstance. Each public method first calls
 * PatchProxy.proxy and, when it reports isSupport, returns early with its result instead of
 * running the body.
 */
package com.evmeto.lib.dyrouter.api;

import android.app.Application;
import android.content.Context;

import com.evmeto.lib.dyrouter.api.utils.RouterLogger;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Desc : 路由管理
 */
public final class DYRouter {
    public static PatchRedirect patch$Redirect;
    public static final String TAG = "DYRouter";

    /**
     * Set only at the end of init, after initCache and RouteFacade.init have finished; volatile so
     * a thread calling getInstance sees the write.
     */
    public static volatile boolean hasInit = false;

    /**
     * Volatile so another thread does not see a partly constructed object through the
     * double-checked creation in getInstance.
     */
    public static volatile DYRouter instance = null;

    /**
     * Throws a RuntimeException until init has succeeded; afterwards creates the single instance
     * under the class lock, re-checking inside so two racing threads still get one object.
     */
    public static DYRouter getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 7240, new Class[0], DYRouter.class);
        if (result.isSupport) {
            return (DYRouter) result.result;
        } else if (!hasInit)
            throw new RuntimeException(TAG + "::Init::Invoke init(context) first!");

        if (instance == null) {
            synchronized (DYRouter.class) {
                if (instance == null) {
                    instance = new DYRouter();
                }
            }
        }
        return instance;
    }

    /**
     * A call after success returns at once. If initCache throws, hasInit stays false and a later
     * call runs initCache again; because addNameRoute overwrites entries, registering the same
     * names twice does not fail.
     */
    public static void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, patch$Redirect, true, 7238, new Class[]{Application.class}, Void.TYPE).isSupport || hasInit) {
            return;
        }
        RouterLogger.info("DYRouter start");
        initCache();
        RouteFacade.init(application);
        RouterLogger.info("DYRouter init end");
        hasInit = true;
    }

    /**
     * Registers each fixed interface name with its provider class, loaded by Class.forName. A
     * class that cannot be loaded ends the method with its exception rethrown unchecked, leaving
     * the names before it registered.
     */
    @Deprecated
    public static void initCache() {
        try {
            if (PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 7247, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // The cast to Class<? extends IDYProvider> is unchecked, so a listed class not
            // implementing IDYProvider is only caught when RouteFacade casts its new instance.
            addNameRoute("com.dranorex.api.group.IModuleGroup", (Class<? extends IDYProvider>) Class.forName("com.dranorex.module.group.MGroupProvider"));
            addNameRoute("com.dranorex.api.usercenter.IEditMaterialProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.usercenter.edit.material.EditMaterialProvider"));
            addNameRoute("com.dranorex.api.usercenter.IHistoryProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.usercenter.history.HistoryProvider"));
            addNameRoute("com.dranorex.api.usercenter.homepage.IHomepageProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.usercenter.homepage.HomepageProvider"));
            addNameRoute("com.dranorex.api.usercenter.IUserAuthorityProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.university.module.usercenter.authority.provider.AuthorityProvider"));
            addNameRoute("com.dranorex.api.usercenter.ILikeReceivedProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.university.like.received.LikeReceivedProvider"));
            addNameRoute("com.dranorex.api.usercenter.IMessageProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.university.message.center.MessageCenterProvider"));
            addNameRoute("com.evmeto.api.h5.IModuleH5Provider", (Class<? extends IDYProvider>) Class.forName("com.evmeto.module.h5.ModuleH5Provider"));
            addNameRoute("cn.dalroro.university.publish.provider.IPublishProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.university.publish.PublishProvider"));
            addNameRoute("com.dranorex.api.home.IResourceProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.university.resource.ResourceProvider"));
            addNameRoute("com.dranorex.api.group.IGuessYourLikeProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.tribe.guess.your.like.GuessYourLikeProvider"));
            addNameRoute("com.dranorex.api.home.IModuleHomeApi", (Class<? extends IDYProvider>) Class.forName("com.dranorex.module.home.MHomeProvider"));
            addNameRoute("com.evmeto.tribe.module.details.api.IDetailProvider", (Class<? extends IDYProvider>) Class.forName("com.evmeto.tribe.module.details.provider.MDetailProvider"));
            addNameRoute("com.dranorex.api.publish.IModulePublishProvider", (Class<? extends IDYProvider>) Class.forName("com.evmeto.tribe.module.publish.MPublishProvider"));
            addNameRoute("com.evmeto.api.share.IModuleShareProvider", (Class<? extends IDYProvider>) Class.forName("com.evmeto.sdk.sharebridge.ShareProvider"));
            addNameRoute("com.dranorex.api.usercenter.IModuleUserCenterProvider", (Class<? extends IDYProvider>) Class.forName("com.evmeto.tribe.module.usercenter.ModuleUserCenterProvider"));
            addNameRoute("com.evmeto.commentbridge.router.ICommentNetProvider", (Class<? extends IDYProvider>) Class.forName("com.evmeto.comment.CommentProvider"));
            // This name and the one above map to the same class, and since RouteFacade caches
            // provider objects per class, both names yield one shared instance.
            addNameRoute("com.evmeto.commentbridge.router.ICommentProvider", (Class<? extends IDYProvider>) Class.forName("com.evmeto.comment.CommentProvider"));
            addNameRoute("cn.dalroro.university.publish.provider.IPublishLocationProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.university.publish.location.PublishLocationProvider"));
            addNameRoute("com.evmeto.tribe.module.label.ILabelProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.university.LabelProvider"));
            addNameRoute("com.dranorex.api.launch.api.IModuleLaunchProvider", (Class<? extends IDYProvider>) Class.forName("com.dranorex.ModuleLaunchProvider"));
            addNameRoute("cn.dalroro.university.push.provider.IPushProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.module.push.PushProvider"));
            addNameRoute("com.dranorex.api.usercenter.ISystemMessageProvider", (Class<? extends IDYProvider>) Class.forName("cn.dalroro.university.system.message.SystemMessageProvider"));
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing throw only tells the compiler that control ends
            // here.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original Throwable, checked or not, propagates without being wrapped.
        throw (T) thrown;
    }


    /**
     * Returns true when navigationLive produces a non-null provider; it goes through getInstance,
     * so it throws if init has not run.
     */
    public static boolean registerLive(Context context, Class<? extends IDYRouterLiveProvider> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, clazz}, null, patch$Redirect, true, 7243, new Class[]{Context.class, Class.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return getInstance().navigationLive(context, clazz) != null;
    }



    /**
     * Calls RouterLiveFacade.release directly, without getInstance, so it does not depend on
     * hasInit.
     */
    public static void releaseLive(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patch$Redirect, true, 7244, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        RouterLiveFacade.release(context);
    }




    /**
     * Inject params and services.
     */
    @Deprecated
    public void inject(Object thiz) {
        // Delegates to RouteFacade, which reuses or loads the target's injector and skips classes
        // that failed before.
        if (PatchProxy.proxy(new Object[]{thiz}, this, patch$Redirect, false, 7246, new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }
        RouteFacade.getInstance().inject(thiz);
    }

    /**
     * Finds only providers registered under a path by addPathRoute; initCache registers names
     * only, so an unregistered path yields null.
     */
    @Deprecated
    public Object navigation(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, patch$Redirect, false, 7241, new Class[]{String.class}, Object.class);
        if (result.isSupport) {
            return result.result;
        }
        return RouteFacade.getInstance().navigation(path);
    }

    /**
     * The callback is invoked only if RouteFacade holds an initCacheException; otherwise nothing
     * is called.
     */
    public void postException(ThrowableCallback throwableCallback) {
        if (PatchProxy.proxy(new Object[]{throwableCallback}, this, patch$Redirect, false, 7239, new Class[]{ThrowableCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        RouteFacade.getInstance().postException(throwableCallback);
    }

    /**
     * Resolves by the service's fully qualified name against the name routes. Example: passing
     * com.evmeto.api.h5.IModuleH5Provider finds ModuleH5Provider from initCache and returns its
     * instance, created on first use; an unregistered interface returns null.
     */
    public <T> T navigation(Class<? extends T> service) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{service}, this, patch$Redirect, false, 7242, new Class[]{Class.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        return RouteFacade.getInstance().navigation(service);
    }

    /**
     * Resolves through the facade RouterLiveFacade.getInstance returns for the context, not the
     * name routes; returns null when no facade is given.
     */
    public <T> T navigationLive(Context context, Class<? extends T> service) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, service}, this, patch$Redirect, false, 7245, new Class[]{Context.class, Class.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        RouterLiveFacade liveFacade = RouterLiveFacade.getInstance(context);
        if (liveFacade != null) {
            return liveFacade.navigation(context, service);
        }
        return null;
    }

    /**
     * Throws RuntimeException if the path is already registered.
     */
    @Deprecated
    public static void addPathRoute(String path, Class<? extends IDYProvider> clazz) {
        if (PatchProxy.proxy(new Object[]{path, clazz}, null, patch$Redirect, true, 7248, new Class[]{String.class, Class.class}, Void.TYPE).isSupport) {
            return;
        }
        RouteFacade.addPathRoute(path, clazz);
    }

    /**
     * Overwrites any class already registered under the name, so the last call wins.
     */
    @Deprecated
    public static void addNameRoute(String name, Class<? extends IDYProvider> clazz) {
        if (PatchProxy.proxy(new Object[]{name, clazz}, null, patch$Redirect, true, 7249, new Class[]{String.class, Class.class}, Void.TYPE).isSupport) {
            return;
        }
        RouteFacade.addNameRoute(name, clazz);
    }

    @Deprecated
    public static void addLiveRoute(String path, Class<? extends IDYRouterLiveProvider> clazz) {
        if (PatchProxy.proxy(new Object[]{path, clazz}, null, patch$Redirect, true, 7250, new Class[]{String.class, Class.class}, Void.TYPE).isSupport) {
            return;
        }
        RouterLiveFacade.addLiveRoute(path, clazz);
    }
}
