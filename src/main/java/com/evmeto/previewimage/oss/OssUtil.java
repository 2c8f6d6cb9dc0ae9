package com.evmeto.previewimage.oss;

/**
 * @Name: OssUtil
 * @Description: OSS 图片处理参数工具
 */
public class OssUtil {

    /** 等比缩放，限制在指定宽高内（默认） */
    public static final int MODE_LFIT = 1;
    /** 等比缩放，延伸出指定宽高 */
    public static final int MODE_MFIT = 2;
    /** 缩放后居中裁剪 */
    public static final int MODE_FILL = 3;
    /** 缩放后填充 */
    public static final int MODE_PAD = 4;
    /** 强制宽高 */
    public static final int MODE_FIXED = 5;

    /**
     * The "m_" value of an OSS resize segment for a ResizeConfig mode; unknown modes (and the
     * unset 0) use lfit.
     */
    public static String getResizeMode(int mode) {
        switch (mode) {
            case MODE_MFIT:
                return "m_mfit";
            case MODE_FILL:
                return "m_fill";
            case MODE_PAD:
                return "m_pad";
            case MODE_FIXED:
                return "m_fixed";
            case MODE_LFIT:
            default:
                return "m_lfit";
        }
    }
}
