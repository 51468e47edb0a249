/*
 * Process-wide singleton that wraps the IM client for the host application. init must run first
 * with a Context implementing AVIMApplicationInterface; until then get throws. imLogin and
 * imLogout open and close the client and record the outcome in a login flag. talkWith reads that
 * flag, finds or creates a two-member private conversation and opens TalkDialog on it through
 * DialogActivity, passing the conversation ID and members as extras.
 */
package com.ralrevan.avoscloud.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.ralrevan.avoscloud.AVIMApplicationInterface;
import com.ralrevan.avoscloud.dialog.TalkDialog;
import com.ralrevan.base.AppManager;
import com.ralrevan.base.DialogActivity;
import com.ralrevan.base.widget.AlertDialog;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.List;
import java.util.Map;

/**
 * AVIM管理类
 */
public class AVIMManager {

    private final static String TAG = AVIMManager.class.getSimpleName();

    final public static String EXTRA_CON_ID = "conversation_id";
    final public static String EXTRA_CON_MEMBERS = "conversationMembers";

    /**
     * Null until the first init with a valid Context; each later valid init replaces it.
     */
    private static AVIMManager mInstance;

    /**
     * Value of a conversation's "tag" attribute that marks one-to-one chats; talkWith both sets
     * and checks it.
     */
    public final String Conversation_tag_PRIVATE = "private";
    public final String Conversation_tag_PUBLIC = "public";

    private AVIMApplicationInterface application;

    /**
     * Becomes true only after a successful open and false only after a successful close; a failed
     * call leaves it unchanged.
     */
    private boolean isAVIMLogin = false;

    private AVIMManager(AVIMApplicationInterface application) {
        this.application = application;
        initConfig();
    }

    private void initConfig(){
        AVIMClient.setMessageQueryCacheEnable(false);
    }

    /**
     * 初始化方法
     */
    public static void init(Context context){
        // A Context that does not implement the interface leaves mInstance as it was, so get still
        // throws if nothing was set before.
        if(context instanceof AVIMApplicationInterface){
            synchronized (AVIMManager.class) {
                mInstance = new AVIMManager((AVIMApplicationInterface)context);
            }
        }else {
            BuglyLog.e(TAG, "传入 Context 未实现 AVIMApplicationInterface 接口");
        }
    }

    public static AVIMManager get() {
        if (mInstance == null){
            BuglyLog.e(TAG, TAG + " 未完成初始化");
            // Fails fast when init has not yet set an instance.
            throw new InstantiationError();
        }

        return mInstance;
    }

    public AVIMApplicationInterface getApplication() {
        return application;
    }

    public String getAppClientID() {
        return application.getClientID();
    }

    /**
     * 获取即时通讯客户端.
     */
    public AVIMClient getClient() {
        // Looked up by the host's current client ID on every call, so a changed ID is used without
        // a new init.
        return AVIMClient.getInstance(getAppClientID());
    }

    /**
     * 启动IM系统
     */
    public void imLogin(){
        imLogin(null);
    }

    public void imLogin(final AVIMClientCallback callback){
        getClient().open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                // On failure a non-cancelable alert offers a retry that calls imLogin() without
                // the original callback, so that callback runs only if the first attempt succeeds.
                if (e != null) {
                    BuglyLog.e(TAG, e.getMessage(), e);
                    new AlertDialog(AppManager.getAppManager().currentActivity())
                            .setMsg("实时聊天系统登陆失败")
                            .setNegativeButton("取消")
                            .setPositiveButton("重新登陆", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imLogin();
                                }
                            }).setCancelable(false).show();
                } else {
                    BuglyLog.w(TAG, "客户端登陆成功，CLIENT_ID:" + avimClient.getClientId());
                    isAVIMLogin = true;
                    if (callback != null) {
                        // e is null on this path.
                        callback.done(avimClient, e);
                    }
                }
            }
        });
    }

    /**
     * 注销IM系统
     */
    public void imLogout(){
        getClient().close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e != null) {
                    BuglyLog.e(TAG, e.getMessage(), e);
                } else {
                    isAVIMLogin = false;
                    BuglyLog.w(TAG, "客户端登出成功，CLIENT_ID:" + avimClient.getClientId());
                }
            }
        });
    }

    /**
     * 与指定ID聊天.
     *
     * @param targetClientID 指定的客户端ID号.
     * @param context 上下文对象.
     */
    public void talkWith(final String targetClientID, final Context context) {
        // When not logged in, only the host's login is started and no chat opens; talkWith has to
        // be called again afterwards.
        if(!isAVIMLogin) {
            application.imLogin();
        }else {
            final AVIMClient client = getClient();
            AVIMConversationQuery query = client.getQuery();
            // The same two-ID list serves as the query filter and, if nothing suitable is found,
            // as the members of the new conversation.
            final List<String> talkMembers = Lists.newArrayList(client.getClientId(), targetClientID);
            query.withMembers(talkMembers);
            query.findInBackground(new AVIMConversationQueryCallback() {
                @Override
                public void done(List<AVIMConversation> list, AVIMException e) {
                    // A null list, as on a failed query, leads straight to creating a new
                    // conversation.
                    if (list != null) {
                        for (AVIMConversation conversation : list) {
                            // Only a conversation with exactly these two members and the private
                            // tag is reused; the first match in query order wins.
                            if (conversation.getMembers().size() == 2
                                    && Conversation_tag_PRIVATE.equals(conversation.getAttribute("tag"))) {
                                openWith(conversation, context);
                                // 已存在私聊会话时不再创建
                                return;
                            }
                        }
                    }
                    // The private tag lets later talkWith calls find and reuse this conversation.
                    Map<String, Object> attribute = Maps.newHashMap();
                    attribute.put("tag", Conversation_tag_PRIVATE);
                    client.createConversation(talkMembers, attribute, new AVIMConversationCreatedCallback() {
                        @Override
                        public void done(AVIMConversation conversation, AVIMException e) {
                            if (e != null) {
                                // A failed create is only logged, and no chat window opens.
                                BuglyLog.e(TAG, e.getMessage(), e);
                            } else {
                                openWith(conversation, context);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 打开聊天窗口
     */
    private void openWith(AVIMConversation conversation, Context context) {
        // DialogActivity is told by class name which dialog to host; TalkDialog reads the two
        // extras below in initSubView.
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(DialogActivity.subClassName, TalkDialog.class.getName());
        intent.putExtra(EXTRA_CON_ID, conversation.getConversationId());
        // 传入会话成员列表
        intent.putStringArrayListExtra(EXTRA_CON_MEMBERS,
                Lists.newArrayList(conversation.getMembers()));
        context.startActivity(intent);
    }

    /**
     * 消息处理接口
     */
    public static interface OnMessageListener{
        /**
         * 收到消息。
         */
        public void onMessage(AVIMMessage message, AVIMConversation conversation,
                              AVIMClient client);

        /**
         * 消息回执.
         */
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation,
                                     AVIMClient client);
    }
}
