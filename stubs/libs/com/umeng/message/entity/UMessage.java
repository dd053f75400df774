// Stand-in for Umeng push's UMessage (com.umeng.message.entity): one push message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String msg_id;
    // "custom" goes to UmengMessageHandler.dealWithCustomMessage, anything else is a notification.
    public String display_type;
    public String custom;
    public Map<String, String> extra;
}
