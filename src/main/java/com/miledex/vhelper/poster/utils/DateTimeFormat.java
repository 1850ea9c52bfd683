/*
 * Builds the display strings for poster template fields from the current clock and from the user's
 * profile. getText lower-cases a template id and hands it to one static formatter per id. Most
 * formatters read the time afresh through System.currentTimeMillis, new Date or
 * Calendar.getInstance. They shape it with a SimpleDateFormat pattern, a Calendar field, a fixed
 * name table or the Lunar and NumberUtils helpers, then print it to standard output and return it.
 * No state is shared between calls, so each result reflects the instant, default locale and
 * default time zone of that call.
 */
package com.miledex.vhelper.poster.utils;

import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 简介：提供需要绘制的时间、日期、星期等开放接口
 */
public class DateTimeFormat {

    private static final String TAG = DateTimeFormat.class.getSimpleName();

    /**
     * Matches the id case-insensitively through toLowerCase, so "TIME_WEEK3" runs time_week3. A
     * null id throws NullPointerException at toLowerCase.
     */
    public static String getText(String templateId) {
        // Ids with no matching case leave this default, so getText returns the empty string for
        // them.
        String text = "";
        switch (templateId.toLowerCase()) {

            case "year":
                text = year(); //丙申年
                break;

            case "year_1":
                text = year_1(); //2016
                break;

            case "year_2":
                text = year_2(); //二○一六
                break;

            case "time_1":
                text = time_1(); //—  2014.09.27  —
                break;

            case "time_d1":
                text = time_d1(); //27
                break;

            case "time_d1_m1_y1":
                text = time_d1_m1_y1(); //27/09/2014
                break;

            case "time_d2":
                text = time_d2(); //16:00 PM
                break;

            case "time_d2_m2_y2":
                text = time_d2_m2_y2(); //27 Sep/2014
                break;

            case "time_d3":
                text = time_d3(); //十七
                break;

            case "time_m1_d1":
                text = time_m1_d1(); //9.27
                break;

            case "time_m1_f1_y1":
                text = time_m1_f1_y1(); //Sep/2014
                break;

            case "time_m2":
                text = time_m2(); //09
                break;

            case "time_m2_d2":
                text = time_m2_d2(); //09.27
                break;

            case "time_m3_d3":
                text = time_m3_d3(); //09/27
                break;

            case "time_m4_d4":
                text = time_m4_d4(); //27/09
                break;

            case "time_m5_d5":
                text = time_m5_d5(); // 27 Sep
                break;

            case "time_m8_d8":
                text = time_m8_d8(); // September 27
                break;

            case "time_time1":
                text = time_time1(); // 4:00 PM
                break;

            case "time_time2":
                text = time_time2();//16:02
                break;

            case "time_time3":
                text = time_time3(); //16:00 PM
                break;

            case "time_time4":
                text = time_time4();//08:09
                break;

            case "time_week1":
                text = time_week1();//星期五
                break;

            case "time_week2":
                text = time_week2();//Fri
                break;

            case "time_week3":
                text = time_week3();//Friday
                break;

            case "time_y1_m1_d1":
                text = time_y1_m1_d1();//2016.09.07
                break;

            case "time_y2_m2":
                text = time_y2_m2();//2016.09
                break;

            case "time_y2_m2_d2":
                text = time_y2_m2_d2();//2016年09月07日
                break;

            case "time_y3_m3":
                text = time_y3_m3();//09/2016
                break;

            case "time_y4_m4":
                text = time_y4_m4();//09/2016
                break;

            case "time_y4_m4_d4":
                text = time_y4_m4_d4();//二○一六年九月七日
                break;

            case "time_y5_m5":
                text = time_y5_m5();//Sep 2016
                break;

            case "time_y8_m8":
                text = time_y8_m8();//二○一六年九月
                break;

            case "ynum":
                text = ynum();//2016
                break;

            case "nickname":
                text = nickname();//nickname
                break;

            case "mobile":
                text = mobile();
                break;

            case "address":
                text = address();
                break;

        }
        return text;
    }


