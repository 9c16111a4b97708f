package com.tencent.qqlite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Method;

public class VerticalTextView extends TextView {
    private Paint textPaint;
    private Path textPath;
    private int viewHeight;
    
    public static final int LAYER_TYPE_SOFTWARE = 1;
    
    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getTextColors().getDefaultColor());
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPath = new Path();
        // setLayerType exists from API 11. Reflection avoids a compile-time reference, and any
        // failure leaves the default layer type.
        if(Build.VERSION.SDK_INT > 10){
            try{
                Method m = getClass().getMethod("setLayerType", int.class, Paint.class);
                m.invoke(this, LAYER_TYPE_SOFTWARE, null);
            }catch(Exception e){
                
            }
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        drawVerticalText(canvas, getText().toString());
    }
    
    private void drawVerticalText(Canvas canvas, String text){
        viewHeight = getHeight();
        textPath.reset();
        // Since the path runs upward, CENTER alignment centres the text on the view's height,
        // while setTextAlignBottom's LEFT starts it at the bottom.
        textPath.moveTo(getWidth() - getResources().getDisplayMetrics().density * 2, viewHeight);
        textPath.lineTo(getWidth() - getResources().getDisplayMetrics().density * 2, 0);
        canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
    }
    
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textPaint.setColor(color);
    }
    
    public void setTextAlignBottom(){
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
