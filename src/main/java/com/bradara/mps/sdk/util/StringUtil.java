package com.bradara.mps.sdk.util;

public final class StringUtil
{
    private StringUtil()
    {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }
}
