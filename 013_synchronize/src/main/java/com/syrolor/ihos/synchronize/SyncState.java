package com.syrolor.ihos.synchronize;

/**
 * @ClassName: SyncState
 * @Description: 数据同步状态类
 */
public enum SyncState {
    /**
     * 准备
     */
    READY,
    /**
     * 运行
     */
    RUNNING,
    /**
     * 成功
     */
    SUCCESS,
    /**
     * 失败
     */
    FAILURE;
}
