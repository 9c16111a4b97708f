/*
 * Holds one row of the language picker: a language code, its display name and whether it is
 * checked. The adapter draws a check mark from that flag.
 */
package com.tencent.mobileqq.ocr.data;

public class LanguagesListItem
{
  private String code;
  private String name;
  private boolean selected;

  public String getCode()
  {
    return this.code;
  }

  public void setCode(String languageCode)
  {
    this.code = languageCode;
  }

  public boolean isSelected()
  {
    return this.selected;
  }

  public void setSelected(boolean checked)
  {
    this.selected = checked;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String languageName)
  {
    this.name = languageName;
  }
}
