/*
 * Shows one conversation (private, group or adviser) passed in as a UserGroup, sends text or
 * picked images to the server and refreshes the list from server replies. onCreate reads the
 * group, wires the views and asks for the messages with GetMessage. Every request goes through
 * RequestSender with the group or a user as its body, and the answers come back as SendEventBus
 * events handled in onReply. Push notifications arrive as MessageFcm events in onEvent and trigger
 * a reload. The group, the messages list shared with the adapter and the picked bitmap are the
 * state these paths share, so onCreate must have run first.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.y.Utils;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Message;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.TapTargetModel;
import com.norverio.phosphor.data.model.UserConsult;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.norverio.phosphor.data.model.user.UserFriend;
import com.norverio.phosphor.data.model.user.UserGroup;

import app.adapter.MessageAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.image.ImageHelper;
import app.ui.base.BaseActivity;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.ProfileImagePicker;
import app.ui.listener.ChatSearchWatcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the image picker's result through onPickResult, which hands it on to imagePicker.
 */
public class ActivityChat extends BaseActivity implements com.vansuita.pickimage.listeners.IPickResult
{

    public RecyclerView messageList;
    public EditText messageInput;
    public ImageButton sendButton;
    public ProfileImagePicker imagePicker = new ProfileImagePicker();//used to pick a bitmap
    public UserGroup group;
    public boolean isStudent = false;
    /**
     * When true the send button opens the image chooser instead of sending text; onCreate sets it
     * for students or adviser chats.
     */
    public boolean canAttach = false;
    /**
     * Stays -1 until onCreate reads a non-null group.
     */
    public int groupId=-1;

    /**
     * group starts as an empty UserGroup so it is non-null before onCreate; onCreate replaces it
     * with getData(), which may be null.
     */
    public ActivityChat()
    {
        this.group = new UserGroup();
    }

    /**
     * Image picked in onActivityResult, sent by the next sendMessage and then cleared.
     */
    public Bitmap bmp = null;
    /**
     * The same list object the adapter is built with, so onReply clears and refills it in place
     * rather than replacing it.
     */
    public List<Message> messages = new ArrayList<>();
    public MessageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // startChat puts the group in the "data" extra; when getData gives null, the else branch
        // closes the screen.
        group = (UserGroup) getData();
        if (group != null)
        {
            isStudent = group.isStudent();
            groupId = group.getId();
            // Students and adviser chats get attach mode; for example, a non-student in a private
            // chat gets false, and the button sends text.
            canAttach = isStudent || group.isAdviser();
            Toolbar toolbar = findViewById(R.id.toolbar);
            TextView txtName = findViewById(R.id.txtName);
            ImageView imgProfile = findViewById(R.id.imgProfile);
            sendButton = findViewById(R.id.btnSend);
            messageInput = findViewById(R.id.txtMessage);
            messageList = findViewById(R.id.recyclerview);
            // Needs sendButton, so it must run after the findViewById calls above.
            updateSendButtonIcon(canAttach);
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            messageList.setLayoutManager(llm);
            adapter = new MessageAdapter(messages);
            messageList.setAdapter(adapter);
            setSupportActionBar(toolbar);
            txtName.setText(group.getTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            String url = group.getImage();
            if (TextUtils.isEmpty(url) == false)
                Picasso.get().load(url).into(imgProfile, null);
            else
                imgProfile.setImageResource(R.drawable.ic_user2);
            // The guide runs only while the stored preference differs from this class's name;
            // savePreference is given that same name before the guide is shown.
            if (!(loadPreference(ActivityChat.class.toString()).equals(ActivityChat.class.toString())))
            {
                savePreference(ActivityChat.class.toString());
                List<TapTargetModel> models = new ArrayList<>();
                models.add(new TapTargetModel(1, messageList, 1, "گفتگوی خصوصی و گروهی", "به صورت خصوصی و گروهی گفتگو کنید و با دوستان جدید آشنا شوید"));
                Utils.showGuide(this, models);
            }
            sendButton.setOnClickListener(view ->
            {
                // In attach mode every tap opens the chooser; the typed text goes out later with
                // the image through onActivityResult's sendMessage, without the checks below.
                if (canAttach)
                    imagePicker.showImageChooser(this);
                else
                {
                    // Checks run in order: network, then at least one character, then a
                    // confirmation dialog for adviser chats; only a positive answer, with d cast
                    // to true, sends.
                    if (!isConnected())
                        showToast(getString(R.string.errNetwork));
                    else if (messageInput.getText().length() >= 1)
                    {
                        if (group.isAdviser())
                        {
                            DialogUtils.showDialog(this, getString(R.string.sendMessage), getString(R.string.submitSendMessage), "تایید", "انصراف", DialogUtils.DialogType.Normal, (d) ->
                            {
                                if ((boolean) d)
                                {
                                    sendMessage();
                                }

                            });
                        }
                        else
                            sendMessage();
                    }
                    else
                        showToast(getString(R.string.writeMessage));
                }
            });
            if (canAttach)
                messageInput.addTextChangedListener(new ChatSearchWatcher(this));
            // Messages are loaded once here. onResume does not reload, so later updates arrive
            // only through onEvent.
            // Registered before asking, so a reply that comes before onResume is not lost.
            App.register(this);
            RequestSender.sendRequest(this, ApiEndpoint.GetMessage, group);
        }
        else
        {
            // finish only schedules the close, so the toast after it still shows.
            finish();
            showToast(getString(R.string.errApp));
        }
    }

