/*
 * Declares the member-injection hook that fills ProjectActivity's injected fields.
 */
package com.milelio.bdcamera.ui.project;

public interface ProjectActivity_GeneratedInjector {
  void injectProjectActivity(ProjectActivity projectActivity);
}
