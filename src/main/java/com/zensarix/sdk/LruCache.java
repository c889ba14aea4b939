/*
 * Keeps at most 50 entries in access order, dropping the least recently used entry once an
 * insertion pushes the size past 50.
 */
package com.zensarix.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** 缓存类 */
public final class LruCache<K, V> extends LinkedHashMap<K, V> {

  /** 默认最大缓存数 */
  private int maxSize = 50;

  /** 构造函数 */
  public LruCache() {
    super(50, 0.75f, true);
  }

  @Override
  public final boolean removeEldestEntry(Map.Entry<K, V> eldest) {
    return size() > maxSize;
  }

}
