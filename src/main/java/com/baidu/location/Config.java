/*
 * Holds timing values read by the charging update loop.
 */
package com.baidu.location;

class Config {
    /**
     * Delay in milliseconds between the updates that run while the device is charging.
     */
    static long updateInterval = 60 * 1000;
}
