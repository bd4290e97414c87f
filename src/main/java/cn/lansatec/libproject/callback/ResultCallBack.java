package cn.lansatec.libproject.callback;

import java.util.HashMap;

/**
 * Result of one liveness check: whether it passed, the face confidence, the motion validity, the
 * best face image and the images taken during the actions, keyed by action.
 */
public interface ResultCallBack {

    void result(boolean isSuccess, boolean isLive, String message, double faceConfidence, int motionValidity,
                byte[] faceImage, HashMap<Integer, byte[]> actionImages);
}
