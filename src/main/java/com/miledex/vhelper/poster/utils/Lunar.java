/*
 * Converts a Gregorian date to a lunar date. It counts days from lunar new year 1900, then
 * subtracts whole lunar years and months taken from the bit-packed LUNAR_INFO table, whose month
 * lengths and leap month the private helpers read. ganZhi names a year in the sixty-year cycle
 * without using the table, and neither public method uses instance state.
 */
package com.miledex.vhelper.poster.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 农历：公历日期转农历日期，年份的天干地支。范围 1900-01-31（农历 1900 年正月初一）到 2100 年底。
 */
public class Lunar {

    /**
     * 农历 1900-2100 年每年的月份表（由 ICU 中国历算出）：
     * 低 4 位 = 闰几月（0 表示无闰月），第 4 位 = 闰月是大月（30 天），
     * 第 (4 + n) 位 = n 月是大月，否则 29 天。
     */
    private static final int[] LUNAR_INFO = {
            0x17a48, 0x0ea40, 0x1d4a0, 0x16545, 0x0c960, 0x15360, 0x154d4, 0x0ad40, 0x16b20, 0x17542, // 1900-1909
            0x0ea40, 0x1b4a6, 0x164a0, 0x14960, 0x14975, 0x055a0, 0x0ad60, 0x0b633, 0x1b520, 0x1d257, // 1910-1919
            0x1d240, 0x1a4a0, 0x1a1b6, 0x14ac0, 0x056c0, 0x15ab4, 0x0da80, 0x1d520, 0x1e942, 0x1d240, // 1920-1929
            0x0d4c6, 0x0a560, 0x14ae0, 0x12ad5, 0x16b40, 0x0da80, 0x0ec33, 0x0e920, 0x16277, 0x15260, // 1930-1939
            0x0a560, 0x0a376, 0x155a0, 0x0ad40, 0x1b4b4, 0x17480, 0x16920, 0x1a962, 0x152a0, 0x155a7, // 1940-1949
            0x0a6c0, 0x155a0, 0x15955, 0x1b640, 0x1b480, 0x1d433, 0x1a940, 0x0b2a8, 0x152e0, 0x0aac0, // 1950-1959
            0x0aea6, 0x15aa0, 0x0da40, 0x0eaa4, 0x1d4a0, 0x0c940, 0x0c9e3, 0x15360, 0x15b47, 0x0ad40, // 1960-1969
            0x16d20, 0x17645, 0x16a40, 0x164a0, 0x16564, 0x14960, 0x15568, 0x055a0, 0x0ada0, 0x0b536, // 1970-1979
            0x1b520, 0x1b240, 0x1d2a4, 0x1a4a0, 0x1c9aa, 0x14ac0, 0x056c0, 0x056b7, 0x0daa0, 0x1d520, // 1980-1989
            0x1ea45, 0x1d240, 0x1a4c0, 0x0a5c3, 0x14ae0, 0x15ac8, 0x06b40, 0x0daa0, 0x0ed25, 0x0e920, // 1990-1999
            0x0d260, 0x15364, 0x0a560, 0x14b60, 0x155c2, 0x0ad40, 0x1baa7, 0x17480, 0x16920, 0x1aa65, // 2000-2009
            0x152a0, 0x0a5a0, 0x0a7a4, 0x156a0, 0x17549, 0x0ba40, 0x1b4a0, 0x1d156, 0x1c940, 0x192a0, // 2010-2019
            0x153c4, 0x0aac0, 0x156a0, 0x15b42, 0x0da40, 0x0eca6, 0x1e4a0, 0x0c940, 0x0cae5, 0x09560, // 2020-2029
            0x0ab60, 0x0adc3, 0x16d20, 0x1ea4b, 0x16a40, 0x164a0, 0x1a176, 0x14960, 0x09560, 0x05765, // 2030-2039
            0x0b5a0, 0x16d40, 0x1b542, 0x1b240, 0x1d4a7, 0x1a4a0, 0x14aa0, 0x149b5, 0x096c0, 0x0b6a0, // 2040-2049
            0x0da53, 0x1d920, 0x1f248, 0x1d240, 0x1a4c0, 0x0a2d6, 0x14ae0, 0x09ac0, 0x06cb4, 0x0eaa0, // 2050-2059
            0x0e920, 0x0e963, 0x0d260, 0x15567, 0x0a560, 0x14b60, 0x15745, 0x0ad40, 0x16ca0, 0x17544, // 2060-2069
            0x16920, 0x1b2a8, 0x152a0, 0x0a5a0, 0x0ada6, 0x156a0, 0x0b540, 0x0baa4, 0x1b4a0, 0x1a940, // 2070-2079
            0x1c9a3, 0x192c0, 0x199c7, 0x0aac0, 0x156a0, 0x15a55, 0x0da40, 0x1d4a0, 0x0e544, 0x0d160, // 2080-2089
            0x0d2e8, 0x09560, 0x0ab60, 0x0aad6, 0x16d40, 0x0ea40, 0x172a4, 0x168a0, 0x15160, 0x149e2, // 2090-2099
            0x09560   // 2100
    };

