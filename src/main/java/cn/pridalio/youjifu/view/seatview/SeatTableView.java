/*
 * Draws a grid of Seat cells, scaled by scale and shifted by offsetX and offsetY, and in the same
 * pass paints a small thumbnail bitmap with one rectangle per seat. Touch events feed a scale
 * detector and a move detector, which change scale, scrollX and scrollY; the view then copies the
 * scroll values into the offsets and redraws. On finger up it clamps scale, springs the grid back
 * into bounds and rebuilds the row labels. If the gesture was a tap on one seat, it toggles that
 * seat between flag 1 and flag 4 and tells the listener. The seat table, the row and column sizes,
 * and setRowView must be set before drawing and setYY before the first touch.
 */
package cn.pridalio.youjifu.view.seatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.listener.SeatSelectListener;
import cn.pridalio.youjifu.view.seatview.gesture.MoveGestureDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位图
 */
public class SeatTableView extends View {

	private Context context;
	/**
	 * The width of the view<br>所占用屏幕的宽度
	 */
	int viewWidth;
	/**
	 * The height of the view<br>所占有屏幕的高度
	 */
	int viewHeight;
	/**
	 * Base edge length of one seat cell in pixels; the constructor replaces it with a dimension
	 * resource, and onDraw rejects values below 10.
	 */
	private int unitSize = 10;// 一个方块的大小

	/**
	 * Zoom factor applied to unitSize and text; pinching multiplies it freely, and finger up or
	 * setRowView clamps it between a width-fit minimum and 2.
	 */
	public float scale = (float) 0.5;// default scale is 0.5
	/**
	 * Drawing offsets; onTouchEvent copies them from scrollX and scrollY only after the detectors
	 * have handled each event.
	 */
	public float offsetX = 0;//X方向偏移量
	public float offsetY = 0;// Y方向偏移量
	private float baseTextSize;

	private Paint linePaint = new Paint();
	private Paint whitePaint = new Paint();
	private Paint soldPaint = new Paint();
	private Paint selectedPaint = new Paint();
	private Paint textPaint = new Paint();

	private Matrix scaleMatrix = new Matrix();
	private OvershootInterpolator interpolator = new OvershootInterpolator();

	/**
	 * Result findSeatAt returns for a miss; the same array is returned every time, so callers must
	 * not write to it.
	 */
	private int[] noSeatPosition = { -1, -1 };
	private int[] downSeat;

	/**
	 * Pan position added up by PanListener and clamped by animateToBounds; findSeatAt subtracts it
	 * from touch coordinates.
	 */
	private float scrollX = 0;
	private float scrollY = 0;

	private List<Seat> selectedSeats = new ArrayList<Seat>();// 选择的座位列表

	/**
	 * Selection budget: each selection takes one and each deselection gives one back, so at most
	 * four seats are selected at once.
	 */
	private int remainingSeats = 4;// 剩余可选座位数
	Bitmap availableIcon, soldIcon, selectedIcon;
	Bitmap scaledAvailableIcon, scaledSoldIcon, scaledSelectedIcon;
	/**
	 * Thumbnail geometry: each cell is gapRatio of unitSize wide, cells sit gapPixels apart, and
	 * marginCells empty cells pad every side.
	 */
	private double gapRatio = 0.2;
	private int gapPixels = 5;
	private int marginCells = 1;
	ImageView thumbView;
	private SeatSelectListener selectionListener;
	long lastTouchTime;
	private int[] tapSeat;
	/**
	 * When false, onTouchEvent ignores every event but still consumes it; the field starts false.
	 */
	private boolean clickable;
	private Thread refreshThread;
	private Canvas thumbCanvas;
	private Bitmap thumbBitmap;

	private boolean firstRowPending;
	private LinearLayout rowLayout;

	private int columnSize;

	private int rowSize;

	/**
	 * Whether the current gesture counts as a drag rather than a tap; only a gesture that ends
	 * with this false can change a seat.
	 */
	private boolean moved;

	private void createRefreshThread() {
		refreshThread = new RefreshThread(this);
	}


	// ScaleGestureDetector
	private ScaleGestureDetector scaleDetector;
	private int horizontalOverflow;
	private int verticalOverflow;
	private MoveGestureDetector moveDetector;
	private Seat[][] seatTable;
	private int screenWidth;
	private float textSize;
	private int seatWidth;
	private float textCenterOffset;
	private float textAdjust;
	private Toast toast;

