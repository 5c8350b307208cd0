/*
 * Static helpers for lists and strings: null-tolerant size, emptiness and index checks, copying
 * between lists and arrays, integer ranges, rotation and string repetition.
 */
package com.galsavik.jioza.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtils {
    public static String repeat(String str, int duplicator) {
        // A count of zero or less skips the loop and returns "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < duplicator; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

    public static <T extends Object> ArrayList<T> copyList(List<T> origin) {
        ArrayList<T> newList = new ArrayList<T>();
        for (T obj : origin) {
            newList.add(obj);
        }
        return newList;
    }

    /**
     * Returns -1 for a null list or a missing target; otherwise counts up to the first equal
     * element, e.g. [x, y, z] with y gives 1.
     */
    public static <T extends Object> int indexOf(List<T> listTarget, T target) {
        if (listTarget == null) {
            return -1;
        }
        int index = -1;
        if (listTarget.contains(target)) {
            for (T obj : listTarget) {
                index += 1;
                if (obj.equals(target)) {
                    break;
                }
            }
        }
        return index;
    }

    public static int sizeOf(Collection collection) {
        if (collection == null) {
            return 0;
        } else {
            return collection.size();
        }
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    public static String[] toStringArray(List<String> list) {
        // A null or empty list yields null rather than an empty array.
        if (isEmpty(list)) {
            return null;
        }
        String[] sArray = new String[list.size()];
        int i = 0;
        for (String str : list) {
            sArray[i++] = str;
        }
        return sArray;
    }

    public static List<Integer> range(int lo, int high) {
        return rangeWithStep(lo, high, 1);
    }

    /**
     * Both bounds are inclusive: range(2, 5) gives [2, 3, 4, 5], and lo greater than high gives an
     * empty list.
     */
    public static List<Integer> rangeWithStep(int lo, int high, int step) {
        List<Integer> list = new ArrayList<Integer>();
        int counter = lo;
        while (counter <= high) {
            list.add(counter);
            counter += step;
        }
        return list;
    }

    /**
     * Rotates right by rotation on a copy, leaving the caller's list unchanged.
     */
    public static <E> List<E> rotate(List<E> list, int rotation) {
        list = new ArrayList<E>(list);
        int size = list.size();
        if (size == 0) {
            return list;
        }
        // Appends the first size - offset elements to the copy and keeps the last size elements.
        // For [a, b, c, d] with rotation 1: offset 1, the copy becomes [a, b, c, d, a, b, c], and
        // the result is [d, a, b, c].
        int offset = rotation % size;
        for (int i = 0; i < size - offset; i++) {
            list.add(list.get(i));
        }
        // The result is a subList view backed by the enlarged private copy.
        return list.subList(list.size() - size, list.size());
    }

    public static <T> ArrayList<T> toList(T[] array) {
        ArrayList<T> list = new ArrayList<>();
        if (array != null) {
            for (T e : array) list.add(e);
        }
        return list;
    }
}
