/* Stand-in for Baidu TTS's TtsMode (vendor jar, not served here). */
package com.baidu.tts.client;

public enum TtsMode {ONLINE, OFFLINE, MIX}
