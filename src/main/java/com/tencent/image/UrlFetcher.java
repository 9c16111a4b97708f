/*
 * Single-method contract for fetching a URL's content as an Object while reporting progress to a
 * ProgressPublisher.
 */
package com.tencent.image;

import java.net.URL;

public abstract interface UrlFetcher
{
  public abstract Object fetch(URL url, ProgressPublisher publisher);
}
