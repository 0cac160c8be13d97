// Stand-in for the host framework's ManagerService: the statistics service, null until the host sets one.
package com.vimedia.core.common.router;

import com.vimedia.core.common.router.service.TjManagerService;

public class ManagerService {
    public static TjManagerService TjManagerServiceImp;
}
