/*
 * Holds drawable ids in an int array that starts empty, not null.
 */
package com.tencent.mobileqq.util;

class ResHolder {
    int[] drawableIds = {};
}
