package com.bradara.mps.sdk.util;

import com.bradara.mps.sdk.exception.MPSRuntimeException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public final class JSON
{
    private JSON()
    {
    }

    /**
     * Builds a type (which needs a no-argument constructor) from a JSON object. Each String field
     * takes the value under its own name, or else under its snake_case name (firstName reads
     * "first_name"). Absent or null keys leave the field null. Bad JSON throws
     * MPSRuntimeException.
     */
    public static <T> T fromJson(String json, Class<T> type)
    {
        try
        {
            JSONObject object = new JSONObject(json);
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T result = constructor.newInstance();
            for (Field field : type.getDeclaredFields())
            {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.getType() != String.class)
                {
                    continue;
                }
                String key = object.has(field.getName()) ? field.getName() : toSnakeCase(field.getName());
                if (object.has(key) && !object.isNull(key))
                {
                    field.setAccessible(true);
                    field.set(result, object.getString(key));
                }
            }
            return result;
        }
        catch (JSONException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e)
        {
            throw new MPSRuntimeException(e);
        }
    }

    private static String toSnakeCase(String name)
    {
        StringBuilder builder = new StringBuilder();
        for (char c : name.toCharArray())
        {
            if (Character.isUpperCase(c))
            {
                builder.append('_').append(Character.toLowerCase(c));
            }
            else
            {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
