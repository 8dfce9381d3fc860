/*
 * Draws a circular progress ring with a draggable thumb. The constructor reads styled attributes
 * and builds the paints. onMeasure sizes the ring and caches a pre-rendered background bitmap.
 * onDraw moves the canvas origin to the ring centre and paints that bitmap, the progress arc, an
 * optional marker tick and the thumb. Progress is a fraction of a turn, drawn clockwise from the
 * top at 360 degrees per unit. Drags change progress by the change in angle and go through
 * setProgress, which notifies a weakly held listener and redraws.
 */
package com.rey.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class CircularProgressBar extends View {

	private static final String INSTNACE_STATE_PROGRESS = "progress";
	private static final String INSTNACE_STATE_MARKER_PROGRESS = "marker_progress";
	private static final String INSTNACE_STATE_SAVEDSTATE = "saved_state";

	/**
	 * Stops setProgress from invalidating while the constructor runs; the flag is cleared at the
	 * constructor's end.
	 */
	private boolean mIsInitializing = true;

	private int mCircleStrokeWidth = 10;
	private float mRadius;
	private final RectF mCircleBounds = new RectF();
	private float mProgress = 0.3f;
	/**
	 * Thumb centre before rotation, set in onMeasure to (mRadius, 0); onDraw rotates the canvas so
	 * this point lands on the angle being drawn.
	 */
	private float mThumbPosX;
	private float mThumbPosY;
	private RectF mThumbRect = new RectF();
	private float mMarkerProgress = 0.0f;
	private boolean mIsMarkerEnabled = false;
	private boolean mIsTouchEnabled = false;
	/**
	 * Offset that puts the ring centre at the origin for both drawing and touch; it is the gravity
	 * inset plus half the square's side.
	 */
	private float mTranslationOffsetX;
	private float mTranslationOffsetY;
	private int mHorizontalInset = 0;
	private int mVerticalInset = 0;
	private boolean isPressed = false;
	/**
	 * Last touch angle as a fraction of a turn in [0, 1), with 0 at the top and growing clockwise;
	 * each drag step is measured from it.
	 */
	private float mMemoDegree;
	private Bitmap mBackgroundBitmap;

	private int mProgressColor;
	private int mBackgroundColor;
	private int mBackgroundShadowColor;

	private int mThumbWidth;
	private int mThumbHeight;

	private int mBackgroundShadowWidth;

	private Drawable mThumbDrawable;
	private Drawable mThumbPressedDrawable;

	private Paint mBackgroundColorPaint;
	private Paint mBackgroundShadowColorPaint;

	private MaskFilter mBlur;

	private final Paint mMarkerColorPaint;
	private final Paint mProgressColorPaint;
	private Paint mThumbColorPaint;

	private final int mGravity;

	private WeakReference<OnProgressChangedListener> mListener;

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circularProgressBarStyle);
	}

	public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.CircularProgressBar, defStyle, 0);

		mProgressColor = attributes.getColor(
				R.styleable.CircularProgressBar_progress_color, Color.CYAN);
		mBackgroundColor = attributes.getColor(
				R.styleable.CircularProgressBar_background_color, Color.MAGENTA);
		mBackgroundShadowColor = attributes.getColor(
				R.styleable.CircularProgressBar_shadow_color, Color.BLACK);
		mBackgroundShadowWidth = attributes.getDimensionPixelSize(
				R.styleable.CircularProgressBar_shadow_width, 5);
		mCircleStrokeWidth = attributes
				.getDimensionPixelSize(
						R.styleable.CircularProgressBar_progress_stroke_width,
						10);
		mGravity = attributes
				.getInt(R.styleable.CircularProgressBar_progress_gravity,
						Gravity.CENTER);

		mThumbWidth = attributes.getDimensionPixelSize(
				R.styleable.CircularProgressBar_thumb_width, 32);
		mThumbHeight = attributes.getDimensionPixelSize(
				R.styleable.CircularProgressBar_thumb_height, 32);

		int res;
		res = attributes.getResourceId(
				R.styleable.CircularProgressBar_thumbDrawable, 0);
		if (res > 0)
			mThumbDrawable = context.getResources().getDrawable(res);

		res = attributes.getResourceId(
				R.styleable.CircularProgressBar_thumbPressedDrawable, 0);
		if (res > 0)
			mThumbPressedDrawable = context.getResources().getDrawable(res);

		// These setters run while mIsInitializing is still true and no listener exists yet, so
		// setProgress neither redraws nor notifies.
		setProgress(attributes.getFloat(
				R.styleable.CircularProgressBar_progress, 0.0f));
		setMarkerProgress(attributes.getFloat(
				R.styleable.CircularProgressBar_marker_progress, 0.0f));
		setMarkerEnabled(attributes.getBoolean(
				R.styleable.CircularProgressBar_progress_marker_enabled, false));
		setTouchEnabled(attributes.getBoolean(
				R.styleable.CircularProgressBar_progress_touch_enabled, false));

		attributes.recycle();

		mBackgroundColorPaint = new Paint();
		mBackgroundColorPaint.setAntiAlias(true);
		mBackgroundColorPaint.setDither(true);
		mBackgroundColorPaint.setColor(mBackgroundColor);
		mBackgroundColorPaint.setStyle(Paint.Style.STROKE);

		mBackgroundShadowColorPaint = new Paint();
		mBackgroundShadowColorPaint.setAntiAlias(true);
		mBackgroundShadowColorPaint.setDither(true);
		mBackgroundShadowColorPaint.setColor(mBackgroundShadowColor);
		mBackgroundShadowColorPaint.setStyle(Paint.Style.STROKE);
		mBackgroundShadowColorPaint.setStrokeWidth(mCircleStrokeWidth);

		if (mBackgroundShadowWidth > 0) {
			// 判断模糊宽度是否合适
			if (mBackgroundShadowWidth >= (mCircleStrokeWidth / 2)) {
				// Keeps the blur under half the stroke. For example, stroke 10 and shadow 5 give a
				// shadow of 4, so the blurred background stroke is 10 − 2·4 = 2 wide inside the
				// full-width shadow stroke.
				mBackgroundShadowWidth = (mCircleStrokeWidth / 2) - 1;
			}

			mBlur = new BlurMaskFilter(mBackgroundShadowWidth,
					BlurMaskFilter.Blur.NORMAL);
			// 注意背景与阴影的绘制规则
			mBackgroundColorPaint
					.setStrokeWidth(mCircleStrokeWidth - 2 * mBackgroundShadowWidth);
			mBackgroundColorPaint.setMaskFilter(mBlur);
		} else {
			mBackgroundColorPaint.setStrokeWidth(mCircleStrokeWidth);
		}

		mMarkerColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mMarkerColorPaint.setColor(mProgressColor);
		mMarkerColorPaint.setStyle(Paint.Style.STROKE);
		mMarkerColorPaint.setStrokeWidth(mCircleStrokeWidth / 2);

		mProgressColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressColorPaint.setColor(mProgressColor);
		mProgressColorPaint.setStyle(Paint.Style.STROKE);
		mProgressColorPaint.setStrokeWidth(mCircleStrokeWidth);

		mThumbColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mThumbColorPaint.setColor(mProgressColor);
		mThumbColorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mThumbColorPaint.setStrokeWidth(mCircleStrokeWidth);

		mIsInitializing = false;
	}

	/**
	 * Needs onMeasure to have run first, since it supplies the bitmap, the bounds and the offset.
	 * An arc start of 270 is the top in Android's clockwise-from-east angles, so progress 0.25
	 * sweeps 90 degrees to the right-hand side.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// 将canvas移动到设置的位置
		canvas.translate(mTranslationOffsetX, mTranslationOffsetY);

		// 绘制进度条
		float progressRotation = getCurrentRotation();
		// 绘制背景
		canvas.drawBitmap(mBackgroundBitmap, -mBackgroundBitmap.getWidth() / 2,
				-mBackgroundBitmap.getHeight() / 2, null);
		// 线性画笔渲染进度条显示
		canvas.drawArc(mCircleBounds, 270, progressRotation, false,
				mProgressColorPaint);

		if (mIsMarkerEnabled) {
			final float markerRotation = getMarkerRotation();
			canvas.save();
			// Subtracting 90 turns the +x axis from east to the marker angle measured from the
			// top. The tick, drawn along x through the thumb centre, therefore lies radially
			// across the ring and is one thumb height long.
			canvas.rotate(markerRotation - 90);
			canvas.drawLine(mThumbPosX + mThumbHeight / 2, mThumbPosY,
					mThumbPosX - mThumbHeight / 2, mThumbPosY,
					mMarkerColorPaint);
			canvas.restore();
		}

		// 绘制小圆
		canvas.save();
		// At progress 0 this rotates by −90, which places (mRadius, 0) at the top. The later
		// quarter-turn about the thumb centre makes the thumb image's total rotation equal to
		// progressRotation.
		canvas.rotate(progressRotation - 90);
		// 倾斜的问题
		canvas.rotate(90, mThumbPosX, mThumbPosY);
		mThumbRect.left = mThumbPosX - mThumbWidth / 2;
		mThumbRect.right = mThumbPosX + mThumbWidth / 2;
		mThumbRect.top = mThumbPosY - mThumbHeight / 2;
		mThumbRect.bottom = mThumbPosY + mThumbHeight / 2;

		// 在canvas上绘制一个椭圆
		if (mThumbDrawable != null) {
			// The pressed image is used only when both drawables exist; with no mThumbDrawable, a
			// filled oval in the progress colour is drawn instead.
			if (isPressed && mThumbPressedDrawable != null) {
				mThumbPressedDrawable.setBounds((int) mThumbRect.left,
						(int) mThumbRect.top, (int) mThumbRect.right,
						(int) mThumbRect.bottom);
				mThumbPressedDrawable.draw(canvas);
			} else {
				mThumbDrawable.setBounds((int) mThumbRect.left,
						(int) mThumbRect.top, (int) mThumbRect.right,
						(int) mThumbRect.bottom);
				mThumbDrawable.draw(canvas);
			}
		} else {
			canvas.drawOval(mThumbRect, mThumbColorPaint);
		}
		canvas.restore();
	}

	/**
	 * Takes the full available size but draws in a square of side min, with the ring radius half a
	 * thumb height inside it. For example, 200×300 with thumb height 32 gives mRadius 84 and dy
	 * 100; centre gravity then gives an offset of (100, 150).
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int availableHeight = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		int availableWidth = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		int min = Math.min(availableWidth, availableHeight);

		setMeasuredDimension(availableWidth, availableHeight);

		float incircleRadius = (min * 0.5f);
		float circleRadius = incircleRadius - mThumbHeight / 2;
		mRadius = circleRadius;

		// The bitmap is rebuilt only when the square's side changes and is non-zero. Its rings use
		// the same half-thumb margin, so they match mRadius.
		if (min > 0
				&& (null == mBackgroundBitmap || mBackgroundBitmap.getWidth() != min)) {
			mBackgroundBitmap = Bitmap.createBitmap(min, min,
					Bitmap.Config.ARGB_8888);
			Canvas backgroundCanvas = new Canvas(mBackgroundBitmap);
			RectF innerCircleBounds = new RectF(mThumbHeight / 2,
					mThumbHeight / 2, min - mThumbHeight / 2, min
							- mThumbHeight / 2);

			if (mBackgroundShadowWidth > 0) {
				backgroundCanvas.drawOval(innerCircleBounds,
						mBackgroundShadowColorPaint);
			}
			backgroundCanvas.drawOval(innerCircleBounds, mBackgroundColorPaint);
		}

		// 原点在中间
		mCircleBounds.set(-mRadius, -mRadius, mRadius, mRadius);
		// Angle 0 places the unrotated thumb at (mRadius, 0); all further placement comes from
		// canvas rotation.
		mThumbPosX = (float) (mRadius * Math.cos(0));
		mThumbPosY = (float) (mRadius * Math.sin(0));

		computeInsets(availableWidth - min, availableHeight - min);
		mTranslationOffsetX = mHorizontalInset + incircleRadius;
		mTranslationOffsetY = mVerticalInset + incircleRadius;
	}

	/**
	 * Unpacks only a Bundle made by onSaveInstanceState. Progress goes through setProgress, so a
	 * set listener can be told of the restored value.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			final Bundle bundle = (Bundle) state;
			setProgress(bundle.getFloat(INSTNACE_STATE_PROGRESS));
			setMarkerProgress(bundle.getFloat(INSTNACE_STATE_MARKER_PROGRESS));
			super.onRestoreInstanceState(bundle
					.getParcelable(INSTNACE_STATE_SAVEDSTATE));
			return;
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Bundle bundle = new Bundle();
		bundle.putParcelable(INSTNACE_STATE_SAVEDSTATE,
				super.onSaveInstanceState());
		bundle.putFloat(INSTNACE_STATE_PROGRESS, mProgress);
		bundle.putFloat(INSTNACE_STATE_MARKER_PROGRESS, mMarkerProgress);
		return bundle;
	}

	/**
	 * Splits the spare space by gravity: none goes before the square for LEFT or TOP, all of it
	 * for RIGHT or BOTTOM, and half otherwise. On API 17 and later, START and END are first
	 * resolved against the layout direction.
	 */
	@SuppressLint("NewApi")
	private void computeInsets(int dx, int dy) {
		int absoluteGravity = mGravity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			int layoutDirection = getLayoutDirection();
			absoluteGravity = Gravity.getAbsoluteGravity(mGravity,
					layoutDirection);
		}

		switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.LEFT:
			mHorizontalInset = 0;
			break;
		case Gravity.RIGHT:
			mHorizontalInset = dx;
			break;
		case Gravity.CENTER_HORIZONTAL:
		default:
			mHorizontalInset = dx / 2;
			break;
		}
		switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			mVerticalInset = 0;
			break;
		case Gravity.BOTTOM:
			mVerticalInset = dy;
			break;
		case Gravity.CENTER_VERTICAL:
		default:
			mVerticalInset = dy / 2;
			break;
		}
	}

	// 获取当前进度对应的角度
	private float getCurrentRotation() {
		return 360 * mProgress;
	}

	// 获取当前标记的角度
	private float getMarkerRotation() {
		return 360 * mMarkerProgress;
	}

	//定义监听
	public void setOnProgressChangedListener(
			OnProgressChangedListener listener) {
		// Only a weak reference is kept, so callbacks stop once the caller drops its own reference
		// to the listener.
		if (null == listener)
			this.mListener = null;
		else
			this.mListener = new WeakReference<OnProgressChangedListener>(
					listener);
	}

	// 进度监听接口
	public interface OnProgressChangedListener {
		/**
		 * 进度发生改变时的回调
		 * 
		 * @param mCurrentProgress
		 *            改变前的进度
		 * @param mNewProgress
		 *            新的进度
		 */
		void onProgressChanged(float mCurrentProgress, float mNewProgress);
	}

	// 获取进度条标记的数值
	public float getMarkerProgress() {
		return mMarkerProgress;
	}

	// 获取进度值
	public float getProgress() {
		return mProgress;
	}

	// 获取进度条的颜色
	public int getProgressColor() {
		return mProgressColor;
	}

	// 设置是否显示标记
	public void setMarkerEnabled(boolean enabled) {
		mIsMarkerEnabled = enabled;
	}

	//设置标志
	public void setTouchEnabled(boolean enabled) {
		mIsTouchEnabled = enabled;
	}

	//设置标记进度
	public void setMarkerProgress(float progress) {
		// Stored as given, with no wrapping and no redraw, so the change appears on the next draw.
		mMarkerProgress = progress;
	}

	//设置进度值
	public void setProgress(float progress) {
		// 改变进度时首先验证是否相等
		if (progress == this.mProgress) {
			return;
		}

		// 对外接口中的监听
		if (mListener != null) {
			if (null != mListener.get())
				mListener.get().onProgressChanged(mProgress, progress > 1.0f ? progress % 1.0f : progress);
		}

		// 1.0 stays full; only values above it wrap round
		this.mProgress = progress > 1.0f ? progress % 1.0f : progress;
		// 初始化完成后刷新视图
		if (!mIsInitializing) {
			invalidate();
		}
	}
	
	/**
	 * A DOWN starts a drag only when touch is enabled and the touch lands in the thumb's box.
	 * Otherwise it returns false, and the rest of that gesture is not delivered here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - mTranslationOffsetX;
		float y = event.getY() - mTranslationOffsetY;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// At progress p the thumb sits 2πp clockwise from the top, so x = r·sin(2πp) and y =
			// −r·cos(2πp); p = 0 gives (0, −r).
			float cx = (float) (mRadius * Math.sin(mProgress * 2.0f * Math.PI));
			float cy = (float) (mRadius * Math.cos(mProgress * 2.0f * Math.PI - Math.PI));

			// atan2 with its arguments swapped turns the touch into a turn fraction in [0, 1): the
			// top gives 0, the right-hand side (r, 0) gives 0.25 and the bottom gives 0.5.
			if (mIsTouchEnabled && Math.abs(x - cx) < mThumbWidth / 2
					&& Math.abs(y - cy) < mThumbHeight / 2) {
				// 存储小圆圈中心的角度值
				mMemoDegree = (float) ((Math.PI - Math.atan2(x, y))
						/ Math.PI / 2);

				isPressed = true;
				// 重新绘图
				invalidate();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// The drag continues only within mRadius ± thumb height of the centre; outside that
			// band, or with no press, the pressed look is cleared.
			float dis = (float) (Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)));

			if (isPressed && dis < mRadius + mThumbHeight
					&& dis > mRadius - mThumbHeight) {
				float memo;
				float degree2 = (float) ((Math.PI - Math.atan2(x, y)) / Math.PI / 2);

				// Crossing the top is unwrapped. A move from 0.95 to 0.02 gives +0.07, and a move
				// from 0.03 to 0.97 gives −0.06.
				if (mMemoDegree > 0.90f && degree2 < 0.10f) {
					memo = 1 + degree2 - mMemoDegree;

					// 逆向旋转
				} else if (mMemoDegree < 0.10f && degree2 > 0.90f) {
					memo = degree2 - mMemoDegree - 1;

					// 正常模式
				} else
					memo = degree2 - mMemoDegree;

				mMemoDegree = degree2;
				
				//0.999999在范围最大值之内
				memo = Math.max(0.0f, Math.min(0.999999f, mProgress + memo));

				// The step is added to the current progress and clamped to [0, 0.999999], so a
				// drag stops at the top instead of wrapping.
				setProgress(memo);
			}else {
				isPressed = false;
				invalidate();
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isPressed) {
				isPressed = false;
				invalidate();
			}
			break;
		}
		return true;
	}

}
