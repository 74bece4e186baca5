/*
 * Gives FBShareImage's target app a file through a content uri. The uri's path is opened directly
 * as a local file path, read only, and its type is reported as an image. Query, insert, delete and
 * update return null or 0 and change nothing.
 */
package com.jalbenor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * < lends a shared file, read only, to the app that an intent grants its uri to; the uri's path is
 * the file's path >
 */
public class ShareProvider extends ContentProvider
{
    /**
     * Added to the package name to form the authority that FBShareImage builds its uri with.
     */
    final static String AUTHORITY_SUFFIX = ".share";

    @Override
    public boolean onCreate ()
    {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile (Uri uri, String mode) throws FileNotFoundException
    {
        // The requested mode is ignored and the file is always opened read only; a missing file
        // throws FileNotFoundException.
        return ParcelFileDescriptor.open (new File (uri.getPath ()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType (Uri uri)
    {
        return "image/*";
    }

    @Override
    public Cursor query (Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public Uri insert (Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete (Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update (Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
