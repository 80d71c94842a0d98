/*
 * Holds the UUID strings of the device's GATT service and of its notify and write characteristics.
 */
package cn.zalvilor.bluetoothlib.common;

public class Constants {

    public static final String UUID_SERVICE = "56005001-282b-40ff-8943-d0c14cfa0e8f";
    public static final String UUID_NOTIFY = "56015001-282b-40ff-8943-d0c14cfa0e8f";
    public static final String UUID_WRITE = "56025001-282b-40ff-8943-d0c14cfa0e8f";
}
