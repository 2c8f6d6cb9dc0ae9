/*
 * Collects URL and reporting flags for four sub-builders, then assembles them into one instance
 * config registered under the default tag. Setters return this so they can be chained. a() must
 * come last because it reads e and g_4, which have to be assigned before it runs. Each sub-builder
 * is built by its own a() and handed to the k instance: b through c(), a through a(), c through
 * b() and d through d().
 */
package com.huawei.a.n;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.huawei.a.l.f;
import com.huawei.a.l.g;
import com.huawei.a.l.h;
import com.huawei.a.l.i;
import com.huawei.a.l.k;

public class c_2 {

    public c_2(Context applicationContext) {
        // A null context is accepted here, but a() later refuses to build while f is null.
        if (applicationContext != null) {
            // Stores the application-level context rather than the passed one.
            this.f = applicationContext.getApplicationContext();
        }
        a = new com.huawei.a.l.c_2();
        b = new com.huawei.a.l.c_2();
        c = new com.huawei.a.l.c_2();
        d = new com.huawei.a.l.c_2();
    }

    // Types 0, 1 and 3 each select their own collect config; any other type is ignored.
    public c_2 a(int type, String collectUrl) {
        com.huawei.a.l.c_2 target;
        com.huawei.a.g.b_2.b("HianalyticsSDK", "Builder.setCollectURL(int type,String collectURL) is execute.TYPE : " + type);
        // Type 0 routes to b, type 1 to a and type 3 to c; type 2 and any other value are logged
        // and ignored, so d never receives a URL from this method.
        if (type != 0) {
            if (type != 1) {
                if (type != 3) {
                    com.huawei.a.g.b_2.c("HianalyticsSDK", "Builder.setCollectURL(int type,String collectURL): invalid type!");
                    return this;
                }
                target = this.c;
            } else {
                target = this.a;
            }
        } else {
            target = this.b;
        }
        target.a(collectUrl);
        return this;
    }

    @Deprecated
    public c_2 a(boolean enable) {
        com.huawei.a.g.b_2.b("HianalyticsSDK", "Builder.setEnableUDID(boolean isReportUDID) is execute.");
        // Sets the same flag on all four sub-builders; the two methods below do the same with
        // their own flags.
        this.a.c(enable);
        this.b.c(enable);
        this.c.c(enable);
        this.d.c(enable);
        return this;
    }

    @Deprecated
    public c_2 c(boolean enable) {
        com.huawei.a.g.b_2.b("HianalyticsSDK", "Builder.setEnableImei(boolean isReportAndroidImei) is execute.");
        this.b.a(enable);
        this.a.a(enable);
        this.c.a(enable);
        this.d.a(enable);
        return this;
    }

    @Deprecated
    public c_2 b(boolean enable) {
        com.huawei.a.g.b_2.b("HianalyticsSDK", "Builder.setEnableSN(boolean isReportSN) is execute.");
        this.a.b(enable);
        this.b.b(enable);
        this.c.b(enable);
        this.d.b(enable);
        return this;
    }

    public void a() {
        // Without a context, nothing is built or registered.
        if (this.f == null) {
            com.huawei.a.g.b_2.d("HianalyticsSDK", "analyticsConf create(): context is null,create failed!");
            return;
        }
        com.huawei.a.g.b_2.b("HianalyticsSDK", "Builder.create() is execute.");
        com.huawei.a.l.a_2 userConf = this.a.a();
        com.huawei.a.l.a_2 operationConf = this.b.a();
        com.huawei.a.l.a_2 maintConf = this.c.a();
        com.huawei.a.l.a_2 diagnosisConf = this.d.a();
        // Registered later under the same default tag that a_2.b() in com.huawei.a.n fetches
        // through g.a.
        k instanceConf = new k("_default_config_tag");
        instanceConf.c(operationConf);
        instanceConf.a(userConf);
        instanceConf.b(maintConf);
        instanceConf.d(diagnosisConf);
        h.a().a(this.f);
        i.a().a(this.f);
        h.a().a("_default_config_tag", instanceConf);
        // g_4 is null here unless it was assigned before a() was called.
        g.c(this.g_4);
        h.a().a(this.f, this.e);
    }

    public static PatchRedirect patch$Redirect;

    /**
     * Passed to h in the final step of a(), so it must be set before a() runs.
     */
    public f e;

    public Context f;
    public String g_4;
    public com.huawei.a.l.c_2 b;
    public com.huawei.a.l.c_2 a;
    public com.huawei.a.l.c_2 c;
    public com.huawei.a.l.c_2 d;

}
