// Stand-in for the chat SDK, which no registry serves (a sign-in service): the callback type.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
