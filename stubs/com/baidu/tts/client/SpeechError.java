/* Stand-in for Baidu TTS's SpeechError (vendor jar, not served here). */
package com.baidu.tts.client;

public class SpeechError {
    private final String detailMessage;

    public SpeechError(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