    /**
     * Passes the group as the "data" extra; onCreate casts getData() to UserGroup.
     */
    public static void startChat(Context context, UserGroup group)
    {
        Intent intent = new Intent(context, ActivityChat.class);
        intent.putExtra("data", group);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Registers for replies and notifications while visible; onPause undoes it, so events that
        // arrive while paused are not handled here.
        App.register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        App.unregisterIfRegistered(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The ids drive onOptionsItemSelected: 0 opens the member list in group chats; 1 (block)
        // or 2 (unblock), plus 3 (report), apply in private chats; 4 ends an adviser chat opened
        // by a non-student. A student in an adviser chat gets no items.
        if (!group.isAdviser())
        {
            if (group.isGroup())
            {
                MenuItem mnuFriend = menu.add(1, 0, 0, "اعضای گروه");
                mnuFriend.setIcon(R.drawable.ic_friend).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            else
            {
                // A private chat's other user is the first entry of getUserFriend; its blocked
                // flag picks block or unblock, and invalidateOptionsMenu in onReply re-runs this
                // to flip it.
                UserFriend user = group.getUserFriend().get(0);
                if (user.isBlocked())
                {
                    MenuItem mnuUnBlock = menu.add(1, 2, 2, "خروج از بلاک");
                    mnuUnBlock.setIcon(R.drawable.ic_user_follow);
                }
                else
                {
                    MenuItem mnuBlock = menu.add(1, 1, 1, "بلاک کاربر");
                    mnuBlock.setIcon(R.drawable.ic_user_block);
                }
                MenuItem mnuReport = menu.add(1, 3, 3, "گزارش تخلف");
                mnuReport.setIcon(R.drawable.ic_user_block);
            }
        }
        else if (!isStudent)
        {
            menu.add(1, 4, 4, "اتمام مشاوره");
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {

        switch (item.getItemId())
        {
            case 0:
                // Opens the member list with the whole group, whose members sendMessage restores
                // after each send.
                openActivityWithData(ActivityFriendList.class, group);
                return true;
            case 1:
                DialogUtils.showDialog(this, getString(R.string.systemMessage), getString(R.string.user_block), "بلاک", "انصراف", DialogUtils.DialogType.Normal, (d) ->
                {
                    if ((boolean) d)
                        setUserBlocked(true);
                });
                return true;
            case 2:
                DialogUtils.showDialog(this, getString(R.string.systemMessage), getString(R.string.user_unblock), "خروج از بلاک", "انصراف", DialogUtils.DialogType.Normal, (d) ->
                {
                    if ((boolean) d)
                        setUserBlocked(false);
                });
                return true;
            case 3:
                DialogUtils.showDialog(this, getString(R.string.systemMessage), getString(R.string.user_report), "گزارش تخلف", "انصراف", DialogUtils.DialogType.Normal, (d) ->
                {
                    if ((boolean) d)
                    {
                        UserFriend user = group.getUserFriend().get(0);
                        RequestSender.sendRequest(this, ApiEndpoint.ReportUser, user);
                    }
                });
                return true;
            case 4:
                DialogUtils.showDialog(this, getString(R.string.systemMessage), getString(R.string.end_consult), "بله", "خیر", DialogUtils.DialogType.Normal, (d) ->
                {
                    if ((boolean) d)
                    {
                        UserConsult consult = new UserConsult();
                        consult.setId(group.getId());
                        // Only the group id is copied, so the consultation is identified by this
                        // chat's id.
                        RequestSender.sendRequest(this, ApiEndpoint.EndConsult, consult);
                    }
                });
                return true;
            case android.R.id.home:
                hideKeyboard();

                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //region Events

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // Only request code 103 with RESULT_OK sends; a cancelled pick or any other code sends
            // nothing.
            if (requestCode == 103)
            {
                bmp = imagePicker.getBitmapFromResult(data);
                // sendMessage also reads the input, so a picked image carries whatever text is
                // typed.
                sendMessage();
            }
        }
    }

    @Override
    public void onPickResult(com.vansuita.pickimage.bean.PickResult result)
    {
        imagePicker.onPickResult(result);
    }

    //endregion

    //region Server Requests

    /*
    getMessages
     */
    public final void loadMessages()
    {
        // Re-fetches the whole conversation; onReply then replaces the shown list.
        RequestSender.sendRequest(this, ApiEndpoint.GetMessage, group);
    }

    public final void sendMessage()
    {
        // A group chat is sent without its member list, which is put back once the request has
        // been turned into JSON, so the members menu still lists them.
        List<UserFriend> members = group.getUserFriend();
        if (group.isGroup())
            group.setUserFriend(null);

        Message message = new Message();
        message.setMessageMe(messageInput.getText().toString());
        // Only a student in an adviser chat marks the message for the adviser; for a non-student
        // the expression yields isStudent, which is false.
        message.setToAdviser(isStudent ? group.isAdviser() : isStudent);
        // The image travels as Base64 text inside the same message.
        if (bmp != null)
            message.setMessageImage(ImageHelper.toBase64(bmp));
        // Shadows the field: the request carries a one-element list, not the displayed messages.
        List<Message> messages = new ArrayList<>();
        messages.add(message);
        group.setMessage(messages);
        // The group itself is the request body, with the message list just set.
        RequestSender.sendRequest(this, ApiEndpoint.SendMessage, group);
        group.setUserFriend(members);
        // The picked image goes with this message only.
        bmp = null;
        // The input is cleared whatever the server answers; the list changes only when onReply
        // gets the SendMessage answer.
        messageInput.setText("");

    }

    /*
    blockUser
     */
    public final void setUserBlocked(boolean state)
    {
        // The local flag changes before the request, so the rebuilt menu shows the new state while
        // the server's answer is only shown as a toast.
        UserFriend user = group.getUserFriend().get(0);
        user.setBlocked(state);
        RequestSender.sendRequest(this, ApiEndpoint.BlockUser, user);
    }
    //endregion

    //region EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageFcm event)
    {
        // Chat and adviser notifications reload the conversation, an ended consultation closes the
        // screen, and other types are ignored.
        String type = event.getType();
        switch (type)
        {
            case "notificationChat":
            case "notificationGroupChat":
            case "notificationAdviser":
                loadMessages();
                break;
            case "notificationEndConsult":
                finish();
                break;
        }
    }

    /**
     * The conversation (after GetMessage or SendMessage) fills the list; block and report show the
     * server's answer and rebuild the menu; an ended consultation says so and closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply)
    {
        String action = reply.getAction();
        // A reply without a body is dropped for every action.
        if (reply.getBody() == null)
            return;
        if (ApiEndpoint.GetMessage.name().equals(action) || ApiEndpoint.SendMessage.name().equals(action))
        {
            messages.clear();
            // Both reading and sending answer with the full message list, which replaces the shown
            // one.
            messages.addAll(new Gson().fromJson(reply.getBody(), new TypeToken<List<Message>>()
            {
            }.getType()));
            adapter.notifyDataSetChanged();
            // Keeps the newest message, the last in the list, in view.
            messageList.scrollToPosition(messages.size() - 1);
        }
        else if (ApiEndpoint.BlockUser.name().equals(action) || ApiEndpoint.ReportUser.name().equals(action))
        {
            showToast(RequestSender.messageOf(reply.getBody(), ""));
            // Rebuilds the menu so block and unblock follow the flag that setUserBlocked changed.
            invalidateOptionsMenu();
        }
        else if (ApiEndpoint.EndConsult.name().equals(action))
        {
            showToast(getString(R.string.consult_ended));
            finish();
        }
    }

    //endregion


    public final void updateSendButtonIcon(boolean attach)
    {
        // Attachment icon in attach mode, send icon otherwise.
        int icon = (attach) ? R.drawable.ic_attachment : R.drawable.ic_send;
        sendButton.setImageResource(icon);
    }

    /**
     * Makes the same choice as updateSendButtonIcon, for callers that hold the activity rather
     * than being it.
     */
    public static void setSendButtonIcon(ActivityChat chat, boolean attach)
    {
        chat.sendButton.setImageResource(attach ? R.drawable.ic_attachment : R.drawable.ic_send);
    }

}
