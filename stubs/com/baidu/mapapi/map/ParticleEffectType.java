// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.ParticleEffectType (not served; the SDK carries native code).
package com.baidu.mapapi.map;

public enum ParticleEffectType { Flower, Fireworks }
