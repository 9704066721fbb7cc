/*
 * Stores string settings by key in two places: JVM system properties and a per-key file under the
 * .SystemConfig folder of external storage. Reads prefer the system property and fall back to that
 * file when the property is blank.
 */
package app.sysconfig;

import android.os.Environment;

import app.text.StringHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class SystemConfig {

    public static String getConfig(String key) {
        String value = "";
        try {
            // A null or empty key makes getProperty throw; the exception is caught, value stays
            // empty and the file path is tried.
            value = System.getProperty(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (StringHelper.isBlank(value)) {
            value = ExternalStorage.readText(".SystemConfig" + File.separator + key);
        }
        return value;
    }

    public static void setConfig(String key, String value) {
        try {
            // Blank values skip the system property but are still written to the file below.
            if (!StringHelper.isBlank(value)) {
                System.setProperty(key, value);
            }
        } catch (Throwable e) {

        }
        if (ExternalStorage.isAvailable()) {
            String path = ".SystemConfig" + File.separator + key;
            if (ExternalStorage.isAvailable()) {
                try {
                    File configFile = new File(Environment.getExternalStorageDirectory(), path);
                    if (!configFile.exists()) {
                        configFile.getParentFile().mkdirs();
                    }
                    FileWriter writer = null;
                    try {
                        // With append set to false any existing file is truncated first. If value
                        // is null, write then throws and the exception is swallowed, leaving the
                        // file empty.
                        writer = new FileWriter(configFile, false);
                        writer.write(value);
                    } catch (Exception e) {
                        //ignore
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                                //ignore
                            }
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

}
