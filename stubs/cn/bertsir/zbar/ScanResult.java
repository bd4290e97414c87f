/* Stand-in for zbar's ScanResult (JitPack only): the text read from a code. */
package cn.bertsir.zbar;

public class ScanResult {
    private final String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
