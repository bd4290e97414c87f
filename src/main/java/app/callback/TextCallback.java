package app.callback;

/**
 * 文本内容回调
 */
public interface TextCallback {

    /**
     * 回调执行的结果
     * @param text 回调的内容
     */
    void onResult(String text);
}
