package com.rendatro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version comparison behind the update prompts of the welcome, about and settings screens. */
public class StringUtilTest {

    @Test
    public void versionsCompareByNumberNotText() {
        assertTrue(StringUtil.compareVersion("1.10.0", "1.9.9") > 0);
        assertTrue(StringUtil.compareVersion("2.0", "2.0.1") < 0);
        assertEquals(0, StringUtil.compareVersion("3.2.1", "3.2.1"));
        // an unknown version on either side never prompts
        assertEquals(0, StringUtil.compareVersion(null, "3.2.1"));
    }
}
