package com.evmeto.lib.svga.util;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class SVGAConfig {
    public static PatchRedirect patch$Redirect;

    public static boolean PlaySVGAINRoom = true;
    public static boolean isDebug = false;
    //SVGA文件缓存目录
    public static String SVGACacheDir = "/sdcard/douyu/svga/";
    //日志输出的TAG
    public static String TAG = "SVGA";
    //可选二级缓存 该类必须且可以接收String作为参数
    public static String DownLoaderClassName = "";
    //队列 暂停时 状态保存时长   120秒
    public static long QueuePauseSaveTime = 60000 * 2;

    //队列 展示SVGA时 要求 剩余内存多少，才允许 播放
    public static long MinMemoryBeforePlayCheck = (long) (1024 * 1024 * 15);
}
