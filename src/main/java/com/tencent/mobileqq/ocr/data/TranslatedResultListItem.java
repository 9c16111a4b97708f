package com.tencent.mobileqq.ocr.data;

/**
 * Pairs one recognised source line with its translation, one item per result record.
 */
public class TranslatedResultListItem
{
  private String source;
  private String translation;

  public String getSource()
  {
    return this.source;
  }

  public void setSource(String paramString)
  {
    this.source = paramString;
  }

  public String getTranslation()
  {
    return this.translation;
  }

  public void setTranslation(String paramString)
  {
    this.translation = paramString;
  }
}
