/*
 * Builds a UUID string from Build fields without needing any permission.
 */
package com.solviro.reader.util;

import android.os.Build;

import java.util.UUID;

public class UniqueIDUtils {

    /**
     * 不需要权限的伪设备ID：由设备的 Build 信息算出，同一型号的设备可能相同
     */
    public static String getUniquePsuedoID() {
        // "35" followed by one digit per field, each being that string's length mod 10; a 7-letter
        // board adds "7".
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            // Used when SERIAL can't be read, so devices without a readable serial share this part
            // of the UUID.
            serial = "serial";
        }
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }
}
