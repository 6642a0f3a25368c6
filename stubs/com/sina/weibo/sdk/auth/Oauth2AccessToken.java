// Stand-in for the Sina Weibo SDK's Oauth2AccessToken (a sign-in token): the app only declares a
// field of this type, so it has no members.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
