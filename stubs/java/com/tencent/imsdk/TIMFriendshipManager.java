/* Stand-in for the Tencent IM SDK (needs native libraries and Tencent's cloud): takes a profile
   change of the logged-in user; it keeps no profiles. The answer arrives later on the main thread. */
package com.tencent.imsdk;

public class TIMFriendshipManager {
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static TIMFriendshipManager instance;

    private TIMFriendshipManager() {
    }

    public static synchronized TIMFriendshipManager getInstance() {
        if (instance == null) {
            instance = new TIMFriendshipManager();
        }
        return instance;
    }

    /** Succeeds for a logged-in user. */
    public void modifyProfile(final ModifyUserProfileParam param, final TIMCallBack callBack) {
        TIMManager.postToMain(() -> {
            if (TIMManager.getInstance().getLoginUser() == null) {
                callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            callBack.onSuccess();
        });
    }

    public static class ModifyUserProfileParam {
        public ModifyUserProfileParam setAllowType(TIMFriendAllowType allowType) {
            return this;
        }
    }
}
