/*
 * Keeps the chat's attach mode in step with the message field. An empty field sets canAttach to
 * true, any typed text sets it to false, and after every change the send button icon is set from
 * that flag.
 */
package app.ui.listener;

import com.norverio.phosphor.ui.activity.ActivityChat;

import app.image.TextWatcherAdapter;

public class ChatSearchWatcher extends TextWatcherAdapter {
    public final ActivityChat chat;

    public ChatSearchWatcher(ActivityChat chat) {
        this.chat = chat;
    }

    @Override
    public void onTextChanged(CharSequence _s, int start, int before, int count) {
        if (_s.length() == 0) {
            chat.canAttach = true;
        } else {
            chat.canAttach = false;
        }
        ActivityChat.setSendButtonIcon(chat, chat.canAttach);
    }
}
