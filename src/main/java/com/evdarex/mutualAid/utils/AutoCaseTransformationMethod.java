package com.evdarex.mutualAid.utils;

import android.text.method.ReplacementTransformationMethod;

public class AutoCaseTransformationMethod extends ReplacementTransformationMethod {  
	  
    @Override
    protected char[] getOriginal() {
        // Paired by index with getReplacement: '；'→';' and '，'→','. Both arrays must stay the same
        // length.
        char[] aa =new char[]{'；','，'};  
        return aa;  
    }  
  
    @Override
    protected char[] getReplacement() {
        char[] cc =new char[]{';',','};  
        return cc;  
    }  
  
}
