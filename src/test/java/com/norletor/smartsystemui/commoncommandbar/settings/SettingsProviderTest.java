package com.norletor.smartsystemui.commoncommandbar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

/**
 * The per-package settings provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {

    private static final String BROWSER = "com.example.browser";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri uri(String packageName) {
        return Uri.parse("content://com.norletor.ccb.settings/package/" + packageName);
    }

    private static String enabled(ContentProvider provider, Uri uri) {
        // Queries one provider instance directly, bypassing the resolver, so a second instance can
        // be read on its own; the single row is assumed, and a null cursor would throw.
        try (Cursor cursor = provider.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow("PACKAGE_ENABLED"));
        }
    }

    private String enabled(String packageName) {
        try (Cursor cursor = resolver.query(uri(packageName), null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow("PACKAGE_ENABLED"));
        }
    }

    private int update(String packageName, boolean enabled) {
        ContentValues values = new ContentValues();
        // Stored as a boolean but read back as the strings "true" or "false".
        values.put("PACKAGE_ENABLED", enabled);
        return resolver.update(uri(packageName), values, null, null);
    }

    @Test
    public void updateStoresTheSettingInTheFileThatARestartReadsBack() throws Exception {
        // A package never updated reads as enabled.
        assertEquals("true", enabled(BROWSER));

        assertEquals(1, update(BROWSER, false));
        assertEquals("false", enabled(BROWSER));
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ccb_disabled_packages.json");
        assertTrue(new String(Files.readAllBytes(stored.toPath())).contains(BROWSER));
        // A fresh instance under another authority sees the value, so it came from the file, not
        // from the first instance's memory.
        SettingsProvider restarted = Robolectric.setupContentProvider(SettingsProvider.class, "restarted.settings");
        assertEquals("false", enabled(restarted, uri(BROWSER)));

        assertEquals(1, update(BROWSER, true));
        // The first update back to true changes a row and returns 1; repeating it changes nothing
        // and returns 0.
        assertEquals(0, update(BROWSER, true));
        assertEquals("true", enabled(BROWSER));
    }

    @Test
    public void ctsTestPackagesAreDisabled() {
        assertEquals("false", enabled("android.app.cts.widget"));
        // A name merely containing "cts" stays enabled, so the check is narrower than a substring
        // match.
        assertEquals("true", enabled("com.example.ctsviewer"));
    }

    @Test
    public void otherUrisAreNotAnswered() {
        Uri other = Uri.parse("content://com.norletor.ccb.settings/theme/dark");
        assertNull(resolver.query(other, null, null, null, null));
        assertEquals(0, resolver.update(other, new ContentValues(), null, null));
    }

    /** User 0's provider, as another user's process reaches it. */
    public static class SystemUserProvider extends ContentProvider {
        /**
         * The last URI queried or updated, so the test can see how it was rewritten.
         */
        Uri asked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            asked = uri;
            MatrixCursor cursor = new MatrixCursor(new String[]{"PACKAGE_ENABLED"});
            // A row no real package could give, proving the answer came from this provider.
            cursor.addRow(new Object[]{"user 0"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            asked = uri;
            // An unusual count the test can recognise.
            return 7;
        }
    }

    @Test
    public void aSecondaryUsersCallsGoToUserZero() {
        // Registered under the authority with the user prefix 0@, which the rewritten calls must
        // use.
        SystemUserProvider userZero = Robolectric.setupContentProvider(SystemUserProvider.class, "0@com.norletor.ccb.settings");
        // A uid is user id times 100000 plus app id, so 1010050 is user 10, app 10050: a secondary
        // user.
        ShadowProcess.setUid(10 * 100000 + 10050);

        assertEquals("user 0", enabled(BROWSER));
        // The resolver was reached with the plain URI, but the provider saw it rewritten with 0@.
        assertEquals("content://0@com.norletor.ccb.settings/package/" + BROWSER, userZero.asked.toString());
        assertEquals(7, update(BROWSER, false));
    }
}
