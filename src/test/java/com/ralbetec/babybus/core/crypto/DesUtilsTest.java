package com.ralbetec.babybus.core.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbetec.babybus.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DES with the key as its IV: a round trip gives the text back, a failed cipher gives no text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class DesUtilsTest {

    @Test
    public void aKeyLongerThanTheIvGivesNullNotTheInput() {
        assertEquals("hello", DesUtils.decrypt(DesUtils.encrypt("hello", "key"), "key"));
        // a DES IV is 8 bytes, so a 10-byte key fails both ways
        assertNull(DesUtils.encrypt("hello", "0123456789"));
        assertNull(DesUtils.decrypt(DesUtils.encrypt("hello", "01234567"), "0123456789"));
    }
}
