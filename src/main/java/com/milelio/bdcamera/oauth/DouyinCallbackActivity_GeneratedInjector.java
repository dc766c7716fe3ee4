/*
 * Declares the member-injection hook that fills DouyinCallbackActivity's injected fields.
 */
package com.milelio.bdcamera.oauth;

public interface DouyinCallbackActivity_GeneratedInjector {
  void injectDouyinCallbackActivity(DouyinCallbackActivity activity);
}
