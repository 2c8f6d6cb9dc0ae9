/*
 * Base analysis for path beans; createDataManager returns a new instance of this type.
 */
package com.evmeto.lib.hawkeye.path;

import com.evmeto.lib.hawkeye.DataAnalysis;

public class PathDataAnalysis extends DataAnalysis<PathBean> {

    @Override
    public DataAnalysis<PathBean> createDataManager() {
        return new PathDataAnalysis();
    }
}
