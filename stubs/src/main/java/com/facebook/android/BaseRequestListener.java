// Stand-in for the Facebook SDK sample's base listener; callers write onComplete(String).
package com.facebook.android;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
}
