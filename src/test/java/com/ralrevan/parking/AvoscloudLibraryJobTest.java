/*
 * Drives the IM and push helpers from the app's side under Robolectric, with ImApp as the
 * application that supplies the client id, member info and login hooks. The first test calls
 * talkWith several times: while logged out it only asks the app to log in, and once logged in it
 * starts DialogActivity with TalkDialog and an intent that carries the conversation id and
 * members. The second test opens that dialog and exchanges text messages with a second client, m2,
 * opened in the same process. AppDriver.idle follows each asynchronous step so that callbacks have
 * run before the assertions. The push part builds a Push, reads its channels by reflection and
 * feeds it bundles.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.PushService;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.ralrevan.avoscloud.AVIMApplicationInterface;
import com.ralrevan.avoscloud.dialog.TalkDialog;
import com.ralrevan.avoscloud.utils.AVIMManager;
import com.ralrevan.avoscloud.utils.Push;
import com.ralrevan.base.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Job 21: the avoscloud library as a caller uses it, from an app that gives IM its members. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AvoscloudLibraryJobTest.ImApp.class)
public class AvoscloudLibraryJobTest {

    /**
     * Application whose IM hooks the tests can observe: a fixed own client id, member info
     * answered at once, and login and logout passed on to AVIMManager.
     */
    public static class ImApp extends Application implements AVIMApplicationInterface {
        /**
         * Raised by each imLogin, so the test can tell when talkWith asked for a login: 1 after
         * the first talk, 2 after logging out and talking again.
         */
        int logins;

        @Override public String getClientID() { return "m1"; }

        /**
         * Answers synchronously on the caller's thread, with no network. The data bundle holds
         * under "data" a JSON envelope with avatar 0 and a nickname made of a fixed prefix plus
         * the target id, so for "m2" the dialog title later reads 车主m2.
         */
        @Override public void getTargetMemberInfo(String targetClientID, Handler.Callback callback) {
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("data", "{\"data\":{\"avatar\":0,\"nickname\":\"车主" + targetClientID + "\"}}");
            message.setData(data);
            callback.handleMessage(message);
        }

        /**
         * The count rises before the manager's login runs, so it records each request even if that
         * login goes on asynchronously.
         */
        @Override public void imLogin() { logins++; AVIMManager.get().imLogin(); }

        @Override public void imLogout() { AVIMManager.get().imLogout(); }
    }

    @Test
    public void job21_talkAndPush() throws Exception {
        // The cast holds because the class-level @Config makes ImApp the test application.
        ImApp app = (ImApp) RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the manager the app whose hooks it calls, before get() is used below.
        AVIMManager.init(app);
        // logged out: talking asks the app to log in first
        AVIMManager.get().talkWith("m2", screen);
        // Runs queued work so the login request has been made before the count is checked.
        AppDriver.idle();
        assertEquals(1, app.logins);
        // Nothing was started: a talk while logged out only asks for a login.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // logged in: a private conversation is made and opened in TalkDialog, titled by the member info
        AVIMManager.get().talkWith("m2", screen);
        AppDriver.idle();
        // getNextStartedActivity takes the recorded intent off the queue, so the next read sees
        // only the intent from a later talk.
        Intent talk = shadowOf(screen).getNextStartedActivity();
        // DialogActivity picks the class to host from this extra.
        assertEquals(TalkDialog.class.getName(), talk.getStringExtra(DialogActivity.subClassName));
        // Members come as the app's own id first, then the target.
        assertEquals(Arrays.asList("m1", "m2"), talk.getStringArrayListExtra(AVIMManager.EXTRA_CON_MEMBERS));
        // The dialog is built from the same intent and given window focus before its title is
        // read.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, talk).setup().windowFocusChanged(true).get();
        assertEquals("车主m2", dialog.getDialogTitle().getText().toString());
        // the same two members talk again in the same conversation
        AVIMManager.get().talkWith("m2", screen);
        AppDriver.idle();
        // Conversation id from the first opened talk.
        String conversation = talk.getStringExtra(AVIMManager.EXTRA_CON_ID);
        // The third talk's intent carries the same id: a second talk between the same pair reuses
        // the conversation.
        assertEquals(conversation, shadowOf(screen).getNextStartedActivity().getStringExtra(AVIMManager.EXTRA_CON_ID));
        // logged out again: the next talk logs in first
        AVIMManager.get().imLogout();
        // Lets the logout finish before the next talk, which must see the logged-out state.
        AppDriver.idle();
        AVIMManager.get().talkWith("m2", screen);
        AppDriver.idle();
        assertEquals(2, app.logins);

        // push: the default target, three channels, the installation saved, a push handed to the listener
        final Object[] got = new Object[2];
        // Building a Push alone saves the installation; the callback marks got[0] when the save is
        // done.
        Push push = new Push(app, MainActivity.class, new com.avos.avoscloud.SaveCallback() {
            @Override public void done(com.avos.avoscloud.AVException e) { got[0] = "saved"; }
        });
        AppDriver.idle();
        assertEquals("saved", got[0]);
        // The installation id is expected to be 32 characters long.
        assertEquals(32, push.getInstallationId().length());
        // PushService keeps channels in a private static field, hence get(null) on the reflected
        // field; its key set is compared as text.
        Field channels = PushService.class.getDeclaredField("channels");
        channels.setAccessible(true);
        assertEquals("[public, private, updateVersion]", ((Map<?, ?>) channels.get(null)).keySet().toString());
        // The listener joins channel and the alert field, so a hit on channel private with alert X
        // sets got[1] to "privateX".
        push.setOnPushedListener((channel, data) -> got[1] = channel + data.getString("alert"));
        // a screen opened with other extras is no push
        Bundle opened = new Bundle();
        opened.putString("hint", "您的车停在哪儿");
        // A bundle without the channel and data keys is not treated as a push and the listener
        // stays silent.
        push.onPushed(opened);
        assertNull(got[1]);
        Bundle pushed = new Bundle();
        // A push bundle carries its channel and its JSON data under these two keys.
        pushed.putString("com.avos.avoscloud.Channel", Push.Channel.PRIVATE);
        pushed.putString("com.avos.avoscloud.Data", "{\"alert\":\"有人发布了预警\"}");
        push.onPushed(pushed);
        assertEquals("private有人发布了预警", got[1]);
    }

    /** Member m1 chats with m2 in TalkDialog; m2 is another device's open client. */
    @Test
    public void job21_chatInTalkDialog() throws Exception {
        ImApp app = (ImApp) RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AVIMManager.init(app);
        // Logs in directly, so the talkWith below opens the dialog at once.
        AVIMManager.get().imLogin();
        // the device's notification sound, which a received message plays
        AppDriver.notificationSound();
        AVIMClient other = AVIMClient.getInstance("m2");
        // m2 is opened as a separate client so it can receive m1's messages and send the answer.
        other.open(new AVIMClientCallback() { @Override public void done(AVIMClient client, com.avos.avoscloud.im.v2.AVIMException e) { } });
        final List<String> received = new ArrayList<>();
        AVIMMessageHandler otherDevice = new AVIMMessageHandler() {
            @Override public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                // The handler is registered for all text messages, so the check on client keeps
                // only those delivered to m2, recorded as sender:text.
                if (client == other) received.add(message.getFrom() + ":" + ((AVIMTextMessage) message).getText());
            }
        };
        AVIMMessageManager.registerMessageHandler(AVIMTextMessage.class, otherDevice);
        // Lets m2's open complete before m1 starts the talk.
        AppDriver.idle();
        AVIMManager.get().talkWith("m2", screen);
        AppDriver.idle();
        Intent talk = shadowOf(screen).getNextStartedActivity();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, talk).setup().windowFocusChanged(true).get();
        // The chat widgets live in the NULL-model container and use the framework ids message,
        // button1 and list.
        View chat = dialog.getContainer(DialogActivity.CONTAINER_MODEL.NULL);
        EditText box = chat.findViewById(android.R.id.message);
        TextView send = chat.findViewById(android.R.id.button1);
        ListView list = chat.findViewById(android.R.id.list);

        // Clicked before any text is typed; received later holds only the two typed messages, so
        // this click sent nothing.
        send.performClick(); // an empty box sends nothing
        for (String text : new String[] { "你好", "车挡住了" }) {
            box.setText(text);
            send.performClick();
            // Idle after each send keeps delivery in the order typed.
            AppDriver.idle();
        }
        assertEquals(Arrays.asList("m1:你好", "m1:车挡住了"), received);
        // The box is cleared after a send.
        assertEquals("", box.getText().toString());
        // m2 answers: listed on the other side
        AVIMTextMessage answer = new AVIMTextMessage();
        answer.setText("马上来");
        // m2 looks up the same conversation by the id from the talk intent.
        AVIMConversation withM1 = other.getConversation(talk.getStringExtra(AVIMManager.EXTRA_CON_ID));
        AVIMConversationCallback sent = new AVIMConversationCallback() {
            @Override public void done(com.avos.avoscloud.im.v2.AVIMException e) { }
        };
        withM1.sendMessage(answer, sent);
        AppDriver.idle();
        // The list holds m1's two messages and m2's answer, in order, compared as newline-joined
        // text.
        assertEquals("你好\n车挡住了\n马上来\n", AppDriver.texts(list));
        // m1's own messages are aligned right and received ones left; the mask drops the vertical
        // gravity bits before comparing.
        assertEquals(Gravity.RIGHT, ((TextView) list.getChildAt(0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.LEFT, ((TextView) list.getChildAt(2)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // closed, the dialog gets nothing more
        dialog.finish();
        // After the dialog is finished a further answer must leave the list at three rows.
        withM1.sendMessage(answer, sent);
        AppDriver.idle();
        assertEquals(3, list.getAdapter().getCount());
        // The handler registry is process-wide, so the handler is removed before the test ends.
        AVIMMessageManager.unregisterMessageHandler(AVIMTextMessage.class, otherDevice);
    }
}
