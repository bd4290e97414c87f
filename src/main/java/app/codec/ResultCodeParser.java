/*
 * Parses base-16 text, so "1F" gives 31; text that is not hex throws NumberFormatException.
 */
package app.codec;

/**
 * 把应答帧中十六进制表示的结果码转换为整数
 */
public class ResultCodeParser {

    public static int parseResultCode(String hexCode) {
        return Integer.parseInt(hexCode, 16);
    }
}
