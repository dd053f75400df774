// Stand-in for Taobao ACCS (com.taobao.accs.ACCSManager), which comes with Umeng push: holds the
// app context, set when PushAgent.getInstance is first called.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    public static Context mContext;
}
