/*
 * Pairs a media url with a Position so the pair can be compared, hashed and printed as one value.
 * create builds the Position from a key and an index. The constructor stores the url only after
 * passing it through OssImageUtils.appendMp4Style. Each overridden method first asks PatchProxy
 * and returns the patch result when isSupport is set; otherwise it runs its own body.
 */
package com.evmeto.tribe.lib.mp4;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.util.OssImageUtils;

import java.util.Objects;

public class DataSource {


  public static PatchRedirect patchRedirect;

  public Position position;

  public String url;


  /**
   * Example: create(u, 5, 2) gives a Position with key 5, group 5, index 2 and whatever
   * Position.defaultPage holds at that moment, because the two-int Position constructor copies key
   * into group.
   */
  public static DataSource create(String url, int key, int position) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(key), new Integer(position)}, null, patchRedirect, true, 73, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, DataSource.class);
    if (result.isSupport) {
      return (DataSource) result.result;
    }
    Position position1 = new Position(key, position);
    return new DataSource(position1, url);
  }

  public DataSource(Position position, String url) {
    this.position = position;
    // Because the transformed url is what gets stored, equals, hashCode and toString all work on
    // it rather than on the argument.
    this.url = OssImageUtils.appendMp4Style(url);
  }

  public Position getPosition() {
    return position;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public boolean equals(Object o) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 74, new Class[]{Object.class}, Boolean.TYPE);
    if (result.isSupport) {

      return ((Boolean) result.result).booleanValue();
    } else if (this == o) return true;
    // The exact class check means an instance of a subclass never equals a DataSource.
    if (o == null || DataSource.class != o.getClass()) return false;
    DataSource that = (DataSource) o;
    return Objects.equals(position, that.position) &&
        Objects.equals(url, that.url);
  }

  @Override
  public int hashCode() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 75, new Class[0], Integer.TYPE);
    if (result.isSupport) {

      return ((Integer) result.result).intValue();
    }
    return Objects.hash(position, url);
  }

  @Override
  public String toString() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 76, new Class[0], String.class);
    if (result.isSupport) {

      return (String) result.result;
    }
    return "DataSource{" +
        "position=" + position +
        ", url='" + url + '\'' +
        '}';
  }
}
