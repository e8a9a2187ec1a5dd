package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for the expansion-zip content provider: serves a stored entry of the app's main and
 * patch .obb files (patch entries override main ones) as content://<authority>/<entry name>.
 */
public abstract class APEZProvider extends ContentProvider {

    public abstract String getAuthority();

    @Override
    public boolean onCreate() {
        return true;
    }

    // Read on each request, so files that arrive later are served too.
    private ZipResourceFile openExpansionFiles() throws IOException {
        Context ctx = getContext();
        String suffix = "." + ctx.getPackageName() + ".obb";
        ZipResourceFile zrf = new ZipResourceFile();
        String[] names = ctx.getObbDir().list();
        if (names != null) {
            // Sorted, every main.* file comes before the patch.* files.
            Arrays.sort(names);
            for (String name : names) {
                // Every main and patch file found is opened, whatever its version, unlike the
                // library's provider, which opens only the versions named in its metadata.
                if ((name.startsWith("main.") || name.startsWith("patch.")) && name.endsWith(suffix)) {
                    zrf.addPatchFile(new File(ctx.getObbDir(), name).getPath());
                }
            }
        }
        return zrf;
    }

    private String entryName(Uri uri) throws FileNotFoundException {
        if (!getAuthority().equals(uri.getAuthority())) {
            throw new FileNotFoundException("Not this provider's URI: " + uri);
        }
        return uri.getPath().substring(1);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        AssetFileDescriptor afd;
        try {
            afd = openExpansionFiles().getAssetFileDescriptor(entryName(uri));
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        if (afd == null) {
            throw new FileNotFoundException("No stored entry for " + uri);
        }
        return afd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        try {
            ZipResourceFile.ZipEntryRO entry = openExpansionFiles().getEntry(entryName(uri));
            if (entry != null) {
                cursor.addRow(new Object[]{entry.mFileName, entry.mUncompressedLength});
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns null in this stub, unlike the library's provider, which reports a MIME type for
     * assets.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Expansion files are read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Expansion files are read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Expansion files are read-only");
    }
}