    /**
     * 获取当前时间：2016.03.01
     *
     * @return 2016.03.01
     */
    public static String time() {//2014.09.27
        // The %s wrapper passes the formatted string through unchanged. getText has no case that
        // reaches this method. For 27 September 2014 the result is 2014.09.27.
        String time = String.format("%s", new SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis()));
        System.out.println(time);
        return time;
    }

    public static String time_1() {// —  2014.09.27  —
        // Same date as time(), with an em dash and two spaces on each side.
        String time = String.format("—  %s  —", new SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis()));
        System.out.println(time);
        return time;
    }

    public static String time_d1() {//27
        // DAY_OF_MONTH is not zero-padded, so the 7th gives "7", not "07".
        String time = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
        System.out.println(time);
        return time;
    }

    public static String time_d1_m1_y1() {//27/09/2014
        String time = String.format("%s", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_d2() {//16:00 PM
        // HH is the 0–23 hour, the 00 is literal text so minutes always read 00, and aa adds the
        // marker. For example, 16:42 renders as "16:00 PM". Locale.ENGLISH keeps the marker as
        // AM/PM.
        String time = new SimpleDateFormat("HH:00 aa", Locale.ENGLISH).format(new Date());
        System.out.println(time);
        return time;
    }

    public static String time_d2_m2_y2() {//27 Sep/2014
        // MMM under Locale.ENGLISH gives the three-letter English month, so 7 September 2014
        // yields "07 Sep/2014".
        String time = new SimpleDateFormat("dd MMM/yyyy", Locale.ENGLISH).format(new Date());
        System.out.println(time);
        return time;
    }

    public static String time_d3() {//十七
        String time = "";

        try {
            // Today as yyyy-MM-dd, the form handed to Lunar.solarTolunar.
            String currentDatetime_gl = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Lunar lunar = new Lunar();
            // The returned lunar date is read as yyyy-MM-dd too: both the parse below and the
            // split on '-' rely on that shape.
            String lunarDatetime = lunar.solarTolunar(currentDatetime_gl);
            // If this string does not parse, the catch prints the trace and the method returns the
            // empty string.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(lunarDatetime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            //获取日：月中的某一天
            int day = Integer.parseInt(lunarDatetime.split("-")[2].trim());

            if (day <= 10) {
                NumberUtils.numberArab2CN(day);
            }

            // The third '-' field is the lunar day, for example "2016-08-17" gives 17.
            // NumberUtils.numberArab2CN then spells it in Chinese numerals.
            time = NumberUtils.numberArab2CN(day);

            System.out.println(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    public static String time_m1_d1() {//9.27
        // M and d are unpadded, so 7 September gives "9.7" while 27 September gives "9.27".
        String time = String.format("%s", new SimpleDateFormat("M.d").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_m1_f1_y1() {//Sep/2014
        // The English short month followed by the four-digit year.
        String time = new SimpleDateFormat("MMM/yyyy", Locale.ENGLISH).format(new Date());
        System.out.println(time);
        return time;
    }

    public static String time_m2() {//09
        // The month number zero-padded to two digits, e.g. September gives "09".
        String time = String.format("%s", new SimpleDateFormat("MM").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_m2_d2() {//09.27
        String time = String.format("%s", new SimpleDateFormat("MM.dd").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_m3_d3() {//09/27
        // Zero-padded month, then day.
        String time = String.format("%s", new SimpleDateFormat("MM/dd").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_m4_d4() {//27/09
        // The same fields as time_m3_d3 in day-first order.
        String time = String.format("%s", new SimpleDateFormat("dd/MM").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_m5_d5() {//27 Sep
        // dd keeps the day padded, so 7 September gives "07 Sep".
        String time = new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(new Date());
        System.out.println(time);
        return time;
    }

    public static String time_m8_d8() {//September 27
        // MMMM gives the full English month name, e.g. "September 07".
        String time = new SimpleDateFormat("MMMM dd", Locale.ENGLISH).format(new Date());
        System.out.println(time);
        return time;
    }

    public static String time_time1() {//4:00 PM
        // h is the unpadded 1–12 hour and minutes are fixed at 00. So 16:42 gives "4:00 PM" and
        // 00:15 gives "12:00 AM".
        String time = new SimpleDateFormat("h:00 aa", Locale.ENGLISH).format(new Date());
        System.out.println(time);
        return time;
    }

    public static String time_time2() {//16:02
        // The 24-hour clock with real minutes, e.g. 16:02.
        String time = String.format("%s", new SimpleDateFormat("HH:mm").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_time3() {//16:00 PM
        // Same pattern and locale as time_d2, so both ids produce identical text.
        String time = new SimpleDateFormat("HH:00 aa", Locale.ENGLISH).format(new Date());
        System.out.println(time);
        return time;
    }

    public static String time_time4() {//08:09
        // hh is the padded 1–12 hour with no AM/PM marker, so 20:09 and 08:09 both render as
        // "08:09".
        String time = String.format("%s", new SimpleDateFormat("hh:mm").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_week1() {//星期五
        String[] ints = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 indexes this
        // Sunday-first table, so Friday (6) selects index 5.
        int num = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // The clamp keeps any negative index at the first entry.
        String time = ints[num < 0 ? 0 : num];
        System.out.println(time);
        return time;
    }

    public static String time_week2() {//Fri
        // Names come from this table, not from the locale, so Tuesday and Thursday use four
        // letters.
        String[] ints = {"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
        int num = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        String time = ints[num < 0 ? 0 : num];
        System.out.println(time);
        return time;
    }

    public static String time_week3() {//Friday
        String[] ints = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        // Indexed the same way as time_week1, Sunday first.
        int num = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        String time = ints[num < 0 ? 0 : num];
        System.out.println(time);
        return time;
    }

    public static String time_y1_m1_d1() {//2016.09.07
        // Same pattern as time(), formatted from new Date instead of the millisecond clock.
        String time = String.format("%s", new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_y2_m2() {//2016.09
        String time = String.format("%s", new SimpleDateFormat("yyyy.MM").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_y2_m2_d2() {//2016年09月07日
        // The Chinese characters are not ASCII letters, so SimpleDateFormat copies them literally
        // between the padded fields.
        String time = String.format("%s", new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_y3_m3() {//09/2016
        // Month then year, zero-padded month.
        String time = String.format("%s", new SimpleDateFormat("MM/yyyy").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_y4_m4() {//09/2016
        // Identical pattern to time_y3_m3, so both ids yield the same text.
        String time = String.format("%s", new SimpleDateFormat("MM/yyyy").format(new Date()));
        System.out.println(time);
        return time;
    }

    public static String time_y4_m4_d4() {//二○一六年九月七日
        // Year, month and day each go through NumberUtils.SimpleNumberArab2CN, then get joined
        // with 年, 月 and 日.
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based
        String time = String.format("%s年%s月%s日", NumberUtils.SimpleNumberArab2CN(calendar.get(Calendar.YEAR)), NumberUtils.SimpleNumberArab2CN(calendar.get(Calendar.MONTH) + 1), NumberUtils.SimpleNumberArab2CN(calendar.get(Calendar.DATE)));
        System.out.println(time);
        return time;
    }

    public static String time_y5_m5() {//Sep 2016
        // English short month and year separated by a space.
        String time = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(new Date());
        System.out.println(time);
        return time;
    }

    public static String time_y8_m8() {//二○一六年九月
        // Year and month come from one Calendar, so both belong to the same instant.
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based
        String time = String.format("%s年%s月", NumberUtils.SimpleNumberArab2CN(calendar.get(Calendar.YEAR)), NumberUtils.SimpleNumberArab2CN(calendar.get(Calendar.MONTH) + 1));

        System.out.println(time);
        return time;
    }

    public static String year() {//丙申年
        // The same Lunar instance serves both the solar-to-lunar conversion and the ganZhi lookup.
        Lunar lunar = new Lunar();
        Calendar calendar = Calendar.getInstance();
        // The Gregorian year stays in place if the conversion or the parse below throws.
        int year = calendar.get(Calendar.YEAR);
        try {
            String lunarDatetime = lunar.solarTolunar(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
            // The first '-' field of the lunar date string is taken as the year.
            year = Integer.parseInt(lunarDatetime.split("-")[0].trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value passed to ganZhi is the lunar year (the Gregorian Calendar.YEAR if the lunar
        // conversion fails) minus 1864, e.g. 2016 gives 152.
        String text = lunar.ganZhi(year - 1864) + "年";
        // Unlike most formatters here, this one returns without printing.
        return text;
    }

    public static String year_1() {//2016
        // Concatenating with "" turns the int year into its decimal string.
        String time = Calendar.getInstance().get(Calendar.YEAR) + "";
        System.out.println(time);
        return time;
    }

    public static String year_2() {//二○一六
        // The Gregorian year, with each digit handled by NumberUtils.SimpleNumberArab2CN.
        String time = NumberUtils.SimpleNumberArab2CN(Calendar.getInstance().get(Calendar.YEAR));
        System.out.println(time);
        return time;
    }

    public static String ynum() {//2016
        // Same value as year_1, reached through the separate "ynum" id.
        String time = Calendar.getInstance().get(Calendar.YEAR) + "";
        System.out.println(time);
        return time;
    }

    public static String nickname() {//nickname
        // Passed through from UserInfo without printing.
        return UserInfo.getNickName();
    }

    public static String mobile() {
        // Passed through from UserInfo without printing.
        return UserInfo.getTelNum();
    }

    public static String address() {
        // Always the empty string, the same value getText gives for unknown ids.
        return "";
    }

}
