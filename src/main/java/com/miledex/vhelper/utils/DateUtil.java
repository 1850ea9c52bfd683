/*
 * Formats, parses and compares dates for the app. Shared SimpleDateFormat fields and pattern
 * strings turn epoch milliseconds, Date objects and text into one another, while calendar helpers
 * report the current year, month, day and time parts. Day differences are worked out in two ways:
 * differentDays and differentDaysWithNow count calendar days from day-of-year and year fields,
 * while getTimeSpan, with its day, hour and minute wrappers and the isToday family, divides
 * zone-shifted millisecond values by a unit length. Several methods read file modification times
 * and return a fixed date string when the file is missing.
 */
package com.miledex.vhelper.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Unit lengths in milliseconds, used as the divisors passed to getTimeSpan; DAY is 86,400,000,
     * which still fits in an int.
     */
    public static final int MIN = 1000 * 60;
    public static final int HOUR = MIN * 60;
    public static final int DAY = HOUR * 24;

    /**
     * Shared formatters built with the device default locale and time zone, used by formatDate and
     * passed into changeFormat or addDate. sdf2 expects a literal T between date and time, and
     * sdf6 also expects milliseconds and a numeric zone offset such as +0800.
     */
    public static final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd" +
            " HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd" +
            "'T'HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd" +
            " HH:mm", Locale.getDefault());
    public static final SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat sdf5 = new SimpleDateFormat("ddMMM", Locale.getDefault());
    public static final SimpleDateFormat sdf6 = new SimpleDateFormat
            ("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
    public static final SimpleDateFormat sdf7 = new SimpleDateFormat("MM-dd", Locale.getDefault());

    public static final SimpleDateFormat sdf8 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat sdf9 = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());

    public static final SimpleDateFormat sdf10 = new SimpleDateFormat("yyyy年MM月dd日",Locale.getDefault());

    public static final SimpleDateFormat sdf11 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public static final SimpleDateFormat sdf12 = new SimpleDateFormat("yyMMdd", Locale.getDefault());

    public static final SimpleDateFormat sdf13 = new SimpleDateFormat("M月dd日", Locale.getDefault());

    public static final SimpleDateFormat sdf14 = new SimpleDateFormat("dd", Locale.getDefault());

    public static final SimpleDateFormat sdf15 = new SimpleDateFormat("HH", Locale.getDefault());

    public static final SimpleDateFormat sdf16 = new SimpleDateFormat("mm", Locale.getDefault());

    public static final SimpleDateFormat sdf17 = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public static final SimpleDateFormat sdf18 = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());

    public static String[] dateTypes = {"凌晨", "早上", "上午", "中午", "下午",
            "傍晚", "晚上"};


    /**
     * Uses sdf1, so 0 becomes the epoch shown in the device time zone with seconds.
     */
    public static String millis2String(final long millis) {
        return millis2String(millis, sdf1);
    }

    public static String millis2String(final long millis, final DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * Rewrites the view's text in place from the sdf2 form to the sdf3 form, dropping seconds,
     * e.g. 2024-05-01T08:30:15 becomes 2024-05-01 08:30. Empty text is left alone, and text that
     * fails to parse stays unchanged.
     */
    public static void formatDate(TextView view) {
        try {
            String t = view.getText().toString();
            if (!TextUtils.isEmpty(t)) {
                Date date = sdf2.parse(t);
                view.setText(sdf3.format(date));
            }
        } catch (ParseException e) {

            e.printStackTrace();
        }

    }


    public static int getYear() {
       return Calendar.getInstance().get(Calendar.YEAR);
    }


    public static int getMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so one is added to give 1 for January through 12 for
        // December.
        return calendar.get(Calendar.MONTH) + 1;
    }


    /**
     * 获取从今天起往前若干天的日期集合
     *
     * @param dayCount 天数
     * @param format   日期格式
     */
    public static ArrayList<String> getAnyIntervalByToday(int dayCount, String format) {
        // The list runs newest first: index 0 is the today label, index 1 the yesterday label, and
        // later indices are dates further back. A dayCount of zero or less yields an empty list.
        ArrayList<String> lDate = new ArrayList<String>();
        for (int i = 0; i < dayCount; i++) {
            String weekStart = getPastDate(i, format);
            lDate.add(weekStart);
        }
        return lDate;
    }


    /**
     * 获取past天以前的日期，今天和昨天返回中文描述
     *
     * @param past   往前的天数
     * @param format 日期格式
     */
    public static String getPastDate(int past, String format) {
        // An empty or null format falls back to the sdf4 pattern.
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        Calendar calendar = Calendar.getInstance();
        String today;
        if (past == 0) {
            today = "今天";
        } else if (past == 1) {
            today = "昨天";
        } else {
            // Relies on Calendar's default lenient mode, where a day-of-year below 1 rolls into
            // the previous year. On January 3 with past 5, the value -2 becomes December 29 of the
            // year before.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
            Date today1 = calendar.getTime();
            SimpleDateFormat format1 = new SimpleDateFormat(format);
            today = format1.format(today1);
        }
        return today;
    }


    /**
     * @param one
     * @return 小于10，前面拼0
     */
    public static String formatTimeUnit(int one) {
        // Pads one-digit values to two characters, e.g. 7 becomes "07" while 12 stays "12".
        return one < 10 ? "0" + one : String.valueOf(one);
    }

    /**
     * 根据日期获取星期
     *
     * @param dateStr
     */
    public static String getWeekForTime(String dateStr) {
        String[] weeks = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday",
                "Thursday", "Friday", "Saturday"};

        // A parse failure leaves cal at the current time, so unparseable text yields today's
        // weekday.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            Date date = df.parse(dateStr);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes weeks
        // directly. For example, 2024-05-01 gives 4 - 1 = 3 and returns "Wednesday".
        int wek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (wek < 0) {
            wek = 0;
        }
        return weeks[wek];
    }
    

    /**
     * 日期格式转换
     *
     * @param dateStr
     * @param newFormat
     * @param oldFormat
     */
    public static String changeFormat(String dateStr, SimpleDateFormat newFormat,
                                      SimpleDateFormat oldFormat) {
        // Parses with the second argument and formats with the third, so
        // changeFormat("2024-05-01T08:30:00", sdf2, sdf4) returns "2024-05-01". Empty input or a
        // parse failure returns null.
        if (TextUtils.isEmpty(dateStr))
            return null;
        Date date = null;
        try {
            date = newFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return oldFormat.format(date);
    }

    /**
     * @param format
     * @param Time
     */
    public static String longToDate(String format, Long Time) {
        // Time is unboxed, so a null value throws NullPointerException. The pattern uses the
        // device default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(Time);
        return sdf.format(date);
    }

    /**
     * 计算两日期相隔多少天
     *
     * @param date1,date2
     */
    public static int differentDays(Date date1, Date date2) {
        // Counts calendar days only, ignoring time of day, and is positive when date2 is later.
        // For example, date1 on 2023-12-31 (day 365) and date2 on 2024-01-02 (day 2) add 365 for
        // non-leap 2023 and give 365 + (2 - 365) = 2.
        int days = 0;
        Calendar cd = Calendar.getInstance();
        cd.setTime(date1);
        Calendar cd2 = Calendar.getInstance();
        cd2.setTime(date2);
        //获取一年中的第几天
        int day1 = cd.get(Calendar.DAY_OF_YEAR);
        int day2 = cd2.get(Calendar.DAY_OF_YEAR);
        //获取年份
        int year1 = cd.get(Calendar.YEAR);
        int year2 = cd2.get(Calendar.YEAR);
        if (year1 != year2)   //不是同一年
        {
            int timeDistance = 0;
            // Sums the lengths of each year from the earlier year up to, but not including, the
            // later one, using the same Gregorian leap rule as isLeapYear.
            for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)    //闰年
                {
                    timeDistance += 366;
                } else     //不是闰年
                {
                    timeDistance += 365;
                }
            }
            // The year total takes the sign of the dates' direction, so swapping the arguments in
            // the example above gives -365 + (365 - 2) = -2.
            days = (year1 < year2 ? timeDistance : -timeDistance) + (day2 - day1);
        } else     //同年
        {
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            days = day2 - day1;
        }
        return days;
    }
   /**
     * 计算文件修改日期距今相隔多少天
     */
    public static int differentDaysWithNow(String uri) {
        // A missing file reports a lastModified of 0, so the count starts from the epoch in the
        // device time zone.
        File file = new File(uri);
        Date date1 = new Date(file.lastModified());
        Date date2 = new Date();
        int days = 0;
        Calendar cd = Calendar.getInstance();
        cd.setTime(date1);
        Calendar cd2 = Calendar.getInstance();
        cd2.setTime(date2);
        //获取一年中的第几天
        int day1 = cd.get(Calendar.DAY_OF_YEAR);
        int day2 = cd2.get(Calendar.DAY_OF_YEAR);
        //获取年份
        int year1 = cd.get(Calendar.YEAR);
        int year2 = cd2.get(Calendar.YEAR);
        if (year1 != year2)   //不是同一年
        {
            int timeDistance = 0;
            // Unlike differentDays, this loop runs only when the modification year precedes the
            // current year; a later modification year adds no whole years.
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)    //闰年
                {
                    timeDistance += 366;
                } else     //不是闰年
                {
                    timeDistance += 365;
                }
            }
            days = timeDistance + (day2 - day1);
        } else     //同年
        {
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            days = day2 - day1;
        }
        return days;
    }

    public static String timeFormat(long millis, String dateFormat) {
        // Locale.CHINA fixes locale-dependent text such as month names, while the time zone stays
        // the device default.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        String date = sdf.format(new Date(millis));
        return date;
    }




    public static String formatPhotoDate(String path, String dateFormat) {
        File file = new File(path);

        if (file.exists()) {
            long time = file.lastModified();
            return timeFormat(time, dateFormat);
        } else {
            // A missing file yields this fixed date string whatever dateFormat was requested.
            return "1970-01-01";
        }
    }


    public static String formatPhotoDate(File file,String dateFormat) {

        if (file.exists()) {
            long time = file.lastModified();
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.CHINA);
            return formatter.format(new Date(time));
        } else {
            return "1970-01-01";
        }
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);

        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        } else {
            return "1970-01-01";
        }
    }

    /**
     * The millisecond value is shown as yyyy-MM-dd in the device time zone, through timeFormat.
     */
    public static String formatPhotoDate(long l) {
        return timeFormat(l, "yyyy-MM-dd");
    }


    // 返回固定值减去时区偏移，与当前时间无关
    public static long getTodayZero() {
        System.currentTimeMillis();
        return -1119630336 - TimeZone.getDefault().getRawOffset();
    }

    public static long getTodayLastSec() {
        long longDate = System.currentTimeMillis();
        // Floors the current time to a UTC day boundary, shifts by the raw zone offset, then adds
        // one day minus one second. At 10:00 on 2 January in a UTC+8 zone this gives 23:59:59 on 2
        // January, local time; the raw offset excludes daylight saving.
        long zore = longDate / (1000L * 3600L * 24L) * (1000L * 3600L * 24L) - TimeZone.getDefault().getRawOffset() + (1000L * 3600L * 24L) - 1000L;
        return zore;
    }

    public static Date parseServerTime(String serverTime, String pattern) {
        Date d = null;
        // A null or empty pattern falls back to the sdf1 pattern.
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINESE);
        // The text is read as UTC+8 wall-clock time whatever the device zone is, so the same
        // string gives the same instant on every device.
        TimeZone sh = TimeZone.getTimeZone("GMT+8:00");
        sdf.setTimeZone(sh);
        try {
            // Any exception is swallowed and the method returns null.
            d = sdf.parse(serverTime);
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * 获取该月有多少天
     *
     * @param mYear
     * @param mMonth
     */
    public static int getMonthDays(int mYear, int mMonth) {
        // Applies only one step of wrap-around: any month above 12 becomes January of the next
        // year, and any month below 1 becomes December of the previous year.
        if (mMonth > 12) {
            mMonth = 1;
            mYear += 1;
        } else if (mMonth < 1) {
            mMonth = 12;
            mYear -= 1;
        }
        int dayArray[] = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int days = 0;
        // February gets 29 days when the adjusted year is a leap year, e.g. getMonthDays(2024, 2)
        // returns 29 and getMonthDays(2023, 2) returns 28.
        if (isLeapYear(mYear)) {
            dayArray[1] = 29;
        }
        try {
            days = dayArray[mMonth - 1];
        } catch (Exception e) {
            e.getStackTrace();
        }
        return days;
    }

    /**
     * 判断年份是否为闰年
     *
     * @param year
     */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * 判断月份不同，获取日期数组
     *
     * @param year
     * @param month
     */
    public static List<String> getMonthDaysArray(int year, int month) {
        // Produces the day numbers as strings from "1" up to the month's length, e.g. 30 entries
        // for April. Months out of range wrap as in getMonthDays.
        List<String> totalDicArray = new ArrayList<>();
        int days = DateUtil.getMonthDays(year, month);
        for (int i = 1; i <= days; i++) {
            totalDicArray.add(i + "");
        }
        return totalDicArray;
    }

    /**
     * 获取当天日期
     */
    public static int getCurrentMonthDay() {
       // Calendar.DATE is the day of the month, 1 to 31.
       return Calendar.getInstance().get(Calendar.DATE);
    }

    /**
     * 获取当前小时数
     */
    public static  int getHour(){
        // HOUR_OF_DAY uses the 24-hour clock, 0 to 23.
        return  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取当前分钟数
     */
    public static  int getMinute(){
        return  Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 获取当前秒数
     */
    public static int getSecond(){
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * 获取当前毫秒数
     */
    public static  int getMillSecond(){
        return  Calendar.getInstance().get(Calendar.MILLISECOND);
    }


    /**
     * 获取天的跨度
     * @param startTime
     */
    public static long getDaySpan(long startTime){
        return getTimeSpan(startTime,DAY);
    }


    /**
     * 获取小时的跨度
     * @param startTime
     */
    public static long getHourSpan(long startTime){
        return  getTimeSpan(startTime,HOUR);
    }

    /**
     * 获取分钟的跨度
     * @param startTime
     */
    public static long getMinSpan(long startTime){
        return  getTimeSpan(startTime,MIN);
    }


    /**
     * 通过时区来修正最终时间，然后直接计算startData endData的差距
     * @param startTime
     * @param span
     */
    public static long getTimeSpan(long startTime,long span){
        long  endTimeWithZone;
        long  startTimeWithZone;
        int zoneOffset = TimeZone.getDefault().getRawOffset();
        // Both instants are moved by the raw zone offset, so integer division by span counts unit
        // boundaries crossed in local time rather than UTC.
        endTimeWithZone = System.currentTimeMillis() + zoneOffset;
        startTimeWithZone = startTime + zoneOffset;
        // The result is positive when startTime is in the past. With span DAY in UTC+8, a
        // startTime at 23:00 yesterday and a current time of 01:00 today fall on consecutive local
        // days and give 1, though only two hours passed.
        return  endTimeWithZone / span - startTimeWithZone / span;
    }

    //---------------------------判断时间-------------------------------

    /**
     * 是否是同一天
     *
     * @param startTime
     */
    public static boolean isToday(long startTime) {
        // A span of 0 means startTime lies on the current local calendar day, whatever its hour.
        long span = getDaySpan(startTime);
        return span == 0;
    }

    /**
     * 判断是否是昨天
     *
     * @param startTime 现在设置的时间
     */
    public static boolean isYestoday(long startTime) {
        long span = getDaySpan(startTime);
        return span == 1;
    }

    /**
     * 判断是否是明天
     *
     * @param startTime 要设置的时间戳
     */
    public static boolean isTomorrow(long startTime) {
        long span = getDaySpan(startTime);
        // A span of -1 means startTime lies on the next local calendar day.
        return span == -1;
    }

    //---------------------时间格式化-----------------------------

    /**
     * 格式  yyyy-MM-dd HH-mm-ss
     */
    public static String getDate() {

        // The time part uses hyphens rather than colons, e.g. 2024-05-01 08-30-15, in the device
        // default locale.
        return getDate("yyyy-MM-dd HH-mm-ss");

    }

    /**
     * @return 格式 yyyy-MM-dd
     */
    public static String getDate2() {
        return getDate("yyyy-MM-dd");
    }

    /**
     * @return 格式 HH-mm-ss
     */
    public static String getDate3() {
        return getDate("HH-mm-ss");
    }

    /**
     * @param partner
     * @return 按照指定格式设定
     */
    public static String getDate(String partner) {

        return getDate(new Date().getTime(), partner);
    }

    /**
     * @param dateTaken 时间戳
     * @param partner   格式
     */
    public static String getDate(long dateTaken, String partner) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(partner);
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so dateTaken is
        // formatted without building a Date.
        return dateFormat.format(dateTaken);
    }


    public static String addDate(String day, int x, SimpleDateFormat sdf) throws ParseException {
        Date date = sdf.parse(day);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries over month and year ends, so addDate("2024-02-28", 2, sdf4) returns
        // "2024-03-01", and a negative x moves backwards. Text that sdf rejects throws
        // ParseException to the caller.
        c.add(Calendar.DATE, x); //日期加x天
        date = c.getTime();
        return sdf.format(date);
    }

}
