/*
 * Checks that WXPayEntryActivity finishes during creation when its intent carries nothing for the
 * WeChat SDK to handle.
 */
package com.telritra.goal.wxapi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void intentNotFromWechatFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).create().get().isFinishing());
    }
}
