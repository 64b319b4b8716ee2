// Stand-in for the JPush SDK's received-message entity (not served by any registry).
package cn.jpush.android.data;

public class PushEntity {
    public String messageId;
    public String title;
    public String appId;
    public String text;
    /** Not yet handed to the app: it had no receiver for it. */
    public boolean deferred;
    public boolean retried;
}
