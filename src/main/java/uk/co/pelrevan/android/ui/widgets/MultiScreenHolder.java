/*
 * A LinearLayout that treats each ViewGroup child as a screen, skipping other children, and sizes
 * the screens in two widths. Screens up to startLevel take leftWidth and later ones take
 * totalWidth minus leftWidth. On the first global layout it reads its own width, splits it by the
 * leftWeight and rightWeight attributes, lays the screens out once and removes its listener.
 * moveTo and moveToLevel then run an AnimatorSet that shifts screen 0's left margin and animates
 * screen widths together. They record the new startLevel and endLevel as the animation starts.
 */
package uk.co.pelrevan.android.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.priritec.core.R;

import java.util.HashMap;
import java.util.Map;

public class MultiScreenHolder extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Keyed by screen index, which counts only ViewGroup children, so it can differ from the child
     * index.
     */
    private final Map<Integer, View> childViews;
    private final Map<Integer, LinearLayout.LayoutParams> childLayoutParams;
    /**
     * Highest screen index laid out at leftWidth; the slide animators also use it as the level
     * they start from.
     */
    private int startLevel;
    private int endLevel;
    /**
     * Upper bound for toFill in moveTo and for the screens the width animators may touch.
     */
    private int levelCount;
    /**
     * Stored and returned only; the move methods take their duration as an argument instead of
     * reading this field.
     */
    private int animDuration;
    private Interpolator interpolator;
    private float leftWeight;
    private float rightWeight;
    /**
     * Both widths stay 0 until onGlobalLayout has run.
     */
    private int leftWidth;
    private int totalWidth;

    public MultiScreenHolder(Context context) {
        this(context, null);
    }

    public MultiScreenHolder(Context context, AttributeSet attrs) {
        super(context, attrs);

        childViews = new HashMap<>();
        childLayoutParams = new HashMap<>();
        startLevel = 0;
        endLevel = 0;
        levelCount = 1;
        animDuration = 800;
        interpolator = new LinearInterpolator();
        leftWidth = 0;
        leftWeight = 1;
        rightWeight = 1;

        // The width is not known until the first layout pass, so screen sizing waits for
        // onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        final TypedArray arrayAttributes = context.obtainStyledAttributes(attrs, R.styleable.MultiScreenHolder);
        final int attrCount = arrayAttributes.getIndexCount();
        // Only attributes actually present in the XML are visited, so absent ones keep the
        // defaults assigned above.
        for (int index = 0; index < attrCount; index++) {
            final int attr = arrayAttributes.getIndex(index);
            if (attr == R.styleable.MultiScreenHolder_leftWeight) {
                leftWeight = arrayAttributes.getFloat(attr, 1);
            } else if (attr == R.styleable.MultiScreenHolder_rightWeight) {
                rightWeight = arrayAttributes.getFloat(attr, 1);
            } else if (attr == R.styleable.MultiScreenHolder_animDuration) {
                animDuration = arrayAttributes.getInt(attr, 800);
            } else if (attr == R.styleable.MultiScreenHolder_levelCount) {
                levelCount = arrayAttributes.getInt(attr, 1);
            }
        }
        // Returns the TypedArray for reuse; it must not be read after this.
        arrayAttributes.recycle();
    }

    private void layoutChildren(Context context) {
        int childCount = getChildCount();
        int screenCount = 0;

        // EXACTLY specs force every screen to this view's height and to one of the two fixed
        // widths.
        final int childSpecHeight = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        int leftSpec = MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY);
        int rightSpec = MeasureSpec.makeMeasureSpec(totalWidth - leftWidth, MeasureSpec.EXACTLY);

        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            if (getChildAt(childIndex) instanceof ViewGroup) {
                childViews.put(screenCount, getChildAt(childIndex));
                if (screenCount == 0) {
                    // screenCount is 0 here, so the margin starts at 0; the slide animators later
                    // move screen 0 by making this margin negative.
                    childLayoutParams.put(screenCount, new LayoutParams(leftWidth, LayoutParams.MATCH_PARENT));
                    childLayoutParams.get(screenCount).setMargins(-leftWidth * screenCount, 0, 0, 0);
                } else {
                    childLayoutParams.put(screenCount, new LayoutParams(totalWidth - leftWidth, LayoutParams.MATCH_PARENT));
                }
                childViews.get(screenCount).setLayoutParams(childLayoutParams.get(screenCount));

                // Screen n at or below startLevel fills the nth leftWidth-wide slot; with
                // leftWidth 300, screen 1 spans 300 to 600.
                if (startLevel >= screenCount) {
                    // screens up to the start level take the left width
                    childLayoutParams.get(screenCount).width = leftWidth;
                    childViews.get(screenCount).measure(leftSpec, childSpecHeight);
                    childViews.get(screenCount).layout(
                            screenCount * leftWidth, 0,
                            (screenCount + 1) * leftWidth,
                            childViews.get(screenCount).getHeight());
                } else {
                    //other screens (main/right side)
                    int tempStartLevel = startLevel;

                    childViews.get(screenCount).measure(rightSpec, childSpecHeight);
                    //get our start position
                    childViews.get(screenCount).layout(
                            tempStartLevel * leftWidth + (totalWidth - leftWidth) * (screenCount - tempStartLevel - 1), 0,
                            tempStartLevel * leftWidth + (totalWidth - leftWidth) * (screenCount - tempStartLevel),
                            childViews.get(screenCount).getHeight());
                }
                screenCount++;
            }
        }
    }

    /**
     * Sums leftWidth plus a hairline for each screen below startLevel into finalPos, and for each
     * screen below toLevel into startPos. It then animates the margin from -finalPos to -startPos.
     * With leftWidth 300, hairline h, startLevel 2 and toLevel 0, the margin runs from -(600+2h)
     * to 0.
     */
    private Animator buildSlideLeftAnimator(int toLevel, int startLevel, long duration) {
        int finalPos = 0;
        int startPos = 0;
        for (int screenCount = 0; screenCount < startLevel; screenCount++) {
            finalPos += leftWidth + getResources().getDimensionPixelSize(R.dimen.hairline);
            if (screenCount < toLevel) {
                startPos += leftWidth + getResources().getDimensionPixelSize(R.dimen.hairline);
            }
        }

        ValueAnimator slideAnimator = ValueAnimator.ofFloat(-finalPos, -startPos);
        slideAnimator.setInterpolator(interpolator);
        slideAnimator.setDuration(duration);
        // Only screen 0's margin changes. setLayoutParams requests a new layout so each frame
        // takes effect.
        if (childViews.get(0) != null) {
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float x = (Float) animation.getAnimatedValue();
                    LayoutParams params = (LayoutParams) childViews.get(0).getLayoutParams();
                    params.leftMargin = (int) x;
                    childViews.get(0).setLayoutParams(params);
                }
            });
        }
        return slideAnimator;
    }

    /**
     * Both builders read the current startLevel, so this must run before moveTo overwrites it.
     */
    private void animateBackTo(int toLevel, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                buildSlideRightAnimator(toLevel, startLevel, duration),
                buildRightWidthAnimator(toLevel, duration)
        );
        set.start();
    }

    /**
     * Mirror of buildSlideLeftAnimator for toLevel above startLevel. With leftWidth 300,
     * startLevel 0 and toLevel 2, the margin goes from 0 to -(600+2h).
     */
    private Animator buildSlideRightAnimator(int toLevel, int startLevel, long duration) {
        int finalPos = 0;
        int startPos = 0;
        for (int screenCount = 0; screenCount < toLevel; screenCount++) {
            finalPos += leftWidth + getResources().getDimensionPixelSize(R.dimen.hairline);
            if (screenCount < startLevel) {
                startPos += leftWidth + getResources().getDimensionPixelSize(R.dimen.hairline);
            }
        }

        ValueAnimator animator = ValueAnimator.ofFloat(-startPos, -finalPos);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        if (childViews.get(0) != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float x = (Float) animation.getAnimatedValue();
                    LayoutParams params = (LayoutParams) childViews.get(0).getLayoutParams();
                    params.leftMargin = (int) x;
                    childViews.get(0).setLayoutParams(params);
                }
            });
        }
        return animator;
    }

    private void animateForwardTo(int toLevel, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                buildSlideLeftAnimator(toLevel, startLevel, duration),
                buildLeftWidthAnimator(toLevel, duration)
        );
        set.start();
    }

    /**
     * Widens each screen with index above toLevel, at most startLevel and below levelCount, from
     * leftWidth to totalWidth minus leftWidth.
     */
    private Animator buildLeftWidthAnimator(int toLevel, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(leftWidth, totalWidth - leftWidth);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        for (int screenCount = 0; screenCount < levelCount; screenCount++) {
            if (screenCount <= startLevel && screenCount > toLevel && childViews.get(screenCount) != null) {
                // The anonymous listener can only capture an effectively final variable, so the
                // loop index is copied.
                final int tempScreenCount = screenCount;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int x = (Integer) animation.getAnimatedValue();

                        ViewGroup.LayoutParams params = childViews.get(tempScreenCount).getLayoutParams();
                        params.width = x;
                    }
                });
            }
        }

        return animator;
    }

    /**
     * Grows the single screen at toLevel from leftWidth to the full totalWidth; only moveToLevel
     * uses it.
     */
    private Animator buildWidthAnimator(int toLevel, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(leftWidth, totalWidth);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        if (childViews.get(toLevel) != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int x = (Integer) animation.getAnimatedValue();

                    // The listener is only added when toLevel has a screen in childViews.
                    ViewGroup.LayoutParams params = childViews.get(toLevel).getLayoutParams();
                    params.width = x;
                }
            });
        }

        return animator;
    }

    /**
     * Narrows each screen with index above startLevel, at most toLevel and below levelCount, from
     * the right width to leftWidth.
     */
    private Animator buildRightWidthAnimator(int toLevel, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(totalWidth - leftWidth, leftWidth);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        for (int screenCount = 0; screenCount < levelCount; screenCount++) {
            if (screenCount <= toLevel && screenCount > startLevel && childViews.get(screenCount) != null) {
                final int screenCountTemp = screenCount;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int x = (Integer) animation.getAnimatedValue();

                        ViewGroup.LayoutParams params = childViews.get(screenCountTemp).getLayoutParams();
                        params.width = x;
                    }
                });
            }
        }

        return animator;
    }

    /**
     * A higher toLevel slides via animateBackTo and a lower one via animateForwardTo. Anything
     * else returns with state unchanged: toLevel equal to startLevel, toFill below toLevel, toFill
     * at or past levelCount, or a negative toLevel. With startLevel 1 and levelCount 3,
     * moveTo(2,2,d) animates and moveTo(1,1,d) does nothing.
     */
    public void moveTo(int toLevel, int toFill, long duration) {
        if (toLevel > startLevel && toLevel <= toFill && toFill < levelCount) {
            animateBackTo(toLevel, duration);
        } else if (toLevel >= 0 && toLevel < startLevel && toLevel <= toFill && toFill < levelCount) {
            animateForwardTo(toLevel, duration);
        } else {
            return;
        }

        // State is updated as soon as the animation starts, so getStartLevel reports the target
        // while it runs.
        startLevel = toLevel;
        endLevel = toFill;
    }

    /**
     * Unlike moveTo, this checks no range. It narrows screens only up to toLevel - 1, and
     * buildWidthAnimator grows the screen at toLevel to full width instead.
     */
    public void moveToLevel(int toLevel, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                buildSlideRightAnimator(toLevel, startLevel, duration),
                buildRightWidthAnimator(toLevel - 1, duration),
                buildWidthAnimator(toLevel, duration)
        );
        set.start();

        startLevel = toLevel;
        endLevel = 0;
    }

    /**
     * Only animators built after this call use the new interpolator.
     */
    public void setInterpolator(Interpolator i) {
        interpolator = i;
    }

    public void setAnimationDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public int getEndLevel() {
        return endLevel;
    }

    public int getStartLevel() {
        return startLevel;
    }

    @Override
    public void onGlobalLayout() {
        totalWidth = getWidth();
        // With totalWidth 900, leftWeight 1 and rightWeight 2, leftWidth is 900*1/3 = 300, and
        // right-side screens get 600; a leftWeight of 0 or below gives 0.
        leftWidth = leftWeight > 0 ?
                (int) (totalWidth * leftWeight / (leftWeight + rightWeight)) | 0 : 0;

        layoutChildren(getContext());

        // Removed after the first pass, so later size changes do not recompute the widths or lay
        // the screens out again.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public void setAnimDuration(int duration) {
        this.animDuration = duration;
    }
}
