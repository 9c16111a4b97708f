// Stand-in for Material Components' MaterialButton (its AAR's resources need a newer aapt than the
// build's): a button that shows an icon before its text, tinted by iconTint when one is set.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    private ColorStateList iconTint;
    private Drawable icon;

    public MaterialButton(Context context) {
        super(context);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconResource(int resId) {
        icon = resId == 0 ? null : getContext().getDrawable(resId).mutate();
        updateIcon();
    }

    public ColorStateList getIconTint() {
        return iconTint;
    }

    public void setIconTint(ColorStateList tint) {
        iconTint = tint;
        updateIcon();
    }

    private void updateIcon() {
        if (icon != null) {
            icon.setTintList(iconTint);
        }
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }
}
