/*
 * Inflates one layout, keeps references to its text views, two panels and donut view, and fills
 * them from a CircleEntity. setEntity must be called first, because both update methods read the
 * entity without a null check. updateRank shows a rank label and the step count, either counting
 * up while the donut sweeps along or setting both at once. updatePraiseInfo fills the praise, rank
 * and distance texts. Callers add getRootView() to their own container and attach one click
 * listener through setClickListener.
 */
package com.tencent.mobileqq.activity.sport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.tencent.mobileqq.activity.sport.model.entity.CircleEntity;
import com.tencent.mobileqq.utils.ValueAnimation;
import com.tencent.qqlite.modules.sport.R;

import java.util.Locale;

public class CircleLayoutManager {
    TextView rankText;
    /**自定义 donutView*/
    SportDonutView donutView;
    private TextView rankLabel;
    private TextView pointsText;
    /**第 名*/
    private TextView rankNumberText;
    /**获赞信息*/
    private TextView praiseCountText;
    private TextView distanceText;
    /**左面板*/
    private View leftPanel;
    /**右面板*/
    private View rightPanel;
    private View rootView;

    private CircleEntity circleEntity;
    /**
     * Only stores the reference; nothing on screen changes until updateRank or updatePraiseInfo is
     * called.
     */
    public void setEntity(CircleEntity entity) {
        this.circleEntity = entity;
    }

    private Context context;

    public CircleLayoutManager(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Because the parent is null, the root view gets its layout params only when the caller
        // adds it to a container.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.c, null);
        rankText = (TextView) rootView.findViewById(R.id.w);
        rankLabel = (TextView) rootView.findViewById(R.id.r);
        pointsText = (TextView) rootView.findViewById(R.id.t);
        praiseCountText = (TextView) rootView.findViewById(R.id.v);
        leftPanel = this.rootView.findViewById(R.id.j);
        rightPanel = this.rootView.findViewById(R.id.k);
        rankNumberText = ((TextView)rootView.findViewById(R.id.u));
        distanceText = (TextView)rootView.findViewById(R.id.p);
        donutView = (SportDonutView)rootView.findViewById(R.id.a);
    }

    //动画更新排行
    public void updateRank() {
        int count = this.circleEntity.getTotal();
        String rankString ;
        // A zero or negative total gives an empty label, and totals above 999 are capped: 1500
        // shows 第999+名 and 42 shows 第42名.
        if (count > 0) {
            if (count > 999) {
                rankString = "第999+名";
            } else {
                rankString = String.format(Locale.CHINA, "第%s名", new Object[] { Integer.valueOf(count) });
            }
        } else {
            rankString = "";
        }
        // The label stays empty while steps are zero, whatever the total is.
        String shownRank = circleEntity.getSteps() > 0 ? rankString : "";
        rankLabel.setText(shownRank);
        // Counting up happens only when the checked flag is set and steps have grown past
        // getCount. Clearing the flag makes later calls set the values directly.
        if (this.circleEntity.getChecked() && this.circleEntity.getSteps() > this.circleEntity.getCount()) {
            this.circleEntity.setChecked(false);
            // The listener casts each value it receives to Integer, so both ends are passed as
            // Integer.
            ValueAnimation valueAnimation = new ValueAnimation(Integer.valueOf(circleEntity.getCount()), Integer.valueOf(this.circleEntity.getSteps()),
                    new ValueAnimation.AnimationUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimation animation, float animationValue, Object value, Transformation transformation) {
                            applyAnimationValue(animation, animationValue, (Integer) value, transformation);
                        }
                        public void applyAnimationValue(ValueAnimation animation, float animationValue, Integer steps, Transformation transformation) {
                            rankText.setText(String.valueOf(steps));
                            // Steps map to degrees against 8000: 2000 steps give 90, 8000 give a
                            // full ring, and more than 8000 give a sweep above 360.
                            donutView.setCircleDegrees(steps.intValue() / 8000.0F * 360.0F);
                        }
                    });
            valueAnimation.setDuration(1000L);
            valueAnimation.setInterpolator(new DecelerateInterpolator());
            // Returning here leaves the final text and angle to the last animation update.
            this.rankText.startAnimation(valueAnimation);
            return;
        }
        this.rankText.setText(String.valueOf(this.circleEntity.getSteps()));
        // Without animation, the angle comes from the entity's own getProgressAngle and not from
        // the 8000-step formula.
        this.donutView.setCircleDegrees(this.circleEntity.getProgressAngle());
    }

    //根据右侧信息数据进行赋值展示
    public void updatePraiseInfo() {
        // getWidth supplies the praise count and getOffset the rank number, each formatted as a
        // plain integer.
        praiseCountText.setText(String.format("累计获赞：%d", Integer.valueOf(circleEntity.getWidth())));
        rankNumberText.setText(String.format("第%d名", Integer.valueOf(circleEntity.getOffset())));
        double distance = CircleEntity.ratio * circleEntity.getHeight();
        String distanceString;
        // Above 10 one decimal is shown, otherwise two: 12.345 gives 12.3, 3.456 gives 3.46, and
        // exactly 10 gives 10.00. The outer %s passes the string through unchanged.
        if (distance > 10.0D) {
            distanceString = String.format("%s", String.format("%.1f", Double.valueOf(distance)));
        } else {
            distanceString = String.format("%s", String.format("%.2f", Double.valueOf(distance)));
        }
        distanceText.setText(distanceString);
    }

    public View getRootView() {
        return rootView;
    }

    public View getLeftPanel() {
        return leftPanel;
    }

    public View getRightPanel() {
        return rightPanel;
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        // Both views share one listener, which must tell them apart by view id.
        rootView.findViewById(R.id.h).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.i).setOnClickListener(onClickListener);
    }

    public TextView getPointsText() {
        return pointsText;
    }
}
