package com.evmeto.module.rn.update;

/**
 * The download and load phases each end in either failed or done.
 */
public enum DYBundleState {
    None,           // 初始化
    NeedUpdate,     // 服务检测需要更新

    Downloading,    // 下载中
    DownloadFailed, // 下载失败
    Downloaded,     // 下载完成

    Loading,        // 加载中
    LoadFailed,     // 加载失败
    Loaded,         // 加载成功
}
