/*
 * Pairs one recognized source text with its translation. The result screen builds one of these per
 * translation record for its list.
 */
package com.tencent.mobileqq.ocr.data;

public class TranslatedResultListItem
{
  private String source;
  private String translation;

  public String getSource()
  {
    return this.source;
  }

  public void setSource(String sourceText)
  {
    this.source = sourceText;
  }

  public String getTranslation()
  {
    return this.translation;
  }

  public void setTranslation(String translatedText)
  {
    this.translation = translatedText;
  }
}
