package com.solviro.reader.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberUtilsTest {

    /** Counts from ten thousand up are shown in 万 with one decimal, rounded half up. */
    @Test
    public void countsAboveTenThousandShowInWan() {
        assertEquals("9999", NumberUtils.getStringNumber(9999));
        assertEquals("1.0万", NumberUtils.getStringNumber(10000));
        assertEquals("1.3万", NumberUtils.getStringNumber(12500));
    }
}
