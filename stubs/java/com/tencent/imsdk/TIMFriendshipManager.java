/* Stand-in for the Tencent IM SDK (needs native libraries and Tencent's cloud): changes the
   profile of the logged-in user. The answer arrives later on the main thread. */
package com.tencent.imsdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TIMFriendshipManager {
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static TIMFriendshipManager instance;

    /** Allow type per user identifier. */
    private final Map<String, TIMFriendAllowType> allowTypes = new ConcurrentHashMap<>();

    private TIMFriendshipManager() {
    }

    public static synchronized TIMFriendshipManager getInstance() {
        if (instance == null) {
            instance = new TIMFriendshipManager();
        }
        return instance;
    }

    /** Keeps the allow type of param for the logged-in user. */
    public void modifyProfile(final ModifyUserProfileParam param, final TIMCallBack callBack) {
        TIMManager.postToMain(() -> {
            String user = TIMManager.getInstance().getLoginUser();
            if (user == null) {
                callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (param.getAllowType() != null) {
                allowTypes.put(user, param.getAllowType());
            }
            callBack.onSuccess();
        });
    }

    public static class ModifyUserProfileParam {
        private TIMFriendAllowType allowType;

        public ModifyUserProfileParam setAllowType(TIMFriendAllowType allowType) {
            this.allowType = allowType;
            return this;
        }

        public TIMFriendAllowType getAllowType() {
            return allowType;
        }
    }
}
