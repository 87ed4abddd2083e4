/*
 * Spells a number of at most five digits in Chinese numerals: each digit gets its character and
 * place unit, then zero units, zero runs and trailing zeros are trimmed.
 */
package com.app.base.util;

public final class ChineseNumberUtil {

    public static void logTest(int maxNumber) {
        int start = 0;
        while (start <= maxNumber) {
            // Increments before logging, so the values 1 through maxNumber+1 are printed.
            start++;
            UICLog.always(ChineseNumberUtil.recurToGetChineseNumberChar(start));
        }
    }

    public static String recurToGetChineseNumberChar(int n) {
        String vs[] = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        String vc[] = {"", "十", "百", "千", "万"};
        String nc = n + "";
        int count = nc.length() - 1;
        String result = "";
        for (int i = count; i >= 0; i--) {
            // Builds right to left; 105 gives 一百零十五, which the 零十 rule below turns into 一百零五.
            result = vs[Integer.valueOf(nc.charAt(i) + "")] + vc[count - i] + result;
        }
        // Teens read without the leading one: 12 becomes 十二.
        if (result.startsWith("一十")) {
            result = result.replaceFirst("一", "");
        }
        result = result.replace("零千", "零");
        //将“XX零百”换成“XX零”
        result = result.replace("零百", "零");
        //将“XX零十”换成“XX零”
        result = result.replace("零十", "零");
        // 合并中间多个零为一个零
        while (result.contains("零零")) {
            result = result.replace("零零", "零");
        }
        // 将末尾的零去掉
        while (result.endsWith("零")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

}
