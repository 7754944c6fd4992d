/*
 * Gives the install one lasting random id. The first call in a process reads the id from a file in
 * the app's files folder, or makes a new one and writes it there. It then keeps the id in a static
 * field that later calls return at once. The method is synchronized, so two threads asking at the
 * same moment still get the same id.
 */
package com.weltevia.driver.code.netty.utils;

import com.weltevia.driver.code.base.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.UUID;

public class FileUtil {

    private static final String UUID_FILE = "device_uuid";
    private static String deviceUuid;

    /**
     * A random UUID made on the first call and kept in the app's files folder, so the install keeps
     * one id across starts. When the file cannot be written the id lasts for this process only.
     */
    public static synchronized String getLocalDeviceIdUUID() {
        // Once set, the in-memory copy is returned even if the file changes afterwards.
        if (deviceUuid != null) {
            return deviceUuid;
        }
        File file = new File(MyApplication.getInstance().getFilesDir(), UUID_FILE);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                // A blank or empty file counts as missing, so a new id is made and written over
                // it.
                if (line != null && !line.trim().isEmpty()) {
                    deviceUuid = line.trim();
                    return deviceUuid;
                }
            } catch (IOException e) {
                // An unreadable file is replaced below.
            }
        }
        deviceUuid = UUID.randomUUID().toString();
        try (Writer writer = new FileWriter(file)) {
            writer.write(deviceUuid);
        } catch (IOException e) {
            // Kept in memory only.
        }
        return deviceUuid;
    }
}
