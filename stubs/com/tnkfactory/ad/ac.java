// Stand-in for the ad SDK's lock-screen ad list: the ad items plus the list's header values.
package com.tnkfactory.ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ac extends ArrayList<AdItem> {

    final Map<String, Object> extras = new HashMap<String, Object>();

    /** A header value of the list (cpp_reward, ad_req_interval, sys_cur_dt, ...), or null. */
    public Object b(String key) {
        return extras.get(key);
    }
}
