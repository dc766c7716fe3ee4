/*
 * Declares the member-injection hook that fills MapFragment's injected fields.
 */
package com.milelio.bdcamera.ui.maps;

public interface MapFragment_GeneratedInjector {
  void injectMapFragment(MapFragment mapFragment);
}
