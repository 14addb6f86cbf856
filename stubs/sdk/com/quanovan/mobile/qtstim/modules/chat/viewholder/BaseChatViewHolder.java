/*
 * Stand-in for the app's copy of the IM UI kit, its holder of a custom message in the chat list (not
 * served): the list binds a message with render and tells when the item shows.
 */
package com.quanovan.mobile.qtstim.modules.chat.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

public abstract class BaseChatViewHolder extends RecyclerView.ViewHolder {

    public BaseChatViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void render(CustomCommonMessage message);

    /** The item came into view: msgTime is the message's time, position its place in the list. */
    public void onItemShow(CustomCommonMessage message, long msgTime, int position) {
    }
}
