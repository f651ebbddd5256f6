/* Stand-in for the Baidu location listener: receives each fix on the main thread. Not the vendor's code. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
