/*
 * Provides number formatting (two-decimal and grouped output, byte-size labels), random digit
 * strings, and conversion between Arabic integers and Chinese numerals. Chinese-to-Arabic splits
 * the text at 亿 and 万 into up to three segments. It converts each segment with numberKCN2Arab into
 * a four-digit string and parses the concatenation. Arabic-to-Chinese cuts the decimal string into
 * four-digit groups from the right, renders each group with numberKArab2CN and inserts 万 or 亿
 * after non-zero groups. The units, bigUnits and numChars tables are shared by both directions.
 */
package com.miledex.vhelper.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class NumberUtils
{

    // 单位
    private static final String[] units = { "千", "百", "十", "" };

    // 大单位
    private static final String[] bigUnits = { "万", "亿" };

    // 大写数字
    private static final char[] numChars = { '一', '二', '三', '四', '五', '六', '七', '八', '九' };

    private static char numZero = '零';

    /**
     * Always gives two fraction digits with half-up rounding and no grouping, using the default
     * locale's symbols; e.g. 1234.5 gives "1234.50" and 0.125 gives "0.13" where the decimal
     * separator is '.'.
     */
    public static String format3(double i)
    {
        NumberFormat f = NumberFormat.getNumberInstance();
        f.setMaximumFractionDigits(2);
        f.setMinimumFractionDigits(2);
        f.setRoundingMode(RoundingMode.HALF_UP);
        f.setGroupingUsed(false);
        return f.format(i);
    }

    /**
     * The pattern has no fraction digits, so the value is rounded to a whole number; e.g.
     * 1234567.0 gives "1,234,567".
     */
    public static String format4(double i)
    {
        // 每三个数字会隔开一个逗号(分组)
        DecimalFormat df = new DecimalFormat(",###");
        String ss = df.format(i);
        return ss;
    }

    /**
     * Same as format3 except that grouping is on, e.g. 1234.5 gives "1,234.50".
     */
    public static String format5(double i)
    {
        NumberFormat f = NumberFormat.getNumberInstance();
        f.setMaximumFractionDigits(2);
        f.setMinimumFractionDigits(2);
        f.setRoundingMode(RoundingMode.HALF_UP);
        f.setGroupingUsed(true);
        return f.format(i);
    }

    /**
     * Returns a pseudo-random number with at most pSize digits,
     * optionally left-padded with zeros to pSize digits.
     * 
     * @param pSize 随机数长度
     * @param zero whether to pad with leading zeros
     * @return the random number as a string
     * @see java.util.Random#nextInt(int)
     */
    public static String getRandom(int pSize, boolean zero)
    {
        String ps = "";
        // The bound is 10^pSize, so the draw has at most pSize digits; e.g. pSize 3 draws from 0
        // to 999.
        ps += new Random().nextInt((int) Math.pow(10, pSize));

        // Padding happens only when zero is true: pSize 3 with a draw of 7 gives "007", otherwise
        // "7".
        if (ps.length() < pSize && zero == true)
        {
            int padding = pSize - ps.length();
            for (int i = 0; i < padding; i++)
                ps = "0" + ps;
        }
        return ps;
    }

    /**
     * 将传入的数字中文转为整型
     * 
     * @param str 数字的中文 <b>e.g.</b> 四千零二十一
     */
    public static int numberCN2Arab(String str)
    {
        if (str == null)
        {
            return 0;
        }
        // Slot 0 holds the part below 万, slot 1 the part before 万 and slot 2 the part before 亿;
        // any slot left null becomes "0000" later.
        String[] strHelper = new String[bigUnits.length + 1];
        strHelper[0] = str;

        // 亿 is tried before 万 so the 亿 prefix is cut off first; e.g. "五万三千" puts "五" in slot 1 and
        // "三千" in slot 0.
        for (int i = bigUnits.length - 1; i >= 0; i--)
        {
            if (str.indexOf(bigUnits[i]) != -1)
            {
                String[] strics = str.split(bigUnits[i]);
                if (strHelper[0] != null)
                {
                    strHelper[0] = null;
                }
                if (strics[0] != null)
                {
                    strHelper[i + 1] = strics[0];
                }

                if (strics.length > 1)
                {
                    str = strics[1];
                }
                else
                {
                    // When nothing follows the unit, as in "五万", slot 0 stays null and is filled
                    // with "0000" below.
                    break;
                }
                strHelper[0] = strics[1];
            }
        }

        String finalString = "";
        // Highest slot first, so the four-digit pieces line up: "五万三千" builds
        // "0000"+"0005"+"3000", which parses as 53000.
        for (int j = strHelper.length - 1; j >= 0; j--)
        {
            if (strHelper[j] != null)
            {
                finalString += numberKCN2Arab(strHelper[j]);
            }
            else
            {
                finalString += "0000"; // 补零操作
                // 比如"四万八" + "一" 如果不补零就是48001；补零操作后结果为480001。
            }
        }
        return Integer.parseInt(finalString);
    }

    /**
     * Accepts 两 as a second form of 2; any other character, unit characters included, yields 0.
     */
    public static int numberCharCN2Arab(char c)
    {
        if (numChars[0] == c)
        {
            return 1;
        }
        if (numChars[1] == c || c == '两')
        {
            return 2;
        }
        if (numChars[2] == c)
        {
            return 3;
        }
        if (numChars[3] == c)
        {
            return 4;
        }
        if (numChars[4] == c)
        {
            return 5;
        }
        if (numChars[5] == c)
        {
            return 6;
        }
        if (numChars[6] == c)
        {
            return 7;
        }
        if (numChars[7] == c)
        {
            return 8;
        }
        if (numChars[8] == c)
        {
            return 9;
        }
        return 0;
    }

    /**
     * '0' maps to 零, '1' to '9' index numChars at c-'1', and any other character is returned
     * unchanged.
     */
    public static char numberCharArab2CN(char c)
    {
        if (c == '0')
        {
            return numZero;
        }
        if (c > '0' && c <= '9')
        {
            return numChars[(c - '0') - 1];
        }
        return c;
    }

    /**
     * 逐字数字 表示 阿拉伯数字->中文
     * 
     * @param i num（数字）[0-9]{1,} 给出一个正整数 <b>e.g.</b> 2013
     * @return 返回一个中文字符串 <b>e.g.</b> 二零一三
     */
    public static String SimpleNumberArab2CN(int i)
    {
        char[] cs_NumChar = { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };
        String iStr = "" + i;
        String resultStr = "";
        for (int j = 0; j < iStr.length(); j++)
        {
            resultStr += cs_NumChar[Integer.parseInt(iStr.charAt(j) + "")];
        }
        return resultStr;
    }

    /**
     * 数字表示—阿拉伯数字 到 中文数字
     * 
     * @param pInum 阿拉伯数字
     * @return 中文形式
     */
    public static String numberArab2CN(Integer pInum)
    {
        String str = "" + pInum;

        // int begin-index(起始下标); int this-number-elements(当前数据元素的个数)
        final int MAX_EACH_INDEX = 4;
        int length = str.length();
        // Group count is the length divided by four, rounded up; start_numberFeq is the length of
        // the leading, possibly shorter group. For "12345" there are 2 groups and the leading one
        // has 1 digit.
        int arabSecs = (length + MAX_EACH_INDEX - 1) / MAX_EACH_INDEX;
        int start_numberFeq = (length - 1) % MAX_EACH_INDEX + 1;

        // 切割四位一段
        String[] strItems = new String[arabSecs];
        for (int i = arabSecs - 1; i >= 0; i--)
        {
            // Group i spans from (i-1)*4+start to i*4+start, and the first group's negative start
            // is clamped to 0; "12345" gives "1" and "2345".
            int sIndex = (i - 1) * MAX_EACH_INDEX + start_numberFeq >= 0 ? (i - 1) * MAX_EACH_INDEX + start_numberFeq : 0;
            int eIndex = i * MAX_EACH_INDEX + start_numberFeq;
            strItems[i] = str.substring(sIndex, eIndex);
        }

        // 转换切割得到的字符串到中文
        String finalString = "";
        for (int i = 0; i < arabSecs; i++)
        {
            // parseInt dropped the leading zeros of a later group under 1000, so a 零 is prefixed
            // to keep the gap; 10050 gives "一万零五十".
            if (i > 0 && Integer.parseInt(strItems[i]) < 1000 && Integer.parseInt(strItems[i]) > 0) // 不是首段数字，且这部分数据比1000小
            {
                finalString += numZero + numberKArab2CN(Integer.parseInt(strItems[i]));
            }
            else
            {
                finalString += numberKArab2CN(Integer.parseInt(strItems[i]));
            }

            // 数字字符串的加工--加'[k/m]'个字符
            if (i < arabSecs - 1 && Integer.parseInt(strItems[i]) > 0) // 如果不是末尾的情况下
            {
                // All-zero groups and the last group get no unit; for the group before last the
                // index is 0 (万), and for the one two before last it is 1 (亿).
                finalString += bigUnits[arabSecs - i - 2];
            }
        }

        // 去末尾的零
        finalString = finalString.replaceAll(numZero + "$", "");
        return finalString;
    }

    /**
     * 数字单位转换-阿拉伯数字 到 中文数字 four-digit, 千 百 十 个位 用来转换4位一段的数字
     * 
     * @param pI four-digit number 四位数字
     * @return 中文形式
     */
    private static String numberKArab2CN(Integer pI)
    {
        // The offset aligns a shorter group with the low end of units; for 50 it is 2, so '5' gets
        // 十.
        char[] cs_number = ("" + pI).toCharArray();
        int offset2Units= units.length-cs_number.length;
        String finalString = "";
        for (int j = 0; j < cs_number.length; j++)
        {
            // offset2Units: add units sting before num + units
            if (cs_number[j] != '0')
            {
                finalString += numberCharArab2CN(cs_number[j]) + units[j + offset2Units];
            }
            else
            {
                finalString += numberCharArab2CN(cs_number[j]);
            }
        }

        // Runs of 零 collapse to one and a trailing 零 is removed: 1005 goes "一千零零五" to "一千零五", and
        // 0 becomes "".
        finalString = finalString.replaceAll(numZero + "+", numZero + "");
        finalString = finalString.replaceAll(numZero + "$", "");
        return finalString;
    }

    private static String numberKCN2Arab(String paramStr)
    {
        String str = "";
        // An empty segment contributes nothing to the caller's concatenation.
        if ("".equals(paramStr))
        {
            return "";
        }
        // Holds the thousands, hundreds, tens and ones digits in the same order as units.
        int[] arrInt = new int[4];
        if (paramStr != null)
        {
            for (int i = 0; i < units.length; i++)
            {
                int p = paramStr.indexOf(units[i]);
                // Requiring p > 0 means a digit must precede the unit; the empty ones unit matches
                // at 0 and is skipped, so the ones digit is set separately below.
                if (p > 0)
                {
                    arrInt[i] = numberCharCN2Arab(paramStr.charAt(p - 1));
                }
            }
            // The last character is read as the ones digit; when it is a unit, as in "三千",
            // numberCharCN2Arab returns 0.
            arrInt[3] = numberCharCN2Arab(paramStr.charAt(paramStr.length() - 1));

            // A leading 十 with no digit before it means one ten: "十二" gives "0012" and "十" gives
            // "0010".
            if ((paramStr.length() == 2 || paramStr.length() == 1) && paramStr.charAt(0) == '十')
            {
                arrInt[2] = 1;
            }
        }
        for (int j : arrInt)
        {
            str += j;
        }
        return str;
    }

   public static String[] getUnit2(long size)
    {
        String[] str=new String[2];
        // Zero is returned as "0" with "B" instead of the "0.00" that format3 would give.
        if (size == 0)
        {
            str[0]="0";
            str[1]="B";
            return str;
        }
        // Converted to float so the divisions keep fractions; thresholds are 2^30, 2^20 and 2^10,
        // e.g. 1536 gives {"1.50","KB"}.
        float fSize=size;
        if (fSize >= 1073741824)
        {
            str[0]=format3(fSize / 1024 / 1024 / 1024);
            str[1]="GB";
        }
        else if (fSize >= 1048576)
        {
            str[0]=format3(fSize / 1024 / 1024);
            str[1]="MB";
        }
        else if (fSize >= 1024)
        {
            str[0]=format3(fSize / 1024);
            str[1]="KB";
        }
        else
        {
            str[0]=format3(size);
            str[1]="B";
        }
        return str;
    }
    /**
     * Same thresholds as getUnit2 with the unit appended; 1536 gives "1.50KB" and 0 gives "0.00B".
     */
    public static String getUnit(long size)
    {
        float fSize=size;
        if(fSize>=1073741824){
            return format3(fSize / 1024 / 1024 / 1024 )+ "GB";
        }else if(fSize>=1048576){
            return format3(fSize / 1024 / 1024 )+ "MB";
        }else if(fSize>=1024){
            return format3(fSize / 1024 )+ "KB";
        }else{
            return format3(size)+ "B";
        }
    }
}
