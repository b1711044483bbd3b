/*
 * Display-only transformation that shows full-width semicolons and commas as their ASCII forms,
 * leaving the stored text unchanged.
 */
package com.evdarex.mutualAid.utils;

import android.text.method.ReplacementTransformationMethod;

public class AutoCaseTransformationMethod extends ReplacementTransformationMethod {  
	  
    @Override
    protected char[] getOriginal() {
        return new char[]{'；','，'};  
    }  
  
    @Override
    protected char[] getReplacement() {
        return new char[]{';',','};  
    }  
  
}
