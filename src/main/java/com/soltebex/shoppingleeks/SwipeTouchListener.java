/*
 * Drags a list row sideways with the finger and acts on a long enough swipe. Down records the
 * start X. Move shifts the row through applyMargin once past 10 px and toggles the mark
 * background. Up calls handleSwipeRelease for a swipe of more than 200 px in a direction swipeMode
 * allows, and snaps shorter swipes back.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Calendar;

public final class SwipeTouchListener implements View.OnTouchListener {

	private float currentX;
	private float startX;
	private ListRowAdapter adapter;
	private ItemViewHolder holder;
	private int position;
	private String itemType;
	private boolean isScrolling;
	/**
	 * Mode 1 allows swipes in either direction, 2 only leftward and 3 only rightward;
	 * ListRowAdapter passes 2 or 3.
	 */
	private int swipeMode = 0;

	public SwipeTouchListener(ListRowAdapter adapter,
			ItemViewHolder viewHolder, int position, String type, int mode) {

		this.adapter = adapter;
		isScrolling = false;
		swipeMode = 0;
		holder = viewHolder;
		this.position = position;
		itemType = type;
		swipeMode = mode;

	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();

			applyMargin(0);

			break;

		case MotionEvent.ACTION_UP:

			currentX = event.getX();
			float difX;
			difX = currentX - startX;

			// Starting at 500 and lifting at 250 gives -250, which is past 200: a mode 2 swipe
			// completes, while a mode 3 row snaps back.
			if (Math.abs(difX) > 200) {

				if (swipeMode == 1) {
					// deleting
					handleSwipeRelease(difX);

				} else if (swipeMode == 3 && difX > 0) {
					// marking as received
					handleSwipeRelease(difX);
				} else if (swipeMode == 2 && difX < 0) {
					handleSwipeRelease(difX);
				} else {
					applyMargin(0);
				}

			} else {
				applyMargin(0);
			}

			// stops swiping

			if (adapter.items != null) {
				try {
					// Lets the parent list intercept touches again; any exception, such as a
					// missing parent, is ignored.
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} catch (Exception ex) {

				}
				isScrolling = false;
			}

			holder.deleteBackground.setVisibility(View.VISIBLE);

			break;

		case MotionEvent.ACTION_MOVE:

			currentX = event.getX();
			float leftwardDistance = startX - currentX;

			// Past 30 px the gesture is claimed from the parent list, only once per gesture
			// because isScrolling is set.
			if (Math.abs(leftwardDistance) > 30 && adapter.items != null && !isScrolling) {
				// prevents scrolling while swiping
				try {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} catch (Exception ex) {

				}
				isScrolling = true;
			} else {
				applyMargin(0);
			}
			// leftwardDistance is start minus current, so positive means moving left. The mark
			// background shows only for rightward moves.
			if (leftwardDistance > 0) {
				holder.markBackground.setVisibility(View.GONE);
			} else {
				holder.markBackground.setVisibility(View.VISIBLE);
			}

			// Movement under 10 px leaves the row in place. A margin of -leftwardDistance moves the
			// row with the finger.
			if (Math.abs(leftwardDistance) > 10) {
				if (swipeMode == 1) {
					// deleting
					applyMargin(-(int) leftwardDistance);
				} else if (swipeMode == 3 && leftwardDistance < 0) {
					// marking as received
					applyMargin(-(int) leftwardDistance);
				} else if (swipeMode == 2 && leftwardDistance > 0) {
					applyMargin(-(int) leftwardDistance);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			holder.deleteBackground.setVisibility(View.VISIBLE);
			return false;
		}
		return true;
	}

	/**
	 * Moves the row sideways without changing its width: the left margin becomes margin and the
	 * right margin -margin.
	 */
	private void applyMargin(int margin) {
		RelativeLayout row = (itemType.equals("prod")) ? holder.productRow : holder.supplierRow;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) row
				.getLayoutParams();
		lp.rightMargin = -margin;
		lp.leftMargin = margin;
		row.setLayoutParams(lp);
	}

	/**
	 * velocity is the release displacement difX, so a positive value means rightward.
	 */
	private void handleSwipeRelease(Float velocity) {

		// The position is dropped from the adapter's copy first; the row is then read through
		// getItem, from the list ArrayAdapter was built with.
		adapter.items.remove(position);

		final ListRow listRow = (ListRow) adapter.getItem(position);

		boolean reload = false;

		// A rightward product swipe marks a state 0 row ordered and a state 1 row received.
		if (velocity > 0 && itemType.equals("prod")) {

			if (listRow.state == 0) {
				DebugLog.log("swipeando", "marcadocomprado");

				Home.listUpdater.markItemOrdered(listRow.uuid, false);

			} else if (listRow.state == 1) {
				DebugLog.log("swipeando", "marcadorecibido");

				String uuid = listRow.uuid;

				Calendar calendar = Calendar.getInstance();

				ContentValues values = new ContentValues();
				// Received rows get estado 2, tiempo2 set to the current time in milliseconds and,
				// when Home.incValue is not empty, usinc2.
				values.put("estado", "2");
				values.put("tiempo2", Long.valueOf(calendar.getTimeInMillis()));

				if (!Home.incValue.equals("")) {
					values.put("usinc2", Home.incValue);
				}

				Home.database.update("listacompra", values, "uuid= ?",
						new String[]{String.valueOf(uuid)});

				values.clear();

				SyncManager.recordChange("UPDATE", "listacompra", uuid);

				if (reload) {
					Home.listUpdater.loadItems();
				}

			}

			adapter.remove(listRow);

			adapter.notifyDataSetChanged();

			Home.showUpdatingBanner();

		} else if (velocity > 0 && itemType.equals("prov")) {
			DebugLog.log("swipeando", "marcadorecibido");

			// A rightward supplier swipe marks the whole order received by orderNumber and snaps
			// the heading back.
			Home.listUpdater.markOrderReceived(listRow.orderNumber);
			
			applyMargin(0);

		} else if (itemType.equals("prod")) {

			DebugLog.log("swipeando", "borrado");

			Home.listUpdater.deleteListItem(listRow.uuid);

			adapter.remove(listRow);

			adapter.notifyDataSetChanged();

			Home.showUpdatingBanner();

		}
	}
}
