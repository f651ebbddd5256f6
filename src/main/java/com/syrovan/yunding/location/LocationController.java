/*
 * Starts and stops location updates and gives access to the cache they fill.
 */
package com.syrovan.yunding.location;

public interface LocationController {
    void start();
    void stop();
    LocationCache getCache();
}
