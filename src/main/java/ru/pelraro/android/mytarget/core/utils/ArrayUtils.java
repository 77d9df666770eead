/*
 * Converts an Integer list into an int array, and joins int or String arrays into comma-separated
 * strings.
 */
package ru.pelraro.android.mytarget.core.utils;

import java.util.List;

public class ArrayUtils {
    /**
     * Unboxes each element, so a null entry in the list throws a NullPointerException.
     */
    public static int[] toInts(List<Integer> ls) {
        int[] is = new int[ls.size()];
        for (int i = 0; i < is.length; i++) {
            is[i] = ls.get(i);
        }
        return is;
    }

    /**
     * Joins with commas and no spaces: {1, 2, 3} gives "1,2,3", and an empty array gives "".
     */
    public static String toString(int[] array) {
        String result = null;
        for (int i : array) {
            if (result == null) {
                result = "" + i;
            } else {
                result += "," + i;
            }
        }
        return result == null ? "" : result;
    }

    /**
     * Joins with commas the same way, returning "" for an empty array.
     */
    public static String toString(String[] array) {
        String result = null;
        for (String value : array) {
            if (result == null) {
                result = value;
            } else {
                result += "," + value;
            }
        }
        return result == null ? "" : result;
    }
}
