package com.tencent.qqnt.kernel.api;

/** The account's kernel services of the runtime (getRuntimeService). */
public interface IKernelService {
    IKernelBuddyService getBuddyService();
}
