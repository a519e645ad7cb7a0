/*
 * Keeps one file path in a static field, so every instance reads the most recently set path.
 */
package com.velrera.blissbma;

import android.content.Context;

public class PathFinder
{

    /**
     * Null until setFilePath is first called.
     */
    private static String filePath;

    public PathFinder(Context applicationContext)
    {

    }

    public void setFilePath(String pathValue)
    {
        filePath = pathValue;
    }

    public String getFilePath()
    {
        return filePath;
    }
}
