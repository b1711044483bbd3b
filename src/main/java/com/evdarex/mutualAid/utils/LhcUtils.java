/*
 * Static helpers that classify the numbers 01 to 49, given as two-digit strings. They sort them by
 * color (红 red, 绿 green, 蓝 blue), size, parity, zodiac animal and domestic (家禽) versus wild (野兽).
 * The results are written into TextViews as colors, backgrounds or number lists. The fixed tables
 * in chineseZodiac, poultryOrBeast and setTvInfos agree with each other. The color lists in
 * setTvInfos also agree with specialColor and the bigOrSmall threshold. Only getNowZodiac,
 * getOriginLife and setTvWithZodiacInfos depend on the current year.
 */
package com.evdarex.mutualAid.utils;

import android.widget.TextView;

import com.evdarex.mutualAid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LhcUtils {

    /**
     * 根据红绿蓝三色判断数字颜色
     *
     * @param num 颜色的数字
     * @return 颜色
     */
    public static String specialColor(String num) {
        String color = "";
        // Matching is on the exact string, so the leading zero is required: "7" falls to the
        // default and yields "", while "07" yields 红. A null num throws NullPointerException.
        // Every value from 01 to 49 has a color: 17 red, 16 green and 16 blue.
        switch (num) {
            case "01":
            case "02":
            case "07":
            case "08":
            case "12":
            case "13":
            case "18":
            case "19":
            case "23":
            case "24":
            case "29":
            case "30":
            case "34":
            case "35":
            case "40":
            case "45":
            case "46":
                color = "红";
                break;
            case "05":
            case "06":
            case "11":
            case "16":
            case "17":
            case "21":
            case "22":
            case "27":
            case "28":
            case "32":
            case "33":
            case "38":
            case "39":
            case "43":
            case "44":
            case "49":
                color = "绿";
                break;
            case "03":
            case "04":
            case "09":
            case "10":
            case "14":
            case "15":
            case "20":
            case "25":
            case "26":
            case "31":
            case "36":
            case "37":
            case "41":
            case "42":
            case "47":
            case "48":
                color = "蓝";
                break;
            default:
                color = "";
                break;
        }
        return color;
    }

    /**
     * 通过冠号输出大小
     */
    public static String bigOrSmall(String num) {
        String result;
        // Unlike the switch tables, parsing accepts both "5" and "05"; non-numeric text throws
        // NumberFormatException.
        Integer number = Integer.parseInt(num);
        // The threshold is 24: "25" gives 大 (big) and "24" gives 小 (small).
        if (number > 24) {
            result = "大";
        } else {
            result = "小";
        }
        return result;
    }

    /**
     * 根据冠号输出单双
     */
    public static String singleOrDouble(String num) {
        String result;
        Integer number = Integer.parseInt(num);
        // Even values give 双 and odd values give 单, so "14" gives 双 and "07" gives 单.
        if (number % 2 == 0) {
            result = "双";
        } else {
            result = "单";
        }
        return result;
    }

    /**
     * 根据数字输出生肖
     */
    public static String chineseZodiac(String num) {
        String animal = "";
        // Numbers with the same remainder mod 12 share an animal. Counting up from 01 walks the
        // zodiac backward from 狗 (dog): 02 鸡, 03 猴, and so on to 12 猪, then 13 is 狗 again. Only 狗
        // gets five numbers, because 49 wraps to it. This table is fixed and does not follow the
        // current year.
        switch (num) {
            case "01":
            case "13":
            case "25":
            case "37":
            case "49":
                animal = "狗";
                break;
            case "02":
            case "14":
            case "26":
            case "38":
                animal = "鸡";
                break;
            case "03":
            case "15":
            case "27":
            case "39":
                animal = "猴";
                break;
            case "04":
            case "16":
            case "28":
            case "40":
                animal = "羊";
                break;
            case "05":
            case "17":
            case "29":
            case "41":
                animal = "马";
                break;
            case "06":
            case "18":
            case "30":
            case "42":
                animal = "蛇";
                break;
            case "07":
            case "19":
            case "31":
            case "43":
                animal = "龙";
                break;
            case "08":
            case "20":
            case "32":
            case "44":
                animal = "兔";
                break;
            case "09":
            case "21":
            case "33":
            case "45":
                animal = "虎";
                break;
            case "10":
            case "22":
            case "34":
            case "46":
                animal = "牛";
                break;
            case "11":
            case "23":
            case "35":
            case "47":
                animal = "鼠";
                break;
            case "12":
            case "24":
            case "36":
            case "48":
                animal = "猪";
                break;
            default:
                animal = "";
                break;
        }
        return animal;
    }

    /**
     * 根据数字输出禽兽
     */
    public static String poultryOrBeast(String num) {
        String result;
        // Consistent with chineseZodiac: a number is 家禽 exactly when its animal is 牛, 马, 羊, 鸡, 狗
        // or 猪, the same list getOriginLife uses. That gives 25 家禽 numbers and 24 野兽 numbers.
        // Other strings, including unpadded ones, give "".
        switch (num) {
            case "01":
            case "02":
            case "04":
            case "05":
            case "10":
            case "12":
            case "13":
            case "14":
            case "16":
            case "17":
            case "22":
            case "24":
            case "25":
            case "26":
            case "28":
            case "29":
            case "34":
            case "36":
            case "37":
            case "38":
            case "40":
            case "41":
            case "46":
            case "48":
            case "49":
                result = "家禽";
                break;
            case "03":
            case "06":
            case "07":
            case "08":
            case "09":
            case "11":
            case "15":
            case "18":
            case "19":
            case "20":
            case "21":
            case "23":
            case "27":
            case "30":
            case "31":
            case "32":
            case "33":
            case "35":
            case "39":
            case "42":
            case "43":
            case "44":
            case "45":
            case "47":
                result = "野兽";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * 获取当前年份的生肖
     */
    public static String getNowZodiac() {
        // Uses the calendar year in the default time zone, passed to animalsYear with no
        // lunar-year adjustment.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        String nowZodiac = animalsYear(year);
        return nowZodiac;
    }

    /**
     * 通过年份获取生肖
     */
    public static String animalsYear(int year) {
        String[] Animals = new String[]{"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        // Indexes the list starting at 鼠 with (year - 4) % 12: year 16 gives 12 % 12 = 0, which is
        // 鼠, and year 17 gives 1, which is 牛. Years 1 to 3 give a negative index and throw
        // ArrayIndexOutOfBoundsException.
        return Animals[(year - 4) % 12];
    }

    /**
     * 获取生肖的原始属性
     */
    public static String getOriginLife(String life) {

        List<String> zodiacList = Arrays.asList("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪");
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // The result is the input plus a flag: "1" when the current year's animal belongs to the
        // named group or equals the named animal, and "0" otherwise.
        String nowLife = animalsYear(year);
        // The domestic list here matches poultryOrBeast. In a 鼠 year, "家禽" becomes "家禽0" and "野兽"
        // becomes "野兽1".
        if ("家禽".equals(life)) {
            List<String> jiaqinList = Arrays.asList("牛", "马", "羊", "鸡", "狗", "猪");
            if (jiaqinList.contains(nowLife)) {
                life = life + "1";
            } else {
                life = life + "0";
            }
        } else if ("野兽".equals(life)) {
            List<String> yeshouList = Arrays.asList("鼠", "虎", "兔", "龙", "蛇", "猴");
            if (yeshouList.contains(nowLife)) {
                life = life + "1";
            } else {
                life = life + "0";
            }
        } else if (zodiacList.contains(life)) {
            if (nowLife.equals(life)) {
                life = life + "1";
            } else {
                life = life + "0";
            }
        }
        return life;
    }


    /**
     * 改变TextView字体的颜色
     */
    public static void changTvColorLHC(TextView textView, String num) {
        // Red, green and blue map to three color resources; a number with no color ("" from
        // specialColor) leaves the text color untouched.
        String ball = LhcUtils.specialColor(num); //获取当前号码的颜色信息
        if ("蓝".equals(ball)) {
            textView.setTextColor(UIUtils.getColor(R.color.blue));
        } else if ("红".equals(ball)) {
            textView.setTextColor(UIUtils.getColor(R.color.withdraw_color));
        } else if ("绿".equals(ball)) {
            textView.setTextColor(UIUtils.getColor(R.color.green_pager));
        }
    }

    /**
     * 改变六合彩背景
     */
    public static void changBgLHC(TextView textView, String num) {
        // Same color lookup as changTvColorLHC, but sets a background drawable; uncolored numbers
        // keep their current background.
        String ball = LhcUtils.specialColor(num); //获取当前号码的颜色信息
        if ("蓝".equals(ball)) {
            textView.setBackground(UIUtils.getDrawable(R.drawable.kaijiang_blue_shape));
        } else if ("红".equals(ball)) {
            textView.setBackground(UIUtils.getDrawable(R.drawable.kaijiang_shape));
        } else if ("绿".equals(ball)) {
            textView.setBackground(UIUtils.getDrawable(R.drawable.kaijiang_green_shape));
        }

    }

    /**
     * 根据分类文本显示对应的号码
     */
    public static void setTvInfos(TextView tvInfo1, TextView tvInfo2) {
        // Reads the label shown in tvInfo1 and fills tvInfo2 with its numbers, tab-separated, with
        // a line break after the fifth. A label that is not listed leaves tvInfo2 unchanged.
        String info1 = tvInfo1.getText().toString();
        switch (info1) {
            //红色
            case "红大":
                // The 大 and 小 lists split each color at the bigOrSmall threshold, so 红大 holds the
                // red numbers above 24.
                tvInfo2.setText("29	30	34	35	40\n45	46");
                break;
            case "红小":
                tvInfo2.setText("01	02	07	08	12\n13	18	19	23	24");
                break;
            case "红单":
                tvInfo2.setText("01	07	13	19	23\n29	35	45");
                break;
            case "红双":
                tvInfo2.setText("02	08	12	18	24\n30	34	40	46");
                break;
            // 合单 and 合双 group by the parity of the digit sum. 12 gives 1 + 2 = 3, which is odd, so
            // it is in 红合单. 13 gives 4, so it sits in 红合双.
            case "红合单":
                tvInfo2.setText("01	07	12	18	23\n29	30	34	45");
                break;
            case "红合双":
                tvInfo2.setText("02	08	13	19	24\n35	40	46");
                break;

            //绿色
            case "绿大":
                tvInfo2.setText("27	28	32	33	38\n39	43	44");
                break;
            case "绿小":
                tvInfo2.setText("05	06	11	16	17\n21	22");
                break;
            case "绿单":
                tvInfo2.setText("05	11	17	21	27\n33	39	43");
                break;
            case "绿双":
                tvInfo2.setText("06	16	22	28	32\n38	44");
                break;
            case "绿合单":
                tvInfo2.setText("05	16	21	27	32\n38	43");
                break;
            case "绿合双":
                tvInfo2.setText("06	11	17	22	28\n33	39	44");
                break;

            //蓝色
            case "蓝大":
                tvInfo2.setText("25	26	31	36	37\n41	42	47	48");
                break;
            case "蓝小":
                tvInfo2.setText("03	04	09	10	14\n15	20");
                break;
            case "蓝单":
                tvInfo2.setText("03	09	15	25	31\n37	41	47");
                break;
            case "蓝双":
                tvInfo2.setText("04	10	14	20	26\n36	42	48");
                break;
            case "蓝合单":
                tvInfo2.setText("03	09	10	14	25\n36	41	47");
                break;
            case "蓝合双":
                tvInfo2.setText("04	15	20	26	31\n37	42	48");
                break;

            // Zodiac labels use the same fixed table as chineseZodiac, whatever the current year.
            case "鼠":
                tvInfo2.setText("11	23	35	47");
                break;
            case "牛":
                tvInfo2.setText("10	22	34	46");
                break;
            case "虎":
                tvInfo2.setText("09	21	33	45");
                break;
            case "兔":
                tvInfo2.setText("08	20	32	44");
                break;
            case "龙":
                tvInfo2.setText("07	19	31	43");
                break;
            case "蛇":
                tvInfo2.setText("06	18	30	42");
                break;
            case "马":
                tvInfo2.setText("05	17	29	41");
                break;
            case "羊":
                tvInfo2.setText("04	16	28	40");
                break;
            case "猴":
                tvInfo2.setText("03	15	27	39");
                break;
            case "鸡":
                tvInfo2.setText("02	14	26	38");
                break;
            case "狗":
                tvInfo2.setText("01	13	25	37	49");
                break;
            case "猪":
                tvInfo2.setText("12	24	36	48");
                break;
        }
    }

    /**
     * 按今年的生肖排列，显示生肖对应的号码
     */
    public static void setTvWithZodiacInfos(TextView tvInfo1, TextView tvInfo2) {
        String info1 = tvInfo1.getText().toString();
        // data[i] lists the numbers n for which (n - 1) % 12 equals i.
        String[] data = new String[]{"01	13	25	37	49", "02	14	26	38", "03	15	27	39", "04	16	28	40", "05	17	29	41", "06	18	30	42",
                "07	19	31	43", "08	20	32	44", "09	21	33	45", "10	22	34	46", "11	23	35	47", "12	24	36	48"};
        List<String> zodiacList = Arrays.asList("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪");

        int position = 0;
        // Finds the index of the current animal as reported by the utilcode library's TimeUtils;
        // if nothing matches, position stays 0, which is 鼠.
        for (int i = 0; i < zodiacList.size(); i++) {
            if (zodiacList.get(i).equals(com.blankj.utilcode.util.TimeUtils.getChineseZodiac(new Date()))) {
                position = i;
            }
        }

        // subList returns views, so the two reverse calls reorder the backing Arrays.asList array
        // in place. The final list therefore runs backward from the current animal and wraps
        // around. Position 0 (鼠) gives 鼠, 猪, 狗 and so on to 牛.
        List<String> startList = zodiacList.subList(0, position + 1);
        List<String> lastList = zodiacList.subList(position + 1, zodiacList.size());
        Collections.reverse(startList);
        Collections.reverse(lastList);
        List<String> list = new ArrayList<>();
        list.addAll(startList);
        list.addAll(lastList);
        HashMap<String, String> map = new HashMap<>();
        // The current animal gets data[0], 01 13 25 37 49, and each earlier animal gets the next
        // set. With 狗 as the current animal this reproduces the fixed tables: 鸡 gets the 02 set
        // and so on, up to 猪 with the 12 set.
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i), data[i]);
        }
        // map.get returns null for a label that is not one of the twelve animals.
        tvInfo2.setText(map.get(info1));
    }

}
