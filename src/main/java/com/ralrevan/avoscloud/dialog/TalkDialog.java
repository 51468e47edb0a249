/*
 * Shows a one-to-one chat for the conversation whose ID and member list arrive in the hosting
 * activity's extras, lists its text messages and sends new ones. initSubView reads the extras,
 * asks the host application for the other member's nickname and avatar, builds the list adapter
 * and registers an AVIMHandler that calls back into onMessage. A sent message is listed only after
 * the send succeeds; a received one is listed only if it belongs to this conversation. canBack
 * unregisters the handler, so the registration lasts from setup until the user goes back.
 */
package com.ralrevan.avoscloud.dialog;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.ralrevan.avoscloud.R;
import com.ralrevan.avoscloud.utils.AVIMHandler;
import com.ralrevan.avoscloud.utils.AVIMManager;
import com.ralrevan.base.AbstractDialog;
import com.ralrevan.base.DialogActivity;
import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.event.OnClick;
import com.ralrevan.base.utils.ActivityUtils;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.ArrayList;

/**
 * 聊天对话框
 */
public class TalkDialog extends AbstractDialog implements View.OnClickListener, AVIMManager.OnMessageListener {

    /**
     * Set from the extras in initSubView; used both to send and to filter incoming messages.
     */
    private String conversationID;

    /**
     * The first member left after this app's own client ID is removed from the extras' list.
     */
    private String targetClientID;

    private Integer selfAvatar;

    /**
     * Filled in asynchronously by the member info callback, so it is null until that callback
     * runs.
     */
    private Integer targetAvatar;

    @Inject(android.R.id.list)
    ListView messageList;

    @Inject(android.R.id.message)
    EditText talk_message;

    @Inject(android.R.id.button1)
    TextView talk_send;

    /**
     * Holds messages in arrival order; both the send callback and onMessage append to it.
     */
    private ArrayAdapter<AVIMTextMessage> adapter;

    /**
     * Kept so canBack unregisters the same instance that initSubView registered.
     */
    private AVIMHandler handler;

    public TalkDialog(DialogActivity activity) {
        super(activity);
    }

    @Override
    protected CharSequence getTitle() {
        // Starts empty; the member info callback later sets the activity title to the other
        // member's nickname.
        return "";
    }

    @Override
    protected void initSubView(LayoutInflater inflater) {
        ViewGroup container = getContainer(NULL);
        View content = inflater.inflate(R.layout.dialog_talk, container);
        // Injection must come before the adapter is set, because messageList is only assigned
        // here.
        ViewUtils.inject(this, content);

        Bundle bundle = getActivity().getExtras();
        conversationID = bundle.getString(AVIMManager.EXTRA_CON_ID);
        ArrayList<String> members = bundle.getStringArrayList(AVIMManager.EXTRA_CON_MEMBERS);
        // Removing this app's own ID leaves the other member, so with two members index 0 is the
        // target; if no other ID remains, get(0) throws.
        members.remove(AVIMManager.get().getAppClientID());
        targetClientID = members.get(0);
        // The reply carries a JSON string under "data" whose inner "data" object holds the avatar
        // and nickname; for example {"data":{"nickname":"A","avatar":3}} sets targetAvatar to 3
        // and the title to A.
        AVIMManager.get().getApplication().getTargetMemberInfo(targetClientID, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                String data = bundle.getString("data");
                JSONObject jsonObject = JSON.parseObject(data);
                JSONObject userInfo = jsonObject.getJSONObject("data");
                targetAvatar = userInfo.getInteger("avatar");
                getActivity().setTitle(userInfo.getString("nickname"));
                // Returning false reports the message as not fully handled by this callback.
                return false;
            }
        });

        // Each row shows a text: our own on the right, the other member's on the left.
        adapter = new ArrayAdapter<AVIMTextMessage>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base row is filled from the item's toString, so its text is set again from
                // getText.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getText());
                row.setGravity(AVIMManager.get().getAppClientID().equals(getItem(position).getFrom()) ? Gravity.RIGHT : Gravity.LEFT);
                return row;
            }
        };
        messageList.setAdapter(adapter);
        // Text messages reach this dialog while it is open; no login check URL is used.
        handler = new AVIMHandler(null, this);
        // Text messages from any conversation reach onMessage, which filters them itself.
        AVIMMessageManager.registerMessageHandler(AVIMTextMessage.class, handler);
    }

    @Override
    protected boolean canBack() {
        // Unregisters the handler added in initSubView, then always allows going back.
        AVIMMessageManager.unregisterMessageHandler(AVIMTextMessage.class, handler);
        return true;
    }

    private void scrollToLast() {
        // Called only after an add, so the count is at least 1 and the target is the newest row.
        messageList.smoothScrollToPosition(messageList.getCount() - 1);
    }

    @OnClick(android.R.id.button1)
    @Override
    public void onClick(View v) {
        System.out.println("发送消息");
        String text = talk_message.getText().toString();
        // Blank or whitespace-only input sends nothing; any other input is sent untrimmed.
        if (text.trim().isEmpty()) {
            return;
        }
        final AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        // On success the message is listed and the input cleared; on failure the error is only
        // logged and the typed text stays for another try.
        AVIMManager.get().getClient().getConversation(conversationID).sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e != null) {
                    BuglyLog.e(TAG, e.getMessage(), e);
                } else {
                    adapter.add(message);
                    talk_message.setText("");
                    scrollToLast();
                }
            }
        });
    }

    /**
     * Reached through AVIMHandler; the cast below holds because the handler is registered only for
     * AVIMTextMessage.
     */
    @Override
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {

        // Only what this member's client receives in this dialog's conversation is listed.
        if (client.getClientId().equals(AVIMManager.get().getAppClientID())
                && conversationID.equals(conversation.getConversationId())) {
            adapter.add((AVIMTextMessage) message);
            scrollToLast();
            // The ringtone plays for received messages only, not for ones sent from this dialog.
            ActivityUtils.playRingtone(getActivity(), RingtoneManager.TYPE_NOTIFICATION);
        }
    }

    /**
     * Receipts do not change the list.
     */
    @Override
    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {

    }
}
