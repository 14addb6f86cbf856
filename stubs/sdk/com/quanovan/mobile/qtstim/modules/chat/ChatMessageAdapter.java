/*
 * Stand-in for the app's copy of the IM UI kit, its chat list (not served): the messages of one chat,
 * in memory, in the order they were added. A text shows as its text; a custom message is bound to the
 * holder made for its type (registerHolder), through a CustomCommonMessage.
 */
package com.quanovan.mobile.qtstim.modules.chat;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<BaseChatViewHolder> {

    public interface HolderFactory {
        BaseChatViewHolder create(ViewGroup parent);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private final SparseArray<HolderFactory> factories = new SparseArray<>();

    public void registerHolder(int qtsMessageType, HolderFactory factory) {
        factories.put(qtsMessageType, factory);
    }

    public void addMessage(MessageInfo message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getQtsMessageType();
    }

    @NonNull
    @Override
    public BaseChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HolderFactory factory = factories.get(viewType);
        return factory != null ? factory.create(parent) : new TextHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChatViewHolder holder, int position) {
        MessageInfo info = messages.get(position);
        CustomCommonMessage message = new CustomCommonMessage(info);
        holder.render(message);
        holder.onItemShow(message, info.getMsgTime(), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private static class TextHolder extends BaseChatViewHolder {
        TextHolder(TextView view) {
            super(view);
        }

        @Override
        public void render(CustomCommonMessage message) {
            ((TextView) itemView).setText(message.rootMessageInfo.getTIMMessage().getTextElem().getText());
        }
    }
}
