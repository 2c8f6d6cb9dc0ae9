/*
 * Serializable holder for one A/B test config entry: its xid, xvar and xtype, plus the TestDot
 * list whose tid, ea and ec DotUtils compares against a dot.
 */
package com.evmeto.sdk.dot2.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

public class DotABTestBean implements Serializable{
    public static PatchRedirect patch$Redirect;

    public String xid;
    public String xvar;
    public int xtype;

    public List<TestDot> dots;

    public class TestDot implements Serializable{
        public static PatchRedirect patch$Redirect;
        public String tid;
        public String ea;
        public String ec;
    }
}
