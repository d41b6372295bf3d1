/*
 * Maps app-icon URIs to bitmaps for Picasso. getUri puts a package name in the scheme-specific
 * part, canHandleRequest claims only that scheme, and load reads the name back and has
 * AppIconHelperV26 draw that package's icon.
 */
package evtetor.off_the_grid.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Lets Picasso load an installed app's icon from a URI that names its package.
 */
public class AppIconRequestHandler extends RequestHandler {

    private static final String SCHEME = "app-icon";

    private final PackageManager mPackageManager;

    public AppIconRequestHandler(Context context) {
        mPackageManager = context.getPackageManager();
    }

    /**
     * For example, the package com.example.app gives app-icon:com.example.app.
     */
    public static Uri getUri(String packageName) {
        return Uri.fromParts(SCHEME, packageName, null);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        try {
            Bitmap icon = AppIconHelperV26.getAppIcon(mPackageManager, request.uri.getSchemeSpecificPart());
            return new Result(icon, Picasso.LoadedFrom.DISK);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
    }
}
