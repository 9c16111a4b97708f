package com.tencent.mobileqq.activity.sport.model.entity;

import java.util.ArrayList;
import java.util.List;

/** What the sport home shows: its header (the circle) and the rows of the ranking. */
public class SportMainEntity {
    private CircleEntity circle = new CircleEntity();
    private List<SportMainListItemEntity> items = new ArrayList<SportMainListItemEntity>();

    public CircleEntity getCircle() {
        return circle;
    }

    public void setCircle(CircleEntity circle) {
        this.circle = circle;
    }

    public List<SportMainListItemEntity> getItems() {
        return items;
    }

    public void setItems(List<SportMainListItemEntity> items) {
        this.items = items;
    }
}
