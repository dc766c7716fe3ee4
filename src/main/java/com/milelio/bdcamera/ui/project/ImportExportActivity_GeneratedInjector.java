/*
 * Declares the member-injection hook that fills ImportExportActivity's injected fields.
 */
package com.milelio.bdcamera.ui.project;

public interface ImportExportActivity_GeneratedInjector {
  void injectImportExportActivity(ImportExportActivity importExportActivity);
}
