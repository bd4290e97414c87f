package com.rendatro.util;

import com.rendatro.error.ApiException;

import java.util.List;

public class JsonUtil {

    public static <T> T parseObject(String response, Class<T> clazz) throws ApiException{
        T target = null;
        try{
            target = e.a.a.a_2.g(response, clazz);
        }catch (Exception e){
            throw new ApiException("400001", "json 格式不正确");
        }

        return target;
    }

    public static <T> List<T> parseList(String response, Class<T> clazz) throws ApiException{
        List<T> target = null;
        try{
            response = new String(response.getBytes("UTF-8"), "UTF-8");
            target = e.a.a.a_2.f(response, clazz);

        }catch (Exception e){
            throw new ApiException("400001", "json 格式不正确");
        }

        return target;
    }

    /**
     * 将对象序列化成json字符串
     */
    public static String toJson(Object object){
        return e.a.a.a_2.k(object);
    }
}
