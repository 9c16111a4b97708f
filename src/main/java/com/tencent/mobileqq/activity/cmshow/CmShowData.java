/*
 * Plain holder for one display item's image URL, order, title, price and description, written
 * through setters and read back for the image, price and description.
 */
package com.tencent.mobileqq.activity.cmshow;

public class CmShowData
{
  private String imageUrl;
  private int order;
  private String title;
  private int price;
  private String desc;
  
  public String getImageUrl()
  {
    return this.imageUrl;
  }
  
  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }
  
  public void setOrder(int order)
  {
    this.order = order;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public int getPrice()
  {
    return this.price;
  }
  
  public String getDesc()
  {
    return this.desc;
  }
  
  public void setPrice(int price)
  {
    this.price = price;
  }
  
  public void setDesc(String desc)
  {
    this.desc = desc;
  }
}
