/*
 * Stand-in for the Tencent IM UI kit's one-to-one chat page (the kit and its IM service are not
 * served). The app opens its chat with a job's employer through the route /message/p2pMessage with a
 * ChatInfo; this page takes that route, shows who the chat is with and keeps the extras it was opened
 * with. No messages are sent or received.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

@Route(path = "/message/p2pMessage")
public class ChatActivity extends Activity {

    /** the chat this page was opened for */
    public ChatInfo getChatInfo() {
        return (ChatInfo) getIntent().getSerializableExtra("chatInfo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        ChatInfo chatInfo = getChatInfo();
        String who = chatInfo == null ? "" : chatInfo.getChatName() != null ? chatInfo.getChatName() : chatInfo.getId();
        page.setText("与 " + who + " 的聊天");
        setContentView(page);
    }
}
