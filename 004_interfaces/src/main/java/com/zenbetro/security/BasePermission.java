package com.zenbetro.security;

import java.security.BasicPermission;

/**
 * A named right on the workflow server (e.g. "wf.employee.task.list", "cad.wf.load",
 * "user.name.change"). Clients ask the server with ServerProxyRemote.isAllowed.
 */
public class BasePermission extends BasicPermission
{
    public BasePermission(String name)
    {
        super(name);
    }
}
