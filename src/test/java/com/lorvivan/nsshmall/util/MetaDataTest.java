package com.lorvivan.nsshmall.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaDataTest {
    @Test
    public void apiHostComesFromTheManifest() {
        assertEquals("http://localhost:18080", new InitUtil().getApiHost(RuntimeEnvironment.getApplication()));
        assertEquals("", new InitUtil().getApiHost(null));
    }
}
