package com.baidu.location;

/**
 * Marks a part that reads a device sensor.
 */
interface SensorModule {
}
