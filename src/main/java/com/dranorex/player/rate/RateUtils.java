/*
 * Maps the five supported speeds to their icons and to the next speed in a fixed cycle.
 */
package com.dranorex.player.rate;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.dranorex.player.R;

public class RateUtils {

    public static PatchRedirect patchRedirect;

    /**
     * Matches exact floats. Any other value, 2.0 for example, falls back to the 1x icon.
     */
    public static int getRateIcon(float rate){
        if( rate == 1f){
            return R.drawable.icon_1_power;
        }else if(rate == 1.25f){
            return  R.drawable.icon_125_power;
        }else if(rate == 1.5f){
            return R.drawable.icon_15_power;
        }else if( rate == 0.5f){
            return R.drawable.icon_05_power;
        }else if( rate == 0.75f){
            return R.drawable.icon_075_power;
        }

        return R.drawable.icon_1_power;
    }


    /**
     * The cycle runs 1.0 to 1.25 to 1.5 to 0.5 to 0.75 and back to 1.0. Both 0.75 and any unlisted
     * value reach the final return and give 1.0.
     */
    public static float getNextRate(float rate){

        if(rate == 1.0f){
            return 1.25f;
        }

        if(rate == 1.25f){
            return 1.5f;
        }

        if(rate == 1.5f){
            return 0.5f;
        }

        if(rate == 0.5f){
            return 0.75f;
        }

        return 1.0f;
    }
}
