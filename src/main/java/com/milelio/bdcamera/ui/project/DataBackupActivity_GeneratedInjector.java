/*
 * Declares the member-injection hook that fills DataBackupActivity's injected fields.
 */
package com.milelio.bdcamera.ui.project;

public interface DataBackupActivity_GeneratedInjector {
  void injectDataBackupActivity(DataBackupActivity dataBackupActivity);
}
