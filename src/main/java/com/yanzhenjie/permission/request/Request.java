package com.yanzhenjie.permission.request;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * <p>
 * Request permission to interface.
 * </p>
 */
public interface Request {

    /**
     * Permissions that need to be requested.
     *
     * @param permissions need to request permissions.
     * @return {@link Request}.
     */
    Request permissions(String... permissions);

    /**
     * Settings listener, always granted of a permission.
     *
     * @param granted {@link Action}.
     * @return {@link Request}.
     */
    Request onGranted(Action<List<String>> granted);

    /**
     * Settings listener, always denied of a permission.
     *
     * @param denied {@link Action}.
     * @return {@link Request}.
     */
    Request onDenied(Action<List<String>> denied);

    /**
     * Start requesting.
     */
    void start();

}
