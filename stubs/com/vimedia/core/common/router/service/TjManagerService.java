// Stand-in for the host framework's TjManagerService: the statistics service's event call.
package com.vimedia.core.common.router.service;

import android.content.Context;

import java.util.HashMap;

public interface TjManagerService {
    void event(Context context, String eventId, HashMap<String, String> data);
}
