/*
 * Persists university records as fastjson strings in one named DYKV store, each under its yid, and
 * separately remembers the last saved one under a fixed key. Save calls serialize with
 * JSON.toJSONString and write through putString. Load calls read the string back and parse it into
 * UniversityInfoBean. The short methods at the end only forward to these, so both sets read and
 * write the same entries.
 */
package com.dranorex.api.group

import com.alibaba.fastjson.JSON
import com.evmeto.lib.utils.DYKV
import com.dranorex.api.group.bean.UniversityInfoBean

/**
 * 学校信息以 JSON 形式存放在 DYKV 中，键为学校 id，另存最近一次的学校
 */
object UniversityDataUtils {
        const val UNIVERSITY_INFO_MAP_NAME = "university_info_map"
        const val LAST_UNIVERSITY_KEY = "key_last_university"

        fun getLastUniversityInfo(): UniversityInfoBean? {
            return JSON.parseObject(
                DYKV.getByName(UNIVERSITY_INFO_MAP_NAME)
                    .getString(LAST_UNIVERSITY_KEY), UniversityInfoBean::class.java
            )
        }

        /**
         * Writes the bean twice: under its own yid, so loadUniversityInfo can find it, and under
         * LAST_UNIVERSITY_KEY, so getLastUniversityInfo returns it.
         */
        fun saveLastUniversityInfo(bean: UniversityInfoBean?) {
            saveUniversityInfo(bean)
            DYKV.getByName(UNIVERSITY_INFO_MAP_NAME)
                .putString(LAST_UNIVERSITY_KEY, JSON.toJSONString(bean))
        }

        fun saveUniversityInfo(bean: UniversityInfoBean?) {
            DYKV.getByName(UNIVERSITY_INFO_MAP_NAME)
                .putString(bean?.yid, JSON.toJSONString(bean))
        }

        /**
         * A null or empty list writes nothing; each entry goes through saveUniversityInfo.
         */
        fun saveUniversityInfoList(list: List<UniversityInfoBean>?) {
            list?.apply {
                if (this.isNotEmpty()) {
                    this.forEach { universityInfo ->
                        saveUniversityInfo(universityInfo)
                    }
                }
            }
        }

        fun loadUniversityInfo(yId: String?): UniversityInfoBean? {
            return JSON.parseObject(
                DYKV.getByName(UNIVERSITY_INFO_MAP_NAME)
                    .getString(yId), UniversityInfoBean::class.java
            )
        }

        /**
         * The school the user is on now (the last one shown or picked).
         */
        fun getUniversityInfo(): UniversityInfoBean? = getLastUniversityInfo()

        /**
         * Same as getUniversityInfo: all three read the last saved entry.
         */
        fun getCurrentUniversity(): UniversityInfoBean? = getLastUniversityInfo()

        fun getSavedUniversity(): UniversityInfoBean? = getLastUniversityInfo()

        fun saveUniversity(bean: UniversityInfoBean?) = saveLastUniversityInfo(bean)

        fun getUniversity(yId: String?): UniversityInfoBean? = loadUniversityInfo(yId)

        fun findUniversity(yId: String?): UniversityInfoBean? = loadUniversityInfo(yId)

        fun updateUniversityList(list: List<UniversityInfoBean>?) = saveUniversityInfoList(list)
}
