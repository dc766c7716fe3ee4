/*
 * Declares the member-injection hook that fills ProjectFragment's injected fields.
 */
package com.milelio.bdcamera.ui.project;

public interface ProjectFragment_GeneratedInjector {
  void injectProjectFragment(ProjectFragment projectFragment);
}