	public SeatTableView(Context context) {
		// Delegates to the two-argument constructor, which loads icons, detectors and unit size.
		this(context, null);
	}

	public SeatTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		availableIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.kexuan);
		soldIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.yishou);
		selectedIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.yixuan);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
		whitePaint.setColor(Color.WHITE);
		soldPaint.setColor(0xfff55050);
		selectedPaint.setColor(0xff2ece32);
		textPaint.setColor(Color.BLACK);
		baseTextSize = getResources().getDimensionPixelSize(
				R.dimen.text_size_12sp);
		// textSize is still zero here; onDraw sets the real size from baseTextSize on every pass.
		textPaint.setTextSize(textSize);
		scaleDetector = new ScaleGestureDetector(context,
				new SeatScaleListener());
		moveDetector = new MoveGestureDetector(context, new PanListener());
		this.screenWidth = getResources().getDisplayMetrics().widthPixels;
		unitSize = getResources().getDimensionPixelSize(R.dimen.padding_30dp);

		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(2);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	public boolean isClickable() {
		return this.clickable;
	}

	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setSeatSelectionClickListener(
			SeatSelectListener seatSelectionListener) {
		this.selectionListener = seatSelectionListener;
	}

	/**
	 * A new thumbnail is made on each onDraw, so a held reference stops updating after the next
	 * draw.
	 */
	public Bitmap getBitMapThumView() {
		return thumbBitmap;
	}

	/**
	 * Stores the view that onTouchEvent makes visible and creates the refresh thread that finger
	 * up starts.
	 */
	public void setYY(ImageView view) {
		thumbView = view;
		createRefreshThread();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Thrown outside the try below, so a too-small unit size escapes onDraw instead of being
		// printed.
		if (unitSize < 10)
			throw new IllegalArgumentException(
					"the width must > 10, the value is " + unitSize);
		
		try {
			// Example: unitSize 90 and scale 0.5 give seatWidth 45; textCenterOffset uses integer
			// division, 45 / 2 = 22, minus half the text size.
			seatWidth = (int) (unitSize * scale);
			textSize = baseTextSize * scale;
			textPaint.setTextSize(textSize);
			textCenterOffset = seatWidth /2 -textSize/2;
			textAdjust = textSize/4;
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
			
			//bitmap长宽
			int thumbWidth = (int) ((columnSize + (2 * marginCells))
					* unitSize * (gapRatio)) + (gapPixels* (columnSize + (2 * marginCells)));
			
			// Thumbnail size counts the grid plus marginCells on both sides; for 10 columns and
			// unitSize 90 the width is (int)(12 * 90 * 0.2) + 5 * 12 = 216 + 60 = 276 pixels, and
			// the height uses rowSize the same way.
			int thumbHeight = (int) ((rowSize + (2 * marginCells))
					* unitSize * (gapRatio)) + (gapPixels* (rowSize + (2 * marginCells)));
			thumbBitmap = Bitmap.createBitmap(thumbWidth,thumbHeight, Config.RGB_565);
			
			thumbCanvas = new Canvas(thumbBitmap);
			thumbCanvas.drawColor(0x7f000000);
			thumbCanvas.save();
			
			// Icons are rescaled to the current seatWidth each pass so each one fills exactly one
			// cell.
			scaledAvailableIcon = Bitmap.createScaledBitmap(availableIcon,
					seatWidth, seatWidth, true);
			scaledSoldIcon = Bitmap.createScaledBitmap(soldIcon, seatWidth,
					seatWidth, true);
			scaledSelectedIcon = Bitmap.createScaledBitmap(selectedIcon,
					seatWidth, seatWidth, true);

			int firstRow = (int) (offsetY + seatWidth);
			if (firstRow < 0) {
				int hiddenRows = -firstRow / seatWidth;
			}
			// l mirrors row and k mirrors column, so each cell is drawn at its index times
			// seatWidth plus the offset.
			for (int row = 0, l = 0; row < rowSize; row++, l++) {
				// 画中线
				if (linePaint != null) {
					// Draws one segment per row of a vertical line through the middle of the grid;
					// setLinePaint(null) turns it off.
					canvas.drawLine(seatWidth * columnSize / 2 + offsetX, seatWidth * row +
							offsetY, seatWidth * columnSize/2 +
							offsetX, seatWidth * row + seatWidth + offsetY, linePaint);
				}
				int firstColumn = (int) (offsetX + seatWidth + 0.5f);
				if (firstColumn <= 0) {
					int hiddenColumns = -firstColumn / seatWidth;
				}
				for (int k = 0, column = 0; column < columnSize; k++, column++) {
					// Null cells draw nothing; flags 0 and 3, and statuses other than 0 and 1,
					// also draw nothing.
					if (seatTable[row][column] != null) {
						// 判断是否是座位或者是空格，为空就不用进行draw直接break处理下个座位
						switch (seatTable[row][column].flag) {
						case 1:
						case -1:
							// 根据座位的不同状态来画出不同的图标显示座位的当前状态
							switch (seatTable[row][column].status) {
							case 0:
								canvas.drawBitmap(scaledAvailableIcon, k * seatWidth + offsetX, l
										* seatWidth + offsetY, null);
								thumbCanvas.drawRect(getSeatRect(column, row),
										whitePaint);

								break;
							case 1:
								canvas.drawBitmap(scaledSoldIcon, k * seatWidth
										+ offsetX, l * seatWidth
										+ offsetY, null);
								thumbCanvas.drawRect(getSeatRect(column, row),
										soldPaint);

								break;
							default:
								break;
							}
							break;

							// 座位名（号）显示
						case 4:
							canvas.drawBitmap(scaledSelectedIcon, k * seatWidth
									+ offsetX, l * seatWidth
									+ offsetY, null);
							// A selected seat shows its name split at 排 onto two lines, one text
							// size apart; a name with nothing after 排 makes index 1 throw, and the
							// outer catch then ends the whole pass.
							String s = seatTable[row][column].seatName;
							String s1 = s.split("排")[0];
							String s2 = s.split("排")[1];
							canvas.drawText(s1 + "排", k
									* seatWidth + offsetX + textCenterOffset - textAdjust, l
									* seatWidth + offsetY + textCenterOffset, textPaint);
							canvas.drawText(s2, k * seatWidth + offsetX + textCenterOffset - textAdjust,
									l * seatWidth + offsetY + textCenterOffset+textPaint.getTextSize(), textPaint);
							thumbCanvas.drawRect(getSeatRect(column, row),
									selectedPaint);

						}

						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clickable) {
			try {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {// 判断触摸类型
				case MotionEvent.ACTION_POINTER_1_DOWN: // 子点按下（第2个手指按下）
				case MotionEvent.ACTION_POINTER_1_UP:// 顺序：第1个手指按下–第2个手指按下
														// – 第1个手指抬起 – 第2个手指抬起
				case MotionEvent.ACTION_CANCEL:
					// A second finger or a cancel marks the gesture as a drag, so the later lift
					// never toggles a seat.
					moved = true;
					break;
				case MotionEvent.ACTION_DOWN: // 按下
					// Remembers the seat under the first finger; a toggle needs the lift to land
					// on that same seat.
					downSeat = findSeatAt(event);

					moved = false;
					break;
				// On lift, scale is clamped to at least screenWidth / columnSize / unitSize / 1.1
				// and at most 2; for 1080, 20 and 90 the minimum is about 0.545, so the grid fills
				// about 91% of the width. Math.max is outermost, so that minimum wins if it
				// exceeds 2.
				case MotionEvent.ACTION_UP: // 松开
					// Starts a new refresh thread only when the previous one has finished, so
					// quick taps do not start several.
					if (!refreshThread.isAlive()) {
						createRefreshThread();
						refreshThread.start();
					}
					// 比例缩放处理
					scale = Math.max(
							((float) screenWidth) / ((float) columnSize)
									/ ((float) unitSize) / ((float) 1.1),
							Math.min(scale, (float) 2));
					// 根据条件对画布进行弹性移动滚动操作,最基本的判断是当前画布是否已经不能继续按照滑动轨迹继续进行滑动
					animateToBounds();
					//更新ＵＩ
					rebuildRows();
					// Looked up after animateToBounds has clamped scrollX and scrollY, while
					// downSeat used the values from before the lift.
					tapSeat = findSeatAt(event);
					
					int row = tapSeat[0];
					int column = tapSeat[1];
					if (!moved) {//是否点击
						if (row != -1 && column != -1) {
							if (row == downSeat[0] && column == downSeat[1]) {
								// findSeatAt passes only status 0 seats, so flag 1 here means free
								// to select and flag 4 means already chosen.
								if (seatTable[row][column].status == 0
										&& seatTable[row][column].flag == 1) {
									// Decrementing first means a fifth selection drives the budget
									// to -1; it is reset to 0, a toast is shown and the seat stays
									// unselected.
									remainingSeats--;
									if (remainingSeats < 0) {
										remainingSeats = 0;

										showToast("不能购买更多");
									} else {
										// Flag 4 makes onDraw show the selected icon and the seat
										// name; the listener gets the whole list plus the new
										// seat.
										seatTable[row][column].flag = 4;
										selectedSeats
												.add(seatTable[row][column]);
										selectionListener.onSeatSelected(selectedSeats, seatTable[row][column]);
									}
								} else {
									if (seatTable[row][column].flag == 4) {
										remainingSeats++;
										// Returns the seat to flag 1 and gives back one unit of
										// budget before the listener gets the shortened list.
										seatTable[row][column].flag = 1;

										selectedSeats
												.remove(seatTable[row][column]);
										selectionListener.onSeatDeselected(
												selectedSeats,
												seatTable[row][column]);
									 }
									 }
								}
							}
						}

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Runs after the switch above, so movement these detectors report for this event
				// cannot change the tap decision already made.
				scaleDetector.onTouchEvent(event);
				moveDetector.onTouchEvent(event);
				/*
				 * 图片跟随手指滑动
				 */
			} catch (Exception e) {
				// A detector failure ends handling here and skips the redraw below.
				return true;
			}
			
			try {
				scaleMatrix.reset();
				scaleMatrix.postScale(scale, scale);
				offsetX = scrollX;
				offsetY = scrollY;
				invalidate();
				post(new HideThumbRunnable(this));
				lastTouchTime = System.currentTimeMillis();
				thumbView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return true;
	}
	private void showToast(String value) {
		if (toast!=null) {
			toast.setText(value);
			// Duration 0 is Toast.LENGTH_SHORT; reusing one Toast replaces the shown message
			// instead of queueing another.
			toast.setDuration(0);
			toast.show();
		}else {
			toast  =  Toast.makeText(context, value, 0);
			toast.show();
		}
		
	}

	/**
	 * 对gestures的监听，重写onScale的方法
	 */
	private class SeatScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Scale is not bounded while pinching; the clamp happens only on finger up.
			scale *= detector.getScaleFactor();
			// Labels are rebuilt on each scale step, so their height of unitSize times scale keeps
			// matching the seat rows.
			rebuildRows();
			return true;
		}
	}

	/**
	 * Fills rowLayout with one TextView per row, labelled from the first seat in that row that is
	 * not null and not flag 3; needs seatTable, both sizes and rowLayout from setRowView.
	 */
	public void rebuildRows() {
		firstRowPending = true;
		rowLayout.removeAllViews();
		for (int row = 0; row < getRowSize(); row++) {
			TextView textView = new TextView(context);

			for (int column = 0; column < getColumnSize(); column++) {
				if (seatTable[row][column] != null
						&& seatTable[row][column].flag != 3) {
					// The first labelled row gets one rounded background and the last row another;
					// rows in between get the plain translucent color.
					if (firstRowPending) {
						firstRowPending = false;
						textView.setBackgroundResource(R.drawable.my_corners_7f000000_a);
					} else if (row == getRowSize() - 1) {
						textView.setBackgroundResource(R.drawable.my_corners_7f000000);
					} else
						textView.setBackgroundColor(0x7f000000);
					try {
						// The label is the part of seatName before 排; without 排, indexOf gives -1,
						// substring throws, and the row keeps no text.
						textView.setText(seatTable[row][column].seatName
								.substring(
										0,
										seatTable[row][column].seatName
												.indexOf("排")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Stops at the first real seat, so later seats in the row do not change the
					// label.
					break;
				} else {
					// Empty rows before the first labelled row stay unstyled; empty rows after it
					// get the plain color.
					if (!firstRowPending)
						textView.setBackgroundColor(0x7f000000);
				}
			}
			// Example: scale 0.5 gives size 6, while scale 2 gives 24, which is capped to 22.
			textView.setTextSize(12 * scale > 22 ? 22 : 12 * scale);
			textView.setTextColor(Color.LTGRAY);
			textView.setGravity(Gravity.CENTER);
			int oldValue = getResources().getDimensionPixelSize(
					R.dimen.padding_20dp);
			int max = getResources().getDimensionPixelSize(R.dimen.padding_40dp);
			// Width is the 20dp dimension times scale, capped at the 40dp dimension; height is
			// unitSize times scale, so each label lines up with one seat row.
			int sv = (int) (oldValue * scale);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(sv <= max ? sv : max,
					(int) (unitSize * scale));
			textView.setLayoutParams(params);
			rowLayout.addView(textView);
		}
	}

	private class PanListener extends MoveGestureDetector.MoveListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF point = detector.getFocusDelta();
			// A step of more than 1 px marks the gesture as moved; later small steps keep an earlier true.
			moved = moved || point.x > 1 || point.y > 1 || point.x < -1
					|| point.y < -1 ? true : false;
			// Scroll values add up without limits here; animateToBounds clamps them on finger up.
			scrollX += point.x;
			scrollY += point.y;
			return true;
		}
	}

	/**
	 * Clamps scrollX and scrollY to the content bounds, then plays a 500 ms overshooting translate
	 * from the old offsets to the clamped position, so the grid springs back. It runs before
	 * onTouchEvent copies scroll into the offsets, so offsetX and offsetY still hold the position
	 * from before the clamp.
	 */
	private void animateToBounds() {
		float translateFromX = 0;
		float translateFromY = 0;
		// Overflow is content size minus visible size; a positive value means the grid is larger
		// than the screen.
		horizontalOverflow = (int) (unitSize * scale * columnSize) - screenWidth;
		// scrollX may reach one cell right of the left edge, and left by up to the overflow when
		// the grid overflows; with unitSize 90, scale 0.5, 20 columns and screen 1080 the overflow
		// is 900 - 1080 = -180, so scrollX stays within 0 to 45.
		scrollX = horizontalOverflow > 0 ? Math.max(-horizontalOverflow,
				Math.min(scrollX, (unitSize * scale))) : Math.max(0, Math.min(
				scrollX, (unitSize * scale)));
		verticalOverflow = (int) (unitSize * scale * this.rowSize)
				- getMeasuredHeight();
		// A grid that fits vertically is pinned at the top; a taller one may scroll up by its
		// overflow.
		scrollY = verticalOverflow > 0 ? Math.max(-verticalOverflow,
				Math.min(scrollY, 0)) : 0;
		// Start points are the old offset minus the clamped target; offsetX 100 with a 45 pixel
		// cell and no overflow gives translateFromX 55, so the view starts where the finger left
		// it and slides to 45.
		if ((offsetX - (unitSize * scale)) > 0
				|| (offsetX + (unitSize * scale) < -(Math
						.abs(horizontalOverflow)))) {
			if (horizontalOverflow <= 0 && (offsetX - (unitSize * scale)) > 0) {
				translateFromX = offsetX - (unitSize * scale);
				translateFromY = offsetY;
			} else if (horizontalOverflow <= 0
					&& offsetX + (unitSize * scale) < 0) {
				translateFromX = offsetX + (unitSize * scale);
				translateFromY = offsetY;
			} else if (this.offsetX - (unitSize * scale) > 0) {
				if (this.verticalOverflow <= 0) {
					translateFromX = offsetX - (unitSize * scale);
					translateFromY = offsetY;
				} else if (this.offsetY >= 0) {

					translateFromX = offsetX - (unitSize * scale);
					translateFromY = offsetY;

				} else if ((this.offsetY < 0)
						&& ((getMeasuredHeight() - this.offsetY) < ((unitSize * scale) * this.rowSize))) {
					translateFromX = offsetX - (unitSize * scale);
					translateFromY = 0;
				} else {
					translateFromX = offsetX - (unitSize * scale);
					translateFromY = offsetY + verticalOverflow;
				}

			} else if (offsetX + (unitSize * scale) < 0) {

				if (this.verticalOverflow <= 0) {
					translateFromX = this.offsetX + horizontalOverflow;
					translateFromY = offsetY;
				} else if (this.offsetY >= 0) {

					translateFromX = this.offsetX + horizontalOverflow;
					translateFromY = offsetY;

				} else if ((this.offsetY < 0)
						&& ((getMeasuredHeight() - this.offsetY) < ((unitSize * scale) * this.rowSize))) {
					translateFromX = this.offsetX + horizontalOverflow;
					translateFromY = 0;
				} else {
					translateFromX = this.offsetX + horizontalOverflow;
					translateFromY = offsetY + verticalOverflow;
				}
			} else {
				translateFromX = 0;
				translateFromY = 0;
			}
		} else if (verticalOverflow <= 0) {
			translateFromX = 0;
			translateFromY = offsetY;
		} else if (this.offsetY > 0) {

			translateFromX = 0;
			translateFromY = offsetY;

		} else if (this.offsetY < -(Math.abs(verticalOverflow))) {
			translateFromX = 0;
			translateFromY = offsetY + verticalOverflow;
		} else {
			translateFromX = 0;
			translateFromY = 0;
		}
		TranslateAnimation anim = new TranslateAnimation(translateFromX, 0,
				translateFromY, 0);
		anim.setDuration(500);
		anim.setInterpolator(interpolator);
		anim.setAnimationListener(new ScrollAnimationListener());
		startAnimation(anim);
	}

	class ScrollAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
			// Treats the snap-back as movement while it runs and clears the flag when it ends.
			moved = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			moved = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * 根据滑动事件，及手指所点击位置处所对应的画布上的坐标，对座位列表中的座位进行判断，
	 * 即：判断是否有座位，是否可用，过滤掉那些空的位置，
	 * 座位，或者已经被选中的座位（在4个座位以内可以）。
	 * 
	 * @param event
	 * @return 点击处有可用座则返回该座位的键值对[第几行,第几列]，没座位返回[-1,-1]
	 */
	public int[] findSeatAt(MotionEvent event) {
		// Subtracting the pan makes the touch point relative to the grid; cells use the seatWidth
		// from the last draw, so hits follow what is on screen.
		float x = event.getX() - scrollX;
		float y = event.getY() - scrollY;
		float cellWidth = getSeatWidth();
		for (int indexY = 0; indexY < getRowSize(); indexY++) {
			for (int indexX = 0; indexX < getColumnSize(); indexX++) {
				// Bounds are strict, so a touch exactly on a cell edge matches no cell.
				if ((indexX * cellWidth) < x
						&& x < (indexX * cellWidth + cellWidth)
						&& (indexY * cellWidth) < y
						&& y < (indexY * cellWidth + cellWidth)
						&& seatTable[indexY][indexX] != null
						&& seatTable[indexY][indexX].status == 0
						&& (seatTable[indexY][indexX].flag == 1 || seatTable[indexY][indexX].flag == 4)) {
					return new int[] { indexY, indexX };
				}

			}
		}
		return noSeatPosition;
	}


	/**
	 * Example with unitSize 90 and column 0: left = 5 * 1 + (int)(0.2 * 1 * 90) = 23 and right = 5
	 * + (int)(0.2 * 2 * 90) = 41, so a cell is 18 pixels wide and the next starts at 46, leaving a
	 * 5 pixel gap.
	 */
	private Rect getSeatRect(int indexX, int indexY) {
		Rect rect;
		try {
			rect = new Rect(
					(gapPixels * (marginCells + indexX) + (int) (gapRatio
							* (marginCells + indexX) * unitSize)),
					(gapPixels * (marginCells + indexY) + (int) (gapRatio
							* (marginCells + indexY) * unitSize)),
					(gapPixels * (marginCells + indexX) + (int) (gapRatio
							* (marginCells + indexX + 1) * unitSize)),
					(gapPixels * (marginCells + indexY) + (int) (gapRatio
							* (marginCells + indexY + 1) * unitSize)));
		} catch (Exception e) {
			e.printStackTrace();
			rect = new Rect();
		}
		return rect;
	}

	/**
	 * The array is stored as given, so drawing and taps read and change the caller's Seat objects;
	 * indexing is [row][column].
	 */
	public void setSeatTable(Seat[][] seatTable) {
		this.seatTable = seatTable;
	}


	public int getRowSize() {
		return rowSize;
	}

	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
	}

	public int getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
	}

	public void setLinePaint(Paint linePaint) {
		this.linePaint = linePaint;
	}

	public int getSeatWidth() {
		return seatWidth;
	}

	/**
	 * Clamps scale to the same width-fit range used on finger up and builds the labels; seatTable
	 * and both sizes must be set first.
	 */
	public void setRowView(LinearLayout layout) {
		this.rowLayout = layout;
		scale = Math
				.max(((float) screenWidth) / ((float) columnSize)
						/ ((float) unitSize) / ((float) 1.1),
						Math.min(scale, (float) 2));
		rebuildRows();
	}

}
