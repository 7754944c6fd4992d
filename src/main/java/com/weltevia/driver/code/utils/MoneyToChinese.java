/*
 * Turns a BigDecimal amount into Chinese uppercase currency text. It rounds to two decimal places,
 * writes the integer part with 元 and then 角 and 分 for the cents. It appends 整 when there are no
 * cents. The integer part is handled in four-digit groups using the unit tables below.
 */
package com.weltevia.driver.code.utils;

import java.math.BigDecimal;

public class MoneyToChinese {

    // 数字转中文
    private static final String[] CN_NUMBERS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    // 各级单位
    private static final String[] CN_INTEGER_UNIT = {"", "拾", "佰", "仟"};
    /**
     * Group units for 10^4, 10^8 and 10^12, indexed by digit position / 4.
     */
    private static final String[] CN_GROUP_UNIT = {"", "万", "亿", "万亿"};
    private static final String[] CN_DECIMAL_UNIT = {"角", "分"};


    /**
     * 将金额转换为中文大写
     *
     * @param money 输入金额
     * @return 金额的中文大写
     */
    public static String convert(BigDecimal money) {
        if (money.compareTo(BigDecimal.ZERO) == 0) {
            return CN_NUMBERS[0] + "元整";
        }

        // 格式化金额，保留两位小数
        String[] parts = money.setScale(2, BigDecimal.ROUND_HALF_UP).toString().split("\\.");
        String integerPart = parts[0];
        String decimalPart = parts[1];

        StringBuilder result = new StringBuilder();

        // 转换整数部分
        if (!"0".equals(integerPart)) {
            result.append(convertIntegerPart(integerPart));
            result.append("元");
        }

        // 转换小数部分
        String decimalResult = convertDecimalPart(decimalPart);
        // 整 is added only when the integer part was written and there are no cents, so 12.00 gives
        // 壹拾贰元整.
        if (!decimalResult.isEmpty()) {
            result.append(decimalResult);
        } else if (result.length() > 0) {
            result.append("整");
        }

        return result.toString();
    }

    /**
     * 转换整数部分
     */
    private static String convertIntegerPart(String part) {
        StringBuilder result = new StringBuilder();
        int length = part.length();
        boolean lastZero = false;
        boolean groupHasDigit = false;

        for (int i = 0; i < length; i++) {
            int num = part.charAt(i) - '0';
            int digitPos = length - i - 1;

            if (num != 0) {
                if (lastZero) {
                    result.append(CN_NUMBERS[0]);
                    lastZero = false;
                }
                result.append(CN_NUMBERS[num]);
                result.append(CN_INTEGER_UNIT[digitPos % 4]);
                groupHasDigit = true;
            } else {
                lastZero = true;
            }

            if (digitPos % 4 == 0 && digitPos != 0) {
                // A group of four zeros gets no unit: 100000000 gives 壹亿.
                if (groupHasDigit) {
                    result.append(CN_GROUP_UNIT[digitPos / 4]);
                }
                groupHasDigit = false;
                // Clearing lastZero at a group boundary stops zeros before the boundary from
                // adding 零. For 100005 this gives 壹拾万, and the three zeros after the boundary then
                // give 零伍, for 壹拾万零伍.
                lastZero = false;
            }
        }
        return result.toString();
    }

    /**
     * 转换小数部分
     */
    private static String convertDecimalPart(String part) {
        // The first digit is 角 and the second is 分. Zero digits are dropped with no 零, so "05"
        // gives just 伍分.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < Math.min(part.length(), 2); i++) {
            int num = part.charAt(i) - '0';
            if (num != 0) {
                result.append(CN_NUMBERS[num]);
                result.append(CN_DECIMAL_UNIT[i]);
            }
        }
        return result.toString();
    }
}


/**
 * 使用示例：
 * BigDecimal money = new BigDecimal("12345.67");
 * String chineseMoney = MoneyToChinese.convert(money);
 * System.out.println(chineseMoney); // 输出：壹万贰仟叁佰肆拾伍元陆角柒分
 */
