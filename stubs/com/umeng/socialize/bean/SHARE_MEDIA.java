/* Stand-in for Umeng share's SHARE_MEDIA (not served here): the share targets the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
