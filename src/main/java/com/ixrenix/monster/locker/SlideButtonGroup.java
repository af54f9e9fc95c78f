/*
 * Implements a three-zone slide control: a draggable handle sits in a centre row between a left
 * and a right button, and each button has an amount label. A touch that starts on the handle is
 * claimed in onInterceptTouchEvent, which sets dragging. onTouchEvent then moves the handle along
 * the axis and swaps button images as the finger enters or leaves a side zone. On release it
 * notifies the OnBumpActionListener, hide for the left zone and show for the right, and unless the
 * release was in the right zone it restores the resting look through resetState. Both button tags
 * must hold an Integer drawable id before a drag, because the image swaps add 1 or 2 to it.
 */
package com.ixrenix.monster.locker;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ik;

public class SlideButtonGroup extends ViewGroup {
    private OnBumpActionListener bumpListener;
    /**
     * True from a down on the handle until up or cancel; while it is set, the hit checks skip the
     * listener and onTouchEvent keeps the gesture.
     */
    private boolean dragging;
    private boolean horizontal = false;
    /**
     * One Rect reused by every hit test and refilled before each use.
     */
    private Rect hitRect;
    /**
     * Set on entering a side zone so vibration fires once per entry; only a move that leaves both
     * zones clears it, and neither release nor resetState does.
     */
    private boolean inZone;
    private LinearLayout centerLayout, leftLayout, rightLayout;
    private ImageView handleImage, leftBtn, rightBtn, leftArrow, rightArrow;
    /**
     * Starts false, so there is no vibration until setVibrate(true).
     */
    private boolean vibrateEnabled;
    private Vibrator vibrator;
    private TextView leftText, rightText;

    public SlideButtonGroup(Context context) {
        super(context);
        initViews();
    }

