package com.obdatix.customer.message;

import static com.obdatix.customer.message.ChatList.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdatix.customer.AppRunner;
import com.obdatix.customer.message.im.chat.viewholder.WarningTipsViewHolder;
import com.obdatix.customer.message.im.module.warning.WarningManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import platform.base.config.remote.AppConfig;

/** The safety tip a chat adds when the user writes a word of the remote lexicon. */
@RunWith(RobolectricTestRunner.class)
public class WarningManagerTest {

    private void send(ChatList chat, WarningManager warnings, String text) {
        MessageInfo message = MessageInfoUtil.buildTextMessage(text);
        chat.add(message);
        warnings.performSendMessage(message, 70L);
    }

    @Test
    public void aSentTextWithALexiconWordAddsTheWarningTip() {
        ChatList chat = new ChatList();
        assertTrue(AppRunner.await(() -> !AppConfig.getValue("WarningLexicon", "").isEmpty()));
        chat.adapter.registerHolder(1002, WarningTipsViewHolder::new);
        WarningManager warnings = new WarningManager();
        warnings.updateWarningLexicon();
        warnings.initWarningConfig(tip -> { chat.add(tip); return Unit.INSTANCE; });

        // no word of the lexicon (its trailing comma makes no empty word that would match any text)
        send(chat, warnings, "你好，请问还招人吗");
        assertFalse(AppRunner.await(() -> chat.adapter.getItemCount() > 1));

        // the lexicon's words are read without the spaces around them
        send(chat, warnings, "培训费要交多少");
        assertTrue(AppRunner.await(() -> chat.adapter.getItemCount() == 3));
        assertTrue(text(chat.item(2), R.id.content).startsWith("如在求职过程中遇到骚扰、低俗等违规行为"));
    }
}
