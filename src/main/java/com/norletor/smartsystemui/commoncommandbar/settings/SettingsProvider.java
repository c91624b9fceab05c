/*
 * Exposes a per-package enabled flag through a content provider. A query on package/<name> returns
 * a one-row cursor with the column PACKAGE_ENABLED. An update carrying a PACKAGE_ENABLED value
 * changes that flag. Only the default user holds a SettingsStorage; for any other user, query and
 * update rewrite the URI to address user 0 and forward the call through the content resolver.
 * Insert, delete and getType do nothing and return null or 0.
 */
package com.norletor.smartsystemui.commoncommandbar.settings;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norletor.commonframework.SMARTUserHandle;

public class SettingsProvider extends ContentProvider {
  private static final String TAG = "SettingsProvider";

  private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  private SettingsStorage settingsStorage;

  @Override
  public boolean onCreate() {
    uriMatcher.addURI("com.norletor.ccb.settings", "package/*", 1);
    if (SMARTUserHandle.isDefaultUser()) {
      // Storage is created only for the default user, so settingsStorage stays null for other
      // users; query and update therefore forward before they touch it.
      settingsStorage = new SettingsStorage(getContext());
    }
    return true;
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable
  @SuppressLint("RestrictedApi")
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
    return null;
  }

  @SuppressLint("RestrictedApi")
  private Uri updateUriForSystemUser(Uri uri) {
    return TextUtils.isEmpty(uri.getUserInfo()) ?
        uri.buildUpon().encodedAuthority("0@" + uri.getEncodedAuthority()).build() : uri;
  }

  @Nullable
  @SuppressLint("RestrictedApi")
  @Override
  public Cursor query(@NonNull Uri uri,
                      @Nullable String[] projection,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs,
                      @Nullable String sortOrder) {

    // if current user is not system handle all the interactions throug system user content provider
    if (!SMARTUserHandle.isDefaultUser()) {
      return getContext().getContentResolver().query(updateUriForSystemUser(uri),
          projection, selection, selectionArgs, sortOrder);
    }
    if (uriMatcher.match(uri) != 1) {
      Log.w(TAG, "Query uri is not supported: " + uri);
      return null;
    }

    // The last segment is the package name matched by the * wildcard.
    String packageId = uri.getLastPathSegment();
    MatrixCursor cursor = new MatrixCursor(new String[]{"PACKAGE_ENABLED"});
    // The single Boolean is false both for packages in the disabled set and for names containing a
    // cts token.
    cursor.addRow(new Object[]{settingsStorage.isCCBEnabledForPackage(packageId)});
    return cursor;
  }

  @SuppressLint("RestrictedApi")
  @Override
  public int update(@NonNull Uri uri,
                    @Nullable ContentValues contentValues,
                    @Nullable String selection,
                    @Nullable String[] selectionArgs) {
    if (!SMARTUserHandle.isDefaultUser()) {
      return getContext().getContentResolver().update(updateUriForSystemUser(uri),
          contentValues, selection, selectionArgs);
    }
    if (uriMatcher.match(uri) != 1) {
      Log.w(TAG, "Upadete uri is not supported: " + uri);
      return 0;
    }

    String packageId = uri.getLastPathSegment();
    boolean enabled = contentValues.getAsBoolean("PACKAGE_ENABLED");
    // Returns 1 only when the disabled set actually changed and was saved. Enabling an already
    // enabled package, or disabling an already disabled one, returns 0.
    return settingsStorage.setCCBEnabledForPackage(packageId, enabled) ? 1 : 0;
  }

  @SuppressLint("RestrictedApi")
  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }
}
