package com.tencent.mobileqq.activity.modify;

/** The avatar picker's contract: its view is the fragment that lists and uploads the avatars. */
public interface IModifyAvatarContracts {
    interface IView {
    }
}