    public SlideButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors build the child views. Every other method uses them without a null
        // check.
        initViews();
    }

    /**
     * Builds the child tree once. leftLayout and rightLayout each wrap a RelativeLayout that holds
     * a button image with its label centred over it. centerLayout holds the left arrow, the handle
     * and the right arrow in that order. The handle must stay at index 1 between the arrows.
     */
    private void initViews() {
        // This overrides the field's false default, so a group always starts horizontal.
        setHorizontal(true);

        this.centerLayout = new LinearLayout(getContext());
        this.leftLayout = new LinearLayout(getContext());
        this.rightLayout = new LinearLayout(getContext());

        this.handleImage = new ImageView(getContext());
        this.leftBtn = new ImageView(getContext());
        this.rightBtn = new ImageView(getContext());

        this.leftText = new TextView(getContext());
        this.rightText = new TextView(getContext());

        this.leftArrow = new ImageView(getContext());
        this.rightArrow = new ImageView(getContext());

        hitRect = new Rect();

        leftLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        leftLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        leftLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.locker_btn_layout_padding_left), 0, 0, getResources().getDimensionPixelSize(R.dimen.locker_btn_layout_padding_bottom));
        ViewGroup.LayoutParams leftButParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftButParams.width = getResources().getDimensionPixelSize(R.dimen.locker_left_btn_size);
        leftButParams.height = getResources().getDimensionPixelSize(R.dimen.locker_left_btn_size);
        leftBtn.setLayoutParams(leftButParams);

        leftBtn.setImageResource(R.drawable.lock_btn_nocoin_down_normal);
        leftBtn.setScaleType(ImageView.ScaleType.FIT_XY);

        leftText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        leftText.setTextAppearance(getContext(), R.style.TextAppearance_SlideButton);

        // The label width is fixed to the width of a sample string in the label's text style, so
        // the label does not resize as the amount text changes.
        float widthRange = leftText.getPaint().measureText("+Rp 99999");
        RelativeLayout.LayoutParams leftTextLayoutParam = new RelativeLayout.LayoutParams((int) widthRange, LayoutParams.WRAP_CONTENT);
        leftTextLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        leftTextLayoutParam.topMargin = getResources().getDimensionPixelSize(R.dimen.slide_btn_group_text_margin_top);
        leftText.setLayoutParams(leftTextLayoutParam);

        RelativeLayout leftRelative = new RelativeLayout(getContext());
        leftRelative.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        leftRelative.addView(leftBtn);
        leftRelative.addView(leftText);

        leftLayout.addView(leftRelative);
        leftLayout.requestLayout();

        rightLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        rightLayout.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.locker_btn_layout_padding_right), getResources().getDimensionPixelSize(R.dimen.locker_btn_layout_padding_bottom));
        ViewGroup.LayoutParams rightButParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightButParams.width = getResources().getDimensionPixelSize(R.dimen.locker_right_btn_size);
        rightButParams.height = getResources().getDimensionPixelSize(R.dimen.locker_right_btn_size);
        rightBtn.setLayoutParams(rightButParams);

        rightBtn.setImageResource(R.drawable.lock_btn_nocoin_unlock_normal);
        rightBtn.setScaleType(ImageView.ScaleType.FIT_XY);

        rightText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        rightText.setTextAppearance(getContext(), R.style.TextAppearance_SlideButton);

        float rightWidthRange = rightText.getPaint().measureText("+Rp 99999");
        RelativeLayout.LayoutParams rightTextLayoutParam = new RelativeLayout.LayoutParams((int) rightWidthRange, LayoutParams.WRAP_CONTENT);
        rightTextLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rightTextLayoutParam.topMargin = getResources().getDimensionPixelSize(R.dimen.slide_btn_group_text_margin_top);
        rightText.setLayoutParams(rightTextLayoutParam);

        RelativeLayout rightRelative = new RelativeLayout(getContext());
        rightRelative.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rightRelative.addView(rightBtn);
        rightRelative.addView(rightText);

        rightLayout.addView(rightRelative);
        rightLayout.requestLayout();

        this.centerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        centerLayout.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.setGravity(Gravity.CENTER);
        centerLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.locker_center_btn_layout_padding_bottom));

        ViewGroup.LayoutParams centerButParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerButParams.width = getResources().getDimensionPixelSize(R.dimen.locker_center_btn_size);
        centerButParams.height = getResources().getDimensionPixelSize(R.dimen.locker_center_btn_size);
        handleImage.setLayoutParams(centerButParams);

        handleImage.setImageResource(R.drawable.lock_btn_handle_normal);
        handleImage.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams leftArrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftArrowParams.width = getResources().getDimensionPixelSize(R.dimen.locker_center_arrow_width);
        leftArrowParams.height = getResources().getDimensionPixelSize(R.dimen.locker_center_arrow_height);
        leftArrowParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.locker_center_arrow_margin), 0);
        leftArrow.setLayoutParams(leftArrowParams);
        leftArrow.setImageResource(R.drawable.lock_ico_arr_left);
        leftArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        // Arrows start hidden; onInterceptTouchEvent shows them when a drag begins, and resetState
        // hides them again.
        leftArrow.setVisibility(INVISIBLE);

        LinearLayout.LayoutParams rightArrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightArrowParams.width = getResources().getDimensionPixelSize(R.dimen.locker_center_arrow_width);
        rightArrowParams.height = getResources().getDimensionPixelSize(R.dimen.locker_center_arrow_height);
        rightArrowParams.setMargins(getResources().getDimensionPixelSize(R.dimen.locker_center_arrow_margin), 0, 0, 0);
        rightArrow.setLayoutParams(rightArrowParams);
        rightArrow.setImageResource(R.drawable.lock_ico_arr_right);
        rightArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        rightArrow.setVisibility(INVISIBLE);


        // bringToFront during a drag moves the handle to the end of this row, which is why
        // resetState removes it and inserts it back at index 1.
        centerLayout.addView(leftArrow);
        centerLayout.addView(handleImage);
        centerLayout.addView(rightArrow);

        // centerLayout is added last, so it is drawn over the two side layouts.
        this.addView(leftLayout);
        this.addView(rightLayout);
        this.addView(centerLayout);
    }

    /**
     * Looks up the vibrator service on first use and reuses it afterwards.
     */
    private synchronized void vibrate(long duration) {
        if (vibrator == null) {
            vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(duration);
    }

    /**
     * Centres the view on the touch point along the active axis only. Example: a handle at left
     * 100 with width 80 (centre 140) and x = 200 gets an offset of 200 - 100 - 40 = 60, so its
     * centre lands at 200.
     */
    private void dragView(View view, float x, float y) {
        if (this.horizontal) {
            int left = (int) x - view.getLeft() - view.getWidth() / 2;
            view.offsetLeftAndRight(left);
        } else {
            int top = (int) y - view.getTop() - view.getHeight() / 2;
            view.offsetTopAndBottom(top);
        }
        invalidate();
    }

    /**
     * Tests the point against leftLayout's bounds grown by the 20dp dimension above and below. On
     * a hit it calls hide only when no drag is active, which is the release path. It vibrates only
     * on entry and sets inZone, so each call has these side effects as well as returning the hit.
     */
    private boolean isLeftHit(float x, float y) {
        boolean hit = true;
        leftLayout.getHitRect(hitRect);
        hitRect.top = hitRect.top - getResources().getDimensionPixelSize(R.dimen.common_margin_20dp);
        hitRect.bottom = hitRect.bottom + getResources().getDimensionPixelSize(R.dimen.common_margin_20dp);

        if (hitRect.contains((int) x, (int) y)) {
            if (!dragging && bumpListener != null) {
                bumpListener.hide();
            }
            if (vibrateEnabled && !inZone) {
                vibrate(40);
            }
            inZone = true;

        } else {
            hit = false;
        }
        return hit;
    }

    /**
     * Lets the cross-axis coordinate stray up to 50 px outside the view, and the drag axis is not
     * limited here. Example: horizontal with a height of 120 accepts y above -50 and below 170.
     */
    private boolean isWithinBounds(float x, float y, View view) {
        return horizontal && y > -50 && y < (view.getHeight() + 50) || !horizontal && x > -50 && x < (view.getWidth() + 50);
    }

    /**
     * Restores the resting look: the handle back at index 1 with its normal image and centred, the
     * arrows hidden, and each tagged button on its tag image with the normal text colour. "+Rp "
     * is put in front of any label that passes the ik.c test and lacks it.
     */
    private void resetState() {
        centerLayout.removeView(handleImage);
        centerLayout.addView(handleImage, 1);
        handleImage.setImageDrawable(null);
        handleImage.setImageResource(R.drawable.lock_btn_handle_normal);
        handleImage.setVisibility(VISIBLE);

        leftArrow.setVisibility(INVISIBLE);
        rightArrow.setVisibility(INVISIBLE);
        leftArrow.setImageDrawable(null);
        rightArrow.setImageDrawable(null);
        leftArrow.setImageResource(R.drawable.lock_ico_arr_left);
        rightArrow.setImageResource(R.drawable.lock_ico_arr_right);

        // A button whose tag is still null keeps its current image and label, so this runs without
        // touching it before the tags are set.
        if (leftBtn.getTag() != null) {
            int res = (Integer) leftBtn.getTag();

            leftBtn.setImageDrawable(null);
            leftBtn.setImageResource(res);
            leftText.setTextColor(getResources().getColor(R.color.locker_text_color_normal));

            if (!ik.c(leftText.getText().toString())) {
                if (!leftText.getText().toString().contains("+Rp ")) {
                    leftText.setText("+Rp " + leftText.getText().toString());
                }
            }
        }

        if (rightBtn.getTag() != null) {
            int res = (Integer) rightBtn.getTag();

            rightBtn.setImageDrawable(null);
            rightBtn.setImageResource(res);
            rightText.setTextColor(getResources().getColor(R.color.locker_text_color_normal));

            if (!ik.c(rightText.getText().toString())) {
                if (!rightText.getText().toString().contains("+Rp ")) {
                    rightText.setText("+Rp " + rightText.getText().toString());
                }
            }
        }

        // Moves the handle so its centre meets the group's centre. Example: width 720 gives
        // centerX 360, and a handle with right 500 and width 100 (centre 450) is offset by 360 -
        // 500 + 50 = -90.
        if (horizontal) {
            int centerX = getWidth() / 2;
            int offsetX = centerX - handleImage.getRight() + handleImage.getWidth() / 2;
            handleImage.offsetLeftAndRight(offsetX);
        } else {
            int centerY = getHeight() / 2;
            int offsetY = centerY - handleImage.getBottom() + handleImage.getHeight() / 2;
            handleImage.offsetTopAndBottom(offsetY);
        }

        invalidate();
    }

    private boolean isRightHit(float x, float y) {
        boolean hit = true;
        rightLayout.getHitRect(hitRect);
        hitRect.top = hitRect.top - getResources().getDimensionPixelSize(R.dimen.common_margin_20dp);
        hitRect.bottom = hitRect.bottom + getResources().getDimensionPixelSize(R.dimen.common_margin_20dp);
        if (hitRect.contains((int) x, (int) y)) {
            if (!dragging && bumpListener != null) {
                bumpListener.show();
            }
            if (vibrateEnabled && !inZone) {
                vibrate(40);
            }
            inZone = true;

        } else {
            hit = false;
        }
        return hit;
    }

    public void measureView(View v) {
        // An UNSPECIFIED spec lets each child report its natural size with no
        // limit from this group.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public int measuredHeight(View v) {
        return v.getMeasuredHeight();
    }

    public int measuredWidth(View v) {

        return v.getMeasuredWidth();
    }

    public ImageView getLeftBtn() {
        return leftBtn;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public ImageView getRightBtn() {
        return rightBtn;
    }

    public TextView getRightText() {
        return rightText;
    }


    /**
     * Every attach starts from the resting look, undoing any look left by a release in the right
     * zone.
     */
    @Override
    protected void onAttachedToWindow() {
        resetState();
        Logger.logInfo("SlideButtonGroup onAttachedToWindow!!!!!!");
        super.onAttachedToWindow();
    }

    /**
     * Drops the images of the handle, buttons and arrows while detached; on the next attach
     * resetState reloads the handle, the arrows and any tagged button, and a button without a tag
     * stays blank. setLayerType exists only from API 11, hence the version check.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        handleImage.setImageDrawable(null);
        leftBtn.setImageDrawable(null);
        rightBtn.setImageDrawable(null);

        leftArrow.setImageDrawable(null);
        rightArrow.setImageDrawable(null);

        super.onDetachedFromWindow();
    }

    /**
     * Claims the gesture only for a down inside the handle's hit rect and returns false for every
     * other event. That down enters the drag state: dragging is set, the handle is raised and
     * given its pressed image, both buttons switch to tag + 1, the arrows appear and "+Rp " is
     * stripped from the labels. Returning true sends this down and the rest of the gesture to
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();

        boolean intercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleImage.getHitRect(hitRect);

                if (hitRect.contains((int) eventX, (int) eventY)) {
                    this.dragging = true;
                    handleImage.bringToFront();
                    handleImage.setImageDrawable(null);
                    handleImage.setImageResource(R.drawable.lock_btn_handle_pressed);

                    // A null tag here fails the unboxing, so both tags must be set before the
                    // first drag.
                    int res = (Integer) leftBtn.getTag();
                    leftBtn.setImageDrawable(null);
                    leftBtn.setImageResource(res + 1);

                    res = (Integer) rightBtn.getTag();
                    rightBtn.setImageDrawable(null);
                    rightBtn.setImageResource(res + 1);

                    leftArrow.setVisibility(VISIBLE);
                    rightArrow.setVisibility(VISIBLE);

                    if (!ik.c(leftText.getText().toString())) {
                        leftText.setText(leftText.getText().toString().replace("+Rp ", ""));
                    }

                    if (!ik.c(rightText.getText().toString())) {
                        rightText.setText(rightText.getText().toString().replace("+Rp ", ""));
                    }

                    intercept = true;
                }

                break;
        }
        return intercept;
    }

    /**
     * Places children only when the bounds change, so unchanged bounds leave them where they were.
     * centerLayout spans the full width at the bottom. In horizontal mode each side layout is
     * bottom-aligned and 20 px wider than measured, with the right one ending at the right edge;
     * vertical mode places no side layouts. Example: width 720 and a right width of 200 give
     * rightPx = 720 - 220 = 500.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            int leftPx = 0;
            int leftPy = 0;
            int leftWidth = leftLayout.getMeasuredWidth();
            int leftHeight = leftLayout.getMeasuredHeight();
            int rightWidth = rightLayout.getMeasuredWidth();
            int rightHeight = rightLayout.getMeasuredHeight();
            int centerHeight = centerLayout.getMeasuredHeight();
            int width = r - l;
            int height = b - t;
            int cy = height - centerHeight;
            centerLayout.layout(leftPx, cy, leftPx + width, cy + centerHeight);

            if (horizontal) {
                leftPy = height - leftHeight;
                leftHeight += leftPy;
                int rightPx = width - (rightWidth + 20);
                int rightPy = height - rightHeight;
                rightHeight += rightPy;
                leftLayout.layout(0, leftPy, leftWidth + 20, height);
                rightLayout.layout(rightPx, rightPy, rightPx + rightWidth + 20, height);
            }
        }
    }

    /**
     * Children are measured without limits. On the main axis the group takes the offered size, or
     * the sum of the two sides if that is larger. The cross axis uses the larger side and ignores
     * both the offered size and centerLayout. Example: horizontal, widthSize 720, sides 200 and
     * 220 wide and 150 and 160 tall give 720 x 160.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        // An UNSPECIFIED mode is only logged, and measuring goes on with a size of 0.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            Logger.logTaggedError("SlidingTab", "SlidingTab cannot have UNSPECIFIED MeasureSpec(wspec=" + widthMode + ", hspec=" + heightMode + ")", new RuntimeException("stack:"));
        }

        int width, height;
        measureView(leftLayout);
        measureView(rightLayout);
        measureView(centerLayout);
        int leftWidth = measuredWidth(leftLayout);
        int leftHeight = measuredHeight(leftLayout);
        int rightWidth = measuredWidth(rightLayout);
        int rightHeight = measuredHeight(rightLayout);
        if (horizontal) {
            width = Math.max(widthSize, leftWidth + rightWidth);
            height = Math.max(leftHeight, rightHeight);
        } else {
            width = Math.max(leftWidth, rightWidth);
            height = Math.max(heightSize, leftHeight + rightHeight);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Handles move, cancel and up for a drag begun in onInterceptTouchEvent; any other action,
     * including the claimed down, falls to default and only reaches the return.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();


        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A move outside the cross-axis band is ignored, leaving the handle and images as
                // they were.
                if (this.dragging && isWithinBounds(eventX, eventY, this)) {
                    dragView(this.handleImage, eventX, eventY);
                    // If isLeftHit succeeds, isRightHit is not called, and isLeftHit is called
                    // again below to pick the side, so a point inside both zones counts as left.
                    if (isLeftHit(eventX, eventY) || isRightHit(eventX, eventY)) {
                        // Inside a zone the handle is hidden, that button shows tag + 2 in the
                        // selected colour, and its label gets a leading "+" if it has none: "500"
                        // becomes "+500".
                        this.handleImage.setVisibility(INVISIBLE);
                        if (isLeftHit(eventX, eventY)) {
                            int res = (Integer) leftBtn.getTag();
                            leftBtn.setImageDrawable(null);
                            leftBtn.setImageResource(res + 2);
                            leftText.setTextColor(getResources().getColor(R.color.locker_text_color_selected));

                            if (!ik.c(leftText.getText().toString())) {
                                if (!leftText.getText().toString().contains("+")) {
                                    leftText.setText("+" + leftText.getText().toString());
                                }
                            }

                        } else {
                            int res = (Integer) rightBtn.getTag();
                            rightBtn.setImageDrawable(null);
                            rightBtn.setImageResource(res + 2);
                            rightText.setTextColor(getResources().getColor(R.color.locker_text_color_selected));

                            if (!ik.c(rightText.getText().toString())) {
                                if (!rightText.getText().toString().contains("+")) {
                                    rightText.setText("+" + rightText.getText().toString());
                                }
                            }

                        }
                    } else {
                        // Leaving both zones reverses this: inZone is cleared so the next entry
                        // vibrates again, the handle shows its pressed image, both buttons go back
                        // to tag + 1, and every "+" is removed from the labels.
                        this.inZone = false;
                        this.handleImage.setImageDrawable(null);
                        handleImage.setImageResource(R.drawable.lock_btn_handle_pressed);
                        handleImage.setVisibility(VISIBLE);

                        int res = (Integer) leftBtn.getTag();
                        leftBtn.setImageDrawable(null);
                        leftBtn.setImageResource(res + 1);
                        leftText.setTextColor(getResources().getColor(R.color.locker_text_color_normal));

                        if (!ik.c(leftText.getText().toString())) {
                            leftText.setText(leftText.getText().toString().replace("+", ""));
                        }

                        res = (Integer) rightBtn.getTag();
                        rightBtn.setImageDrawable(null);
                        rightBtn.setImageResource(res + 1);
                        rightText.setTextColor(getResources().getColor(R.color.locker_text_color_normal));

                        if (!ik.c(rightText.getText().toString())) {
                            rightText.setText(rightText.getText().toString().replace("+", ""));
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel chooses nothing: the resting look again, the listener untold.
                this.dragging = false;
                resetState();
                break;
            case MotionEvent.ACTION_UP:
                // dragging is cleared before the hit checks, so those checks notify the listener.
                // Each zone is checked once, so one release notifies it once.
                this.dragging = false;
                boolean leftHit = isLeftHit(eventX, eventY);
                boolean rightHit = isRightHit(eventX, eventY);

                // Labels are rewritten unless the release hit only the right zone: each "+"
                // becomes "+Rp ", so "+500" becomes "+Rp 500". A label with no "+" is left for
                // resetState to prefix.
                if (leftHit || !rightHit) {
                    if (!ik.c(leftText.getText().toString())) {
                        try {
                            leftText.setText(leftText.getText().toString().replace("+", "+Rp "));
                        } catch (NullPointerException npe) {
                            leftText.setText("+Rp " + leftText.getText().toString());
                        }
                    }

                    if (!ik.c(rightText.getText().toString())) {
                        try {
                            rightText.setText(rightText.getText().toString().replace("+", "+Rp "));
                        } catch (NullPointerException npe) {
                            rightText.setText("+Rp " + rightText.getText().toString());
                        }
                    }
                }

                // Releasing outside the right zone returns to the resting look. After a right-zone
                // release the group keeps its current look until resetState runs again, on the
                // next attach, a cancel or a later release outside that zone.
                if (!rightHit) {
                    resetState();
                }
                break;
            default:
                break;
        }
        // dragging is false after an up or a cancel, so the return value then comes from
        // super.onTouchEvent.
        return this.dragging || super.onTouchEvent(event);
    }


    /**
     * Only sets the flag, without asking for a new measure or layout; initViews sets it to true on
     * construction.
     */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * The listener may be null; both hit checks test for that before calling show or hide.
     */
    public void setOnBumpActionListener(OnBumpActionListener listener) {
        this.bumpListener = listener;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrateEnabled = vibrate;
    }
}
