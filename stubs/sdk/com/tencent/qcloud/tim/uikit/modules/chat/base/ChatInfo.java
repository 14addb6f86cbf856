/* Stand-in for the Tencent IM UI kit's chat description (the kit is not served). */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

public class ChatInfo implements Serializable {
}
