/*
 * Thin fastjson wrappers: both parsers turn any failure into ApiException with code 400001, and
 * toJson calls JSON.toJSONString directly.
 */
package com.rendatro.util;

import com.rendatro.error.ApiException;

import java.util.List;

public class JsonUtil {

    public static <T> T parseObject(String response, Class<T> clazz) throws ApiException{
        T target = null;
        try{
            target = com.alibaba.fastjson.JSON.parseObject(response, clazz);
        }catch (Exception e){
            // The caught exception is not attached as a cause, so only the fixed code and message
            // reach the caller.
            throw new ApiException("400001", "json 格式不正确");
        }

        return target;
    }

    public static <T> List<T> parseList(String response, Class<T> clazz) throws ApiException{
        List<T> target = null;
        try{
            // A null response makes getBytes throw, which the catch below turns into ApiException.
            response = new String(response.getBytes("UTF-8"), "UTF-8");
            target = com.alibaba.fastjson.JSON.parseArray(response, clazz);

        }catch (Exception e){
            throw new ApiException("400001", "json 格式不正确");
        }

        return target;
    }

    /**
     * 将对象序列化成json字符串
     */
    public static String toJson(Object object){
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
