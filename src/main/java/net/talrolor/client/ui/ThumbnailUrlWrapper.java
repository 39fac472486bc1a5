/*
 * A Photo that shares the original's JSON but whose URL asks for a square thumbnail of the given
 * size.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.Photo;

public class ThumbnailUrlWrapper extends Photo {
  private final int size;

  public ThumbnailUrlWrapper(Photo photo, int px) {
    super(photo.getJson());
    size = px;
  }

  @Override
  public String getUrl() {
    String url = super.getUrl();
    String baseUrl = url;

    // Any existing ?imageView2 suffix is cut off first. With size 200, an http URL ending
    // x.jpg?imageView2/1/w/50 becomes one ending x.jpg?imageView2/3/w/200/h/200. Null and non-http
    // URLs come back unchanged.
    if (url != null && url.contains("?imageView2")) {
      baseUrl = url.substring(0, url.indexOf("?imageView2"));
    }

    if (baseUrl != null && baseUrl.startsWith("http")) {
      return baseUrl + "?imageView2/3/w/" + size + "/h/" + size;
    }

    return url;
  }

}
