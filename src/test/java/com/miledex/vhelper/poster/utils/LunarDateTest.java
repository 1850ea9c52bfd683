/*
 * Converts Gregorian dates with Lunar.solarTolunar, which takes and returns yyyy-MM-dd strings,
 * and names years with ganZhi, given the year minus 1864. The second test works out today's lunar
 * year itself and compares its stem-branch name with DateTimeFormat.getText("year").
 */
package com.miledex.vhelper.poster.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lunar dates and the year's stem-branch name drawn on posters (DateTimeFormat). */
@RunWith(RobolectricTestRunner.class)
public class LunarDateTest {

    @Test
    public void solarDatesBecomeLunarDates() {
        Lunar lunar = new Lunar();
        assertEquals("1900-01-01", lunar.solarTolunar("1900-01-31"));
        assertEquals("2024-01-01", lunar.solarTolunar("2024-02-10"));   // 春节 2024
        assertEquals("2024-01-15", lunar.solarTolunar("2024-02-24"));   // 元宵
        assertEquals("2023-12-30", lunar.solarTolunar("2024-02-09"));   // 除夕（腊月三十）
        // A leap month comes back with the plain month number, so the leap sixth month and the
        // sixth month both read 06.
        assertEquals("2025-06-08", lunar.solarTolunar("2025-08-01"));   // 闰六月初八
        assertEquals("2025-06-30", lunar.solarTolunar("2025-07-24"));   // 六月三十（大月）
        assertEquals("2025-06-01", lunar.solarTolunar("2025-07-25"));   // 闰六月初一
    }

    @Test
    public void yearIsNamedByStemAndBranch() {
        Lunar lunar = new Lunar();
        // ganZhi takes the year minus 1864, so 1984 gives 120, a multiple of 60, and maps to 甲子.
        assertEquals("丙申", lunar.ganZhi(2016 - 1864));
        assertEquals("甲辰", lunar.ganZhi(2024 - 1864));
        assertEquals("甲子", lunar.ganZhi(1984 - 1864));

        String[] gan = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
        String[] zhi = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
        // The lunar year: before the Spring Festival it is still the Gregorian year before.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // Takes the year field of today's lunar date.
        int year = Integer.parseInt(lunar.solarTolunar(today).split("-")[0]);
        // year - 4 indexes the stems modulo 10 and the branches modulo 12; for 2024, 2020 % 10 = 0
        // and 2020 % 12 = 4 give 甲 and 辰, matching ganZhi above.
        assertEquals(gan[(year - 4) % 10] + zhi[(year - 4) % 12] + "年", DateTimeFormat.getText("year"));
    }
}
