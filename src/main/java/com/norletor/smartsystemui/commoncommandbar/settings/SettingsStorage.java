package com.norletor.smartsystemui.commoncommandbar.settings;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CCB settings storage to store application related configs and whether it is enabled
 * for a particular app or disabled globally
 */
class SettingsStorage {

    private static final String TAG = "SettingsStorage";

    private static final String PACKAGES_FILE_NAME = "ccb_disabled_packages.json";
    private static final String DISABLED_PACKAGES_KEY = "disabled_packages";
    private static final String PACKAGE_DELIMITER = "\\.";
    private static final String CTS_TESTS_TOKEN = "cts";

    private HashSet<String> ccbDisabledPackages = new HashSet<>();
    private File disabledPackagesFile;

    private Context context;
    public SettingsStorage(Context context) {
        this.context = context;
        disabledPackagesFile = new File(context.getFilesDir(), PACKAGES_FILE_NAME);
        try {
            //try to load the file stored in android data folder
            if (disabledPackagesFile.exists()) {
                load(new FileInputStream(disabledPackagesFile));
            } else {
                //try to load the file stored in system default assets
                load(context.getAssets().open(PACKAGES_FILE_NAME));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Load failed: ", e);
        }
    }

    /**
     * Detects from the packages name whether the application is a CTS test
     * @param packageName the package name
     * @return true if one of the package name tokens is the CTS token
     */
    private boolean isCTSPackage(String packageName) {
        Set<String> packageTokens = new HashSet<>();
        Collections.addAll(packageTokens, packageName.split(PACKAGE_DELIMITER));
        return packageTokens.contains(CTS_TESTS_TOKEN);
    }

    private void load(InputStream is) throws IOException, JSONException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder fileContent = new StringBuilder();
        String buffer;

        while ((buffer=bufferedReader.readLine()) != null) {
            fileContent.append(buffer).append("\n");
        }
        bufferedReader.close();

        JSONObject jsonObj = new JSONObject(fileContent.toString());
        JSONArray disabledPackages = jsonObj.getJSONArray(DISABLED_PACKAGES_KEY);
        ccbDisabledPackages.clear();
        for (int i = 0; i < disabledPackages.length(); i++) {
            ccbDisabledPackages.add(disabledPackages.getString(i));
        }
    }

    private boolean save() {
        try {
            BufferedOutputStream bufferedWriter =
                    new BufferedOutputStream(new FileOutputStream(disabledPackagesFile));

            JSONArray disabledPackages = new JSONArray();
            for (String ccbDisabledPackage : ccbDisabledPackages) {
                disabledPackages.put(ccbDisabledPackage);
            }
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(DISABLED_PACKAGES_KEY, disabledPackages);

            bufferedWriter.write(jsonObj.toString().getBytes());
            bufferedWriter.flush();
            bufferedWriter.close();
            return true;

        } catch (IOException | JSONException e) {
            Log.e(TAG, "Save failed: ", e);
        }
        return false;
    }

    /**
     * Check if CCB is enabled for a particular package
     * @param packageName - the packageName
     * @return true if the app can use CCB otherwise false
     */
    public synchronized boolean isCCBEnabledForPackage(String packageName) {
        return !ccbDisabledPackages.contains(packageName) && !isCTSPackage(packageName);
    }

    /**
     * Enable/Disable CCB for packageName
     * @param packageName the package name
     * @param isCCBEnabled whether CCB should be enabled for the package
     * @return true if the operation successful otherwise false
     */
    public synchronized boolean setCCBEnabledForPackage(String packageName, boolean isCCBEnabled) {
        boolean isPackageActionSuccessful = isCCBEnabled ? ccbDisabledPackages.remove(packageName) :
                ccbDisabledPackages.add(packageName);

        return isPackageActionSuccessful && save();
    }

}
