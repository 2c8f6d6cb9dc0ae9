/*
 * Identifies a slot by key, group, index and page, with the shorter constructors filling in the
 * missing parts; getX and getY return group and index. equals compares all four fields, while
 * hashCode mixes only group and index. As a result, positions that differ only in key or page
 * share a hash but still compare unequal.
 */
package com.evmeto.tribe.lib.mp4;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Objects;

public class Position {


  public static PatchRedirect patchRedirect;
  public int key;
  public int group;
  public int index;
  public int page;


  /**
   * These defaults are mutable statics read at construction time, so changing them affects only
   * Positions created afterwards.
   */
  public static int defaultIndex = 0;
  public static int defaultGroup = 0;
  public static int defaultPage = 0;

  public Position(int key) {
    // Example: new Position(7) becomes key 7, group 7, index defaultIndex and page defaultPage; no
    // constructor reads defaultGroup.
    this(key, defaultIndex, defaultPage);
  }

  public Position(int key, int index) {
    this(key, index, defaultPage);
  }

  //group 与 key 相同。
  public Position(int key, int index, int page) {
    this(key, key, index, page);
  }

  /**
   * The only constructor that lets group differ from key.
   */
  public Position(int key, int group, int index, int page) {
    this.key = key;
    this.group = group;
    this.index = index;
    this.page = page;
  }

  public int getGroup() {
    return group;
  }

  public int getIndex() {
    return index;
  }

  public int getKey() {
    return key;
  }

  public int getPage() {
    return page;
  }

  /**
   * The cell (list item) this position belongs to, the first coordinate the Engine matches.
   */
  public int getX() {
    return group;
  }

  /**
   * The image index inside the cell, the second coordinate the Engine matches.
   */
  public int getY() {
    return index;
  }

  @Override
  public boolean equals(Object o) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 32, new Class[]{Object.class}, Boolean.TYPE);
    if (result.isSupport) {

      return ((Boolean) result.result).booleanValue();
    } else if (this == o) return true;
    if (o == null || Position.class != o.getClass()) return false;
    Position position = (Position) o;
    return group == position.group &&
        key == position.key &&
        index == position.index &&
        page == position.page;
  }

  @Override
  public int hashCode() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33, new Class[0], Integer.TYPE);
    if (result.isSupport) {

      return ((Integer) result.result).intValue();
    }
    // Hashing only group and index keeps hashCode consistent with equals, since equal positions
    // always share those two fields.
    return Objects.hash(group, index);
  }

  @Override
  public String toString() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 34, new Class[0], String.class);
    if (result.isSupport) {

      return (String) result.result;
    }
    return "Position{" +
        "key=" + key +
        ", group=" + group +
        ", index=" + index +
        ", page=" + page +
        '}';
  }
}
