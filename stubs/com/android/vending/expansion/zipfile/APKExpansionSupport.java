package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the expansion-file lookup: opens main.<version>.<package>.obb and then
 * patch.<version>.<package>.obb from the app's obb folder, each only if present.
 */
public class APKExpansionSupport {

    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        String suffix = "." + ctx.getPackageName() + ".obb";
        ZipResourceFile zrf = new ZipResourceFile();
        for (String name : new String[]{"main." + mainVersion + suffix, "patch." + patchVersion + suffix}) {
            File file = new File(ctx.getObbDir(), name);
            if (file.isFile()) {
                zrf.addPatchFile(file.getPath());
            }
        }
        return zrf;
    }
}
