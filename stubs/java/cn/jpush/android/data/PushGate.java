// Stand-in for the JPush SDK's message gate (not served by any registry): hands received messages to the app.
package cn.jpush.android.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.util.DownloadUtil;
import cn.jpush.android.util.StringUtil;

public class PushGate {
    /** The message as an entity, handed to the app at once; null when it carries no text. */
    public static PushEntity create(Context context, String messageId, String title, String appId, String text) {
        if (StringUtil.isEmpty(text)) {
            return null;
        }
        PushEntity entity = new PushEntity();
        entity.messageId = messageId;
        entity.title = title;
        entity.appId = appId;
        entity.text = text;
        dispatch(context, entity);
        return entity;
    }

    /** Broadcasts the message to the app's own receiver; deferred while the app has none. */
    public static void dispatch(Context context, PushEntity entity) {
        entity.deferred = !DownloadUtil.hasReceiver(context, JPushInterface.ACTION_MESSAGE_RECEIVED, true);
        if (!entity.deferred) {
            context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                    .setPackage(context.getPackageName()).addCategory(context.getPackageName())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, entity.text));
        }
    }

    /** Condition type 1: the package named by value is installed. Other types never hold. */
    public static boolean isMet(int type, String value, Context context) {
        if (type != 1) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(value, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