    /**
     * This is the year of LUNAR_INFO[0]. Every helper indexes the table with year - FIRST_YEAR, so
     * years outside 1900-2100 must never reach them.
     */
    private static final int FIRST_YEAR = 1900;

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /**
     * 公历 "yyyy-MM-dd" 转农历 "yyyy-MM-dd"（闰月写它的月数，如闰六月为 06）。
     * 解析不了或超出范围时返回 ""。
     */
    public String solarTolunar(String solarDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Both dates are parsed in UTC so their difference is a whole number of days, with no
        // daylight-saving hour to skew the division.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        Date base;
        try {
            date = format.parse(solarDate);
            base = format.parse("1900-01-31");
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Days since lunar 1900-01-01. For "1900-02-01" the offset is 1, which the loops below
        // leave in year 1900, month 1, giving "1900-01-02".
        long offset = (date.getTime() - base.getTime()) / 86400000L;
        if (offset < 0) {
            return "";
        }
        int year = FIRST_YEAR;
        // Subtracts whole lunar years. The length check stops at the end of the table, so dates
        // after 2100 fall through to the empty result below.
        while (year - FIRST_YEAR < LUNAR_INFO.length && offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        if (year - FIRST_YEAR >= LUNAR_INFO.length) {
            return "";
        }
        int leap = leapMonth(year);
        int month = 1;
        // A leap month follows the regular month with the same number, so after month n its leap
        // month is tried before month n+1, and a day inside it reports month n. The loop always
        // breaks, because offset is already below yearDays(year).
        for (; month <= 12; month++) {
            int days = monthDays(year, month);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (month == leap) {
                days = leapDays(year);
                if (offset < days) {
                    break;
                }
                offset -= days;
            }
        }
        // offset counts days within the month from zero, hence the + 1.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, offset + 1);
    }

    /**
     * 干支：num 为距甲子年（如 1864、1924、1984 年）的年数，如 152 -> 丙申（2016 年）。
     */
    public String ganZhi(int num) {
        // The double modulo keeps the index non-negative for negative num: -1 gives indexes 9 and
        // 11, 癸亥, the year before a 甲子 year.
        int gan = ((num % 10) + 10) % 10;
        int zhi = ((num % 12) + 12) % 12;
        return GAN[gan] + ZHI[zhi];
    }

    private static int yearDays(int year) {
        // A year's length is its leap month (0 when there is none) plus the twelve regular months,
        // each 29 or 30 days.
        int days = leapDays(year);
        for (int month = 1; month <= 12; month++) {
            days += monthDays(year, month);
        }
        return days;
    }

    private static int leapMonth(int year) {
        return LUNAR_INFO[year - FIRST_YEAR] & 0xf;
    }

    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - FIRST_YEAR] & 0x10) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        // Month n is read from bit 4+n, so month 1 is bit 5 and month 12 is bit 16; bit 4 belongs
        // to the leap month.
        return (LUNAR_INFO[year - FIRST_YEAR] & (1 << (4 + month))) != 0 ? 30 : 29;
    }
}
