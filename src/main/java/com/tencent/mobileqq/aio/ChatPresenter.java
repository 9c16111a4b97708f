package com.tencent.mobileqq.aio;

import com.tencent.mobileqq.aio.activity.ChatAdapter;
import com.tencent.mobileqq.app.AppRuntime;

/**
 * The watch chat's presenter: it holds the chat's adapter for the runtime, and destroy lets go of
 * what the chat screen put into the runtime (its send listener), so that a send after the screen
 * closed reaches no dead list.
 */
public class ChatPresenter {
    private final AppRuntime app;
    private ChatAdapter adapter;

    public ChatPresenter(AppRuntime app) {
        this.app = app;
    }

    public void setAdapter(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    public void destroy() {
        if (adapter != null) {
            app.getMessageManager().removeListener(adapter.getSendListener());
            adapter = null;
        }
    }
}
