/*
 * Abstract UrlFetcher base in which both fetch of a URL and fetchFile of a local file return null
 * until a subclass overrides them.
 */
package com.tencent.image;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public abstract class DefaultUrlFetcher
  implements UrlFetcher
{
  @Override
  public Object fetch(URL url, ProgressPublisher publisher)
  {
    return null;
  }
  
  public Object fetchFile(File file, ProgressPublisher publisher)
    throws IOException
  {
    return null;
  }
}
