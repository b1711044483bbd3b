/*
 * Maps '0' to '0' and '1' to '1' by index, so these digits display unchanged and the underlying
 * text is never altered.
 */
package com.evdarex.mutualAid.utils;

import android.text.method.ReplacementTransformationMethod;

// 将0和1原样映射
public class ZeroToOneMethod extends ReplacementTransformationMethod {
    @Override
    protected char[] getOriginal() {
        char[] chars = new char[2];
        chars[0] = '0';
        chars[1] = '1';
        return chars;
    }

    @Override
    protected char[] getReplacement() {
        char[] chars = new char[2];
        chars[0] = '0';
        chars[1] = '1';
        return chars;
    }
}
