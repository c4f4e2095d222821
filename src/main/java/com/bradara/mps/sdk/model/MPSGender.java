package com.bradara.mps.sdk.model;

/**
 * Gender of a user. The int form is the position in the gender list without its placeholder
 * item; the text form is the one identity providers send ("male", "female").
 */
public enum MPSGender
{
    MALE(0, "male"),
    FEMALE(1, "female");

    private final int index;
    private final String value;

    MPSGender(int index, String value)
    {
        this.index = index;
        this.value = value;
    }

    /**
     * Returns null for null or an unknown text.
     */
    public static MPSGender fromValue(String value)
    {
        for (MPSGender gender : values())
        {
            if (gender.value.equalsIgnoreCase(value))
            {
                return gender;
            }
        }
        return null;
    }

    /**
     * Returns null for an index no constant has.
     */
    public static MPSGender fromInt(int index)
    {
        for (MPSGender gender : values())
        {
            if (gender.index == index)
            {
                return gender;
            }
        }
        return null;
    }

    public int toInt()
    {
        return index;
    }
}
