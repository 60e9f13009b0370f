package com.norverio.phosphor.data.model;

import android.view.View;

/**
 * One step of a guide tour: the view to point at and the text shown beside it. type 0 is an icon
 * or menu item (a small circle), 1 a large view.
 */
public class TapTargetModel {
    public int id;
    public View target;
    public int type;
    public String title;
    public String description;

    public TapTargetModel(int id, View target, int type, String title, String description) {
        this.id = id;
        this.target = target;
        this.type = type;
        this.title = title;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public View getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
