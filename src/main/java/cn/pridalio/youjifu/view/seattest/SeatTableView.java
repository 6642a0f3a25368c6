package cn.pridalio.youjifu.view.seattest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

/**
 * Seat map of the root version. The screen drives pan and zoom: it writes mPosX/mPosY (offset)
 * and mScaleFactor, and the view draws seatTable[row][column] cells of defWidth * mScaleFactor.
 */
public class SeatTableView extends View {
	private static final int THUMB_CELL = 6;

	public float mPosX;
	public float mPosY;
	public float mScaleFactor = 1f;

	private Seat[][] seatTable;
	private int rowSize;
	private int columnSize;
	private int defWidth = 40;
	private Paint linePaint = new Paint();
	{
		linePaint.setStyle(Paint.Style.STROKE);
	}
	private final Paint fill = new Paint();
	private Bitmap thumb;

	public SeatTableView(Context context) {
		super(context);
	}

	public SeatTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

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

	public void setDefWidth(int defWidth) {
		this.defWidth = defWidth;
	}

	public void setLinePaint(Paint linePaint) {
		this.linePaint = linePaint;
	}

	/** Side of one seat cell on screen. */
	public float getSeatWidth() {
		return defWidth * mScaleFactor;
	}

	/** Overview of the whole map, one small cell per seat; made by the last draw. */
	public Bitmap getBitMapThumView() {
		return thumb;
	}

	/** Colour of a seat, or 0 where there is no seat. */
	private static int colorOf(Seat seat) {
		if (seat == null || seat.flag == 3) {
			return 0;
		}
		if (seat.status != 0) {
			return 0xfff55050;
		}
		return seat.flag == 4 ? 0xff2ece32 : Color.WHITE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (seatTable == null || rowSize <= 0 || columnSize <= 0) {
			return;
		}
		float w = getSeatWidth();
		if (thumb == null || thumb.getWidth() != columnSize * THUMB_CELL
				|| thumb.getHeight() != rowSize * THUMB_CELL) {
			thumb = Bitmap.createBitmap(columnSize * THUMB_CELL, rowSize * THUMB_CELL, Bitmap.Config.ARGB_8888);
		}
		Canvas thumbCanvas = new Canvas(thumb);
		thumbCanvas.drawColor(0x7f000000, PorterDuff.Mode.SRC);
		for (int row = 0; row < rowSize; row++) {
			for (int column = 0; column < columnSize; column++) {
				int color = colorOf(seatTable[row][column]);
				if (color == 0) {
					continue;
				}
				fill.setColor(color);
				float left = mPosX + column * w;
				float top = mPosY + row * w;
				canvas.drawRect(left + 2, top + 2, left + w - 2, top + w - 2, fill);
				canvas.drawRect(left + 2, top + 2, left + w - 2, top + w - 2, linePaint);
				thumbCanvas.drawRect(column * THUMB_CELL + 1, row * THUMB_CELL + 1,
						(column + 1) * THUMB_CELL - 1, (row + 1) * THUMB_CELL - 1, fill);
			}
		}
	}
}
