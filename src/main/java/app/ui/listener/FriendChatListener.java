/*
 * Opens a one-to-one chat from a friend list click. It wraps the clicked friend in a non-group
 * UserGroup whose member list holds only that friend, then passes the group to ActivityChat
 * through the activity's openActivityWithData.
 */
package app.ui.listener;

import com.norverio.phosphor.data.model.user.UserFriend;
import com.norverio.phosphor.data.model.user.UserGroup;
import com.norverio.phosphor.ui.activity.ActivityChat;
import com.norverio.phosphor.ui.activity.ActivityFriendList;

import app.adapter.FriendAdapter;
import app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendChatListener implements FriendAdapter.FriendListener {
    public final BaseActivity activity;

    public FriendChatListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The one-argument click does nothing; only the positional variant below opens a chat.
     */
    @Override
    public void onFriendClick(UserFriend friend) {
    }

    @Override
    public void onFriendClick(UserFriend item, int position) {
        UserGroup chatGroup = new UserGroup();
        List<UserFriend> friends = new ArrayList<>();
        // The chat title is name and family joined by a space, so a friend named A with family B
        // gets the title "A B".
        String groupTitle = item.getName() + " " + item.getFamily();
        chatGroup.setTitle(groupTitle);
        chatGroup.setGroup(false);
        // The friend's image becomes the chat group's image.
        chatGroup.setImage(item.getImage());
        friends.add(item);
        chatGroup.setUserFriend(friends);
        activity.openActivityWithData(ActivityChat.class, chatGroup);
    }
}
