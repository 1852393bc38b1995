/*
 * Gives response objects a reflective dump of their fields as a list of text lines. toStringList
 * walks from the runtime class up through every superclass. For each class,
 * appendStringListForClass reads each declared field, and inspectObject turns each value into
 * lines, expanding nested APIObjects and collections recursively.
 */
package com.valvoria.envoy.api.iface;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class APIObject implements Serializable
{
    public ArrayList<String> toStringList()
    {
        ArrayList<String> als = new ArrayList<String>();
        Class<?> clazz = getClass();
        
        // Fields declared by the runtime class come first, then those of each ancestor up to
        // Object, so subclass fields come before inherited ones.
        appendStringListForClass(clazz, als);
       
        // add on any superclass fields too
        clazz = clazz.getSuperclass();
        while (clazz != null)
        {
            appendStringListForClass(clazz, als);
            clazz = clazz.getSuperclass();
        }               
        
        return als;
    }

    /**
     * A subclass may override this to return false, and reading a private field then throws
     * IllegalAccessException, which ends that class's scan early.
     */
    protected boolean getAccessible()
    {
        return true;
    }
    
    private List<String> inspectObject(String fieldName, Object object)
    {
        List<String> inspections = new ArrayList<String>(0);
        
        if (object instanceof APIObject)
        {
            // A nested APIObject adds its own lines with no header naming this field.
            inspections.addAll(((APIObject) object).toStringList());
        }
        else if (object instanceof Collection<?>)
        {
            // Each element gets a header line. A two-element field "cassettes" yields "cassettes,
            // element 0:", that element's lines, then "cassettes, element 1:". Elements of nested
            // collections reuse the same field name, and Maps are not Collections, so they fall
            // through to toString.
            Object[] elements = ((Collection<?>) object).toArray();
            
            for (int index = 0; index < elements.length; index++)
            {
                // add an index for the collection to add more clarity
                inspections.add(String.format("%s, element %d:", fieldName, index));
                inspections.addAll(inspectObject(fieldName, elements[index]));
            }
        }
        else if (object != null)
        {
            // A null value adds no line at all, and any other value gives one tab-indented "name =
            // value" line.
            inspections.add(String.format("\t%s = %s", fieldName, object.toString()));
        }
        
        return inspections;
    }

    private ArrayList<String> appendStringListForClass(Class<?> clazz, ArrayList<String> als)
    {
        // getDeclaredFields includes static fields, so constants such as separators also show up
        // in the dump, while synthetic fields are skipped.
        Field[] fList = clazz.getDeclaredFields();
        
        try
        {
            // The catch sits outside the loop, so one unreadable field drops it and every later
            // field of that class, keeping only the lines already added.
            for (Field f : fList)
            {
                if (!f.isSynthetic())
                {
                    f.setAccessible(getAccessible());
                    
                    als.addAll(inspectObject(f.getName(), f.get(this)));
                }
            }
        }
        catch (IllegalAccessException ignore)
        {
            // Something went wrong, so just return what we have; no recovery possible
        }

        return als;
    }
}
