package com.iflytek.chinese.mandarin_simulation_test.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务注册表：启动时按接口注册实现，使用处按接口取出
 */
public class ServiceLocater {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * A later registration for the same interface replaces the earlier one.
     */
    public static <T> void register(Class<T> clazz, T service) {
        services.put(clazz, service);
    }

    /**
     * @return the registered implementation, or null when none was registered
     */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }
}
