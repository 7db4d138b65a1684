package com.iflytek.chinese.mandarin_simulation_test.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * 此类是用来解析Google的Gson解析
 * <p/>
 */
public class GsonUtils {
    /**
     * 将json格式的数据转成实体对象
     * @param result 放置json格式的数据
     * @param cl     把json的字符串转成对象的字节码文件
     * @param <T>    封装对象的类型
     * @return       返回装有数据的对象
     */
    public static <T> T jsonToObject(String result, Class<T> cl) {
        // Returns null on malformed JSON or null input, so callers must check. Exceptions other
        // than JsonSyntaxException still propagate.
        Gson gson = null;
        T t = null;
        try {
            gson = new Gson();
            //字符串转javabean
            t = gson.fromJson(result, cl);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 将对象转换成json字符串
     * @param obj  传递过来的对象
     * @return     返回封装好的json数据格式的字符串
     */
    public static String objectToJson(Object obj) {
        // Default settings, so fields that are null are left out of the output.
        Gson gson = new GsonBuilder().create();
        String result = gson.toJson(obj);
        return result;
    }
}
