// Stand-in for the JPush SDK's cn.jpush.android.api.TagAliasCallback, which is not served. It is
// the parameter type of JPushInterface.setAlias/setTags (the app passes null).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
