// Stand-in for the chat SDK, which no registry serves (a sign-in service): there is no chat server
// here, so every login is refused.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        callBack.onError(-1, "chat server not available");
    }

    public void loadAllConversations() {
    }
}
