/*
 * Serializable holder for two int counters, isSigned and ownedDrumstick, both 0 until set.
 */
package com.evmeto.tribe.module.details.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class DrumStick implements Serializable {
    public static PatchRedirect patch$Redirect;
    public int isSigned;
    public int ownedDrumstick;
}
