/*
 * Stand-in for the JPush SDK (vendor jar, not served by any registry): the answer to setAliasAndTags.
 * responseCode 0 means the alias and tags were taken.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
