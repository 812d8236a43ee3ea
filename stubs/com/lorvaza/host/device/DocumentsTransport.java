package com.lorvaza.host.device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsProvider;

import java.io.FileNotFoundException;

/**
 * Stand-in for the platform's provider transport in front of a documents provider: Robolectric's
 * resolver calls a provider's plain query, which a documents provider refuses since Android O, so
 * this hands every call on in the form the provider serves.
 */
public final class DocumentsTransport extends ContentProvider {
    private final DocumentsProvider provider;

    public DocumentsTransport(DocumentsProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return provider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
    }

    @Override
    public Bundle call(String authority, String method, String arg, Bundle extras) {
        return provider.call(authority, method, arg, extras);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return provider.call(method, arg, extras);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return provider.openFile(uri, mode);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        return provider.openAssetFile(uri, mode);
    }

    @Override
    public String getType(Uri uri) {
        return provider.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return provider.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return provider.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return provider.update(uri, values, selection, selectionArgs);
    }
}
