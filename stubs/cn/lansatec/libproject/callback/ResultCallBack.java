/* Stand-in for the face-liveness SDK's ResultCallBack (private module, not served): the outcome of a check, with the face images taken. */
package cn.lansatec.libproject.callback;

import java.util.HashMap;

public interface ResultCallBack {
    void result(boolean live, boolean passed, String message, double faceConfidence, int motionValidity, byte[] face, HashMap<Integer, byte[]> actionFaces);
}
