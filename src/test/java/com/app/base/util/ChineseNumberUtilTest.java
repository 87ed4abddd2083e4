/*
 * Checks `recurToGetChineseNumberChar` on numbers up to five digits, including how runs of zero
 * digits become a single 零.
 */
package com.app.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Chinese numerals of ChineseNumberUtil, with the folding of zero units ("零千", "零百", "零十").
 */
public class ChineseNumberUtilTest {

    @Test
    public void writesNumbersInChinese() {
        // Zero gives the empty string, not 零.
        assertEquals("", ChineseNumberUtil.recurToGetChineseNumberChar(0));
        assertEquals("七", ChineseNumberUtil.recurToGetChineseNumberChar(7));
        assertEquals("十", ChineseNumberUtil.recurToGetChineseNumberChar(10));
        // From ten to nineteen the leading 一 is dropped, so 12 is 十二.
        assertEquals("十二", ChineseNumberUtil.recurToGetChineseNumberChar(12));
        assertEquals("二十", ChineseNumberUtil.recurToGetChineseNumberChar(20));
        // A zero between digits is written once as 零; trailing zeros, as in 3200, are not written.
        assertEquals("一百零五", ChineseNumberUtil.recurToGetChineseNumberChar(105));
        assertEquals("一千零五", ChineseNumberUtil.recurToGetChineseNumberChar(1005));
        assertEquals("三千二百", ChineseNumberUtil.recurToGetChineseNumberChar(3200));
        assertEquals("九万九千九百九十九", ChineseNumberUtil.recurToGetChineseNumberChar(99999));
    }

    @Test
    public void foldsZeroThousands() {
        // A value with nothing after 万 ends there.
        assertEquals("一万", ChineseNumberUtil.recurToGetChineseNumberChar(10000));
        assertEquals("一万零一百", ChineseNumberUtil.recurToGetChineseNumberChar(10100));
        // For 20030 the empty thousands and hundreds fold into a single 零 before 三十.
        assertEquals("二万零三十", ChineseNumberUtil.recurToGetChineseNumberChar(20030));
        assertEquals("五万零六", ChineseNumberUtil.recurToGetChineseNumberChar(50006));
    }
}
