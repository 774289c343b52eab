/*
 * Converts Chinese text to Hanyu Pinyin with the pinyin4j library, either as one initial letter
 * per character or as full lowercase, toneless syllables joined by a separator. Characters
 * pinyin4j cannot convert are copied unchanged. Where a character has several readings, only the
 * first one pinyin4j returns is used.
 */
package com.torvinor.waykitimes.util;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    public static String getPinyinInitials(String chinese){
        StringBuilder initials = new StringBuilder();

        for(int i = 0;i < chinese.length();i++){
            char hzChar = chinese.charAt(i);
            // The default output format keeps tone numbers, but only the first letter is taken, so
            // a character read as zhong1 contributes z.
            String[] jPinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(hzChar);
            if (jPinyin != null) {
                initials.append(jPinyin[0].charAt(0));
            } else {
                initials.append(hzChar);
            }
        }

        return initials.toString();
    }

    public static String toPinyin(String str, String seperator) {
        char[] t1 = str.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat t2 = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        t2.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        t2.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so lü becomes lv.
        t2.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        String t4 = "";
        try{
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < t1.length; i++) {
                String[] t3;
                // Only the range U+4E00 to U+9FA5 is looked up; every other character, and any
                // ideograph with no reading, takes the else branch.
                if(String.valueOf(t1[i]).matches("[\\u4E00-\\u9FA5]+") && (t3 = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(t1[i], t2)) != null){
                    sb.append(t3[0]);
                    sb.append(seperator);
                }else{
                    // For example, toPinyin("ab中", "-") builds ab-zhong- and returns ab-zhong.
                    sb.append(String.valueOf(t1[i]));
                    // separate a run of non-Chinese characters from what follows
                    if(i + 1 >= t1.length || String.valueOf(t1[i + 1]).matches("[\\u4E00-\\u9FA5]+")){
                        sb.append(seperator);
                    }
                }
            }
            // Drops the final seperator, whatever its length; an empty str gives "".
            t4 = sb.substring(0,Math.max(0, sb.length() - seperator.length()));
        }catch(BadHanyuPinyinOutputFormatCombination e){
            e.printStackTrace();
        }
        return t4;
    }

}
