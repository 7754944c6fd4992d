/*
 * Checks MoneyToChinese.convert on BigDecimal yuan amounts.
 */
package com.weltevia.driver.code.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

/** The reimbursement screens write the total in words with MoneyToChinese. */
public class MoneyToChineseTest {

    @Test
    public void writesYuanJiaoAndFen() {
        assertEquals("壹万贰仟叁佰肆拾伍元陆角柒分", MoneyToChinese.convert(new BigDecimal("12345.67")));
    }

    @Test
    public void zerosInsideAndAcrossGroups() {
        // One 零 stands for a run of skipped digits, and a whole amount ends in 元整; 0.05 has no
        // yuan part, so neither 零元 nor 整 appears.
        assertEquals("壹拾万零伍元整", MoneyToChinese.convert(new BigDecimal("100005")));
        assertEquals("壹亿零伍元整", MoneyToChinese.convert(new BigDecimal("100000005")));
        assertEquals("零元整", MoneyToChinese.convert(BigDecimal.ZERO));
        assertEquals("伍分", MoneyToChinese.convert(new BigDecimal("0.05")));
    }
}
