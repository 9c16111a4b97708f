package com.tencent.mobileqq.utils;

import java.util.List;

public class ArrayUtils {
    /** Whether the list holds the number. */
    public static boolean contains(List list, int value) {
        if (list == null) return false;
        for (Object o : list) if (o instanceof Number && ((Number) o).intValue() == value) return true;
        return false;
    }
}
