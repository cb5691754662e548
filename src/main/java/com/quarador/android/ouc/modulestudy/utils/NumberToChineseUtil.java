/*
 * Converts a non-negative int to Chinese numerals. intToChiness handles one and two digit values
 * itself, so 10 becomes 十 and 15 becomes 十五, and passes longer values to formatIntToChiness. That
 * method walks the digits from the most significant, giving each its place unit and adding 万 or 亿
 * after each non-empty four-digit group.
 */
package com.quarador.android.ouc.modulestudy.utils;

public class NumberToChineseUtil {
    /**
     * Only indexes 0 to 3 are used as place units within a group, and indexes 4, 8 and 12 are used
     * as group markers.
     */
    private static String[] UNITS={"","十","百","千","万","十万","百万","千万","亿","十亿","百亿","千亿","万亿"};

    private static char[] NUMS={'零' ,'一' ,'二', '三' ,'四' ,'五', '六' ,'七' ,'八' ,'九'};

    //把整数的每一位转换为中文数字并加上对应的单位
    public static String formatIntToChiness(int moneyafter){
        char[] numchars=String.valueOf(moneyafter).toCharArray();
        int len=numchars.length;
        StringBuilder sb=new StringBuilder();
        boolean pendingZero=false;
        boolean groupNonZero=false;
        for (int i = 0; i <len ; i++) {
            //k代表单位的角标（十、百、千、万等）
            int k=len-i-1;
            // A negative value fails here with NumberFormatException, because its first character
            // is '-'.
            int num=Integer.valueOf(""+numchars[i]);
            boolean isZero=(num==0);
            String unit=UNITS[k%4];
            if(isZero){
                //连续的0只在其后出现非0位时输出一个'零'，如：一百零一
                pendingZero=true;
            }else {
                // A run of zeros turns into one 零 only when a non-zero digit follows, and trailing
                // zeros turn into nothing, so 10005 gives 一万零五 and 100000 gives 一十万.
                if(pendingZero){
                    sb.append(NUMS[0]);
                    pendingZero=false;
                }
                sb.append(NUMS[num]);
                sb.append(unit);
                groupNonZero=true;
            }
            //每四位一组，组内有非0位时加上万、亿
            if(k%4==0){
                // Trace for 10005: at k=4 the 一 makes the group non-empty, so 万 is added. A group
                // that is all zeros gets no marker.
                if(k>0&&groupNonZero){
                    sb.append(UNITS[k]);
                }
                groupNonZero=false;
            }
        }
        return sb.toString();
    }

    //两位以内的数字单独处理（如：十、十一、二十），其余交给formatIntToChiness
    public static String intToChiness(int moneyafter) {
        char[] numchars = String.valueOf(moneyafter).toCharArray();
        int len = numchars.length;
        StringBuilder stringBuilder = new StringBuilder();
        if (len < 2) {
            return stringBuilder.append(NUMS[Integer.parseInt(String.valueOf(numchars[0]))]).toString();
        } else if (len < 3) {
            char first = numchars[0];
            char last = numchars[1];
            if (first == '1' && last == '0') {
                stringBuilder.append("十");
            } else if (first == '1' && last != '0') {
                // For first digit 1 the leading 一 is dropped, giving 十 and 十五, while 110 goes to
                // formatIntToChiness and keeps it: 一百一十.
                stringBuilder.append("十").append(NUMS[Integer.parseInt(String.valueOf(last))]);
            } else if (first != '1' && last == '0') {
                stringBuilder.append(NUMS[Integer.parseInt(String.valueOf(first))]).append("十");
            } else {
                stringBuilder.append(NUMS[Integer.parseInt(String.valueOf(first))]).append("十").append(NUMS[Integer.parseInt(String.valueOf(last))]);
            }
            return stringBuilder.toString();
        } else {
            return formatIntToChiness(moneyafter);
        }
    }
}
