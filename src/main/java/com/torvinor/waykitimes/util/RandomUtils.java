/*
 * Static helpers that produce random strings and ints from Math.random and UUID. Non-positive
 * counts or bounds, and from greater than to, return an empty string or 0 instead of throwing.
 */
package com.torvinor.waykitimes.util;

import java.util.UUID;

public class RandomUtils {

    public static String randomUuid(){
        String s = UUID.randomUUID().toString();
        // Removing the hyphens leaves 32 hex characters.
        return s.replace("-","");
    }

    public static String randomDigits(int count){
        if(count <= 0){
            return "";
        }
        StringBuilder sb = new StringBuilder();

        for(int i = 0;i < count;i++){
            int i1 = (int) (Math.random() * 10);
            sb.append(i1);
        }
        return sb.toString();
    }

    public static int randomIntUpTo(int upto){
        if(upto <= 0){
            return 0;
        }
        // Includes upto itself: for upto 3, the values are 0 through 3.
        return (int)(Math.random() * (upto + 1));
    }

    public static int randomInt(int from,int to){
        if(from <= 0 || to <= 0 || from > to){
            return 0;
        }
        // Both ends are inclusive, so from 3 to 5 yields 3, 4 or 5.
        return (int)(Math.random() * (to - from + 1)) + from;
    }

    public static String randomLetters(int count){
        if(count <= 0){
            return "";
        }
        StringBuilder sb  = new StringBuilder();
        for(int i = 0;i < count;i++){
            // Codes 97 to 122 are the lowercase ASCII letters a to z.
            int i1 = (int) (Math.random() * 26.0 + 97.0);
            char c = (char)i1;
            sb.append(c);
        }
        return sb.toString();
    }
}
