package com.tencent.mobileqq.startup.step.permission;

/** The contract of the permission requests; its parts are IPermisstionContract$IRequestHandler and $IPermissionRequestCallback. */
public interface IPermisstionContract {
}
