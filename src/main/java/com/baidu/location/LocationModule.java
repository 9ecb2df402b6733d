package com.baidu.location;

/**
 * Marks a part of the location library.
 */
interface LocationModule {
}
