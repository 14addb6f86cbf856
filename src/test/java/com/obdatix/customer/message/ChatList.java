package com.obdatix.customer.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.quanovan.mobile.qtstim.modules.chat.ChatMessageAdapter;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Function;

/** A chat as its page shows it: the IM kit's chat list on the running app's screen, its cards' holders registered by type. */
final class ChatList {
    final Activity host;
    final ChatMessageAdapter adapter = new ChatMessageAdapter();
    private final RecyclerView list;

    ChatList() {
        SPUtil.setLeadingSwitch(RuntimeEnvironment.getApplication(), true);
        host = AppRunner.launch();
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
    }

    /** Cards of this type: the layout inflated in the list, and the holder made on it. */
    void register(int type, int layout, Function<View, BaseChatViewHolder> holder) {
        adapter.registerHolder(type, parent -> holder.apply(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)));
    }

    /** Adds a card of this type carrying data, and returns its view in the list. */
    View add(int type, Object data) {
        add(MessageInfoUtil.buildQtsCustomMessage(type, data));
        return item(adapter.getItemCount() - 1);
    }

    void add(MessageInfo message) {
        adapter.addMessage(message);
    }

    View item(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Time passes beyond the click guard's interval, so the next click on the card counts. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
