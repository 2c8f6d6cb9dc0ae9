/*
 * Filters network performance beans before the base analysis stores them. A bean whose request
 * carries a 42-character x-dy-traceid header is sampled by that id and tagged with it. Any other
 * bean is sampled at random. Both paths use the rate from NetworkUploadManager.getRandomRate, and
 * the white-listed device flag keeps a bean on either path.
 */
package com.evmeto.lib.hawkeye.network;

import android.text.TextUtils;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.DataAnalysis;
import com.evmeto.lib.hawkeye.PerformanceBean;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import java.util.List;
import java.util.Random;

public class NetworkDataAnalysis extends DataAnalysis<NetworkBean> {

    /**
     * Random sampling keeps nothing at rate 0 and every bean at rate 1. At rate 10 it keeps about
     * one in ten, since nextInt(10) returns 0 with chance 1/10.
     */
    private boolean canUpload(){
        int randomRate = NetworkUploadManager.getRandomRate();
        return (randomRate != 0 &&
                ( randomRate == 1 ||
                        new Random().nextInt(randomRate) == 0)) ||
                AnalysisRuleManager.isWhiteDid();
    }

    @Override
    public void add(PerformanceBean<NetworkBean> mapPerformanceBean) {
        if (mapPerformanceBean != null && mapPerformanceBean.e != null && mapPerformanceBean.e.requestHeader != null){
            List<String> trace_ids = mapPerformanceBean.e.requestHeader.values("x-dy-traceid");
            String trace_id = DYListUtils.isEmpty(trace_ids) ? "" : trace_ids.get(0);

            if (needUpload(trace_id)){
                mapPerformanceBean.e.tid = trace_id;
                super.add(mapPerformanceBean);
            }

            // A bean with a usable trace id never falls through to random sampling.
            if (!TextUtils.isEmpty(trace_id) && trace_id.length() == 42){
                return;
            }
        }

        if(canUpload()){
            super.add(mapPerformanceBean);
        }
    }

    private boolean needUpload(String trace_id){
        if (TextUtils.isEmpty(trace_id) || trace_id.length() != 42){
            return false;
        }else {
            // The last four characters are compared as a number with 10000 / rate. At rate 10 the
            // cut-off is 1000, so suffixes 0000 to 0999 are kept, and the same id always gets the
            // same answer at a given rate.
            String last = trace_id.substring(trace_id.length() - 4);
            int i = DYNumberUtils.parseInt(last);
            int randomRate = NetworkUploadManager.getRandomRate();

            // 采样率为0时不按traceId采样
            return (randomRate != 0 && i < (10000 / randomRate)) || AnalysisRuleManager.isWhiteDid();
        }
    }

    @Override
    public DataAnalysis<NetworkBean> createDataManager() {
        return new NetworkDataAnalysis();
    }
}
