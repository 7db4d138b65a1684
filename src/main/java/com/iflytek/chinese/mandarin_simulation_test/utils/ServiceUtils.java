package com.iflytek.chinese.mandarin_simulation_test.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池，后台任务（网络请求、等待）都提交到这里
 */
public class ServiceUtils {
    private static final ServiceUtils instance = new ServiceUtils();

    /**
     * Unbounded: tasks block on network calls and sleeps, and some submit further tasks, so a
     * fixed-size pool could stall.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    private ServiceUtils() {
    }

    public static ServiceUtils getInstance() {
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
