package cn.pridalio.youjifu.listener;

import cn.pridalio.youjifu.view.seatview.Seat;

import java.util.List;

/**
 * Told by the seat map when a seat is selected or deselected, with the seats now selected.
 */
public interface SeatSelectListener {
	void onSeatSelected(List<Seat> seatList, Seat selected);

	void onSeatDeselected(List<Seat> seatList, Seat deselected);
}
