/* Stand-in for Baidu TTS's AuthInfo (vendor jar, not served here): the answer of the licence check, which the stand-in always refuses. */
package com.baidu.tts.auth;

import com.baidu.tts.client.SpeechError;

public class AuthInfo {
    private final SpeechError error;

    public AuthInfo(SpeechError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public SpeechError getTtsError() {
        return error;
    }
}
