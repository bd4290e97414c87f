/*
 * Stand-in for zbar's QrConfig (cn.bertsir.zbar, JitPack only): the scan screen's texts, colours and switches,
 * under the obfuscated builder names the caller uses (a = build).
 */
package cn.bertsir.zbar;

import java.util.HashMap;
import java.util.Map;

public class QrConfig {
    /**
     * Each builder value is only kept here under its one-letter setter name, and nothing reads it
     * back. zbar's own QrConfig passes these settings on to its scan screen.
     */
    final Map<Character, Object> settings;

    QrConfig(Map<Character, Object> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<Character, Object> settings = new HashMap<>();

        private Builder set(char key, Object value) {
            settings.put(key, value);
            return this;
        }

        public Builder b(boolean value) { return set('b', value); }
        public Builder c(int value) { return set('c', value); }
        public Builder d(int value) { return set('d', value); }
        public Builder e(String value) { return set('e', value); }
        public Builder f(boolean value) { return set('f', value); }
        public Builder g(int value) { return set('g', value); }
        public Builder h(int value) { return set('h', value); }
        public Builder i(boolean value) { return set('i', value); }
        public Builder j(boolean value) { return set('j', value); }
        public Builder k(int value) { return set('k', value); }
        public Builder l(int value) { return set('l', value); }
        public Builder m(int value) { return set('m', value); }
        public Builder n(boolean value) { return set('n', value); }
        public Builder o(boolean value) { return set('o', value); }
        public Builder p(boolean value) { return set('p', value); }
        public Builder q(boolean value) { return set('q', value); }
        public Builder r(boolean value) { return set('r', value); }
        public Builder s(int value) { return set('s', value); }
        public Builder t(String value) { return set('t', value); }
        public Builder u(int value) { return set('u', value); }

        public QrConfig a() {
            return new QrConfig(new HashMap<>(settings));
        }
    }
}
