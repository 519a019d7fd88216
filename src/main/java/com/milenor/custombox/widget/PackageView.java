/*
 * Shows a vertical list of either categories or packages, with a thin accent bar, and reports
 * selection, click and long press to a PackageListener. setCatData or setPackage builds an
 * ItemAdapter, binds it, focuses a row through getFocus and installs the click, key, selection and
 * long-press listeners. Selection changes pass through updatePosition into dispatchSelection. That
 * method notifies the listener while the list is focused and schedules a coalesced adapter refresh
 * so the row backgrounds redraw.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milenor.custombox.AppContextHolder;
import com.milenor.custombox.DB.Cat;
import com.milenor.custombox.DB.Package;
import com.milenor.custombox.adapter.ItemAdapter;
import com.milenor.custombox.adapter.ItemViewHolder;
import com.milenor.custombox.util.ClickThrottle;
import com.milenor.custombox.util.DelayedTask;
import com.milenor.custombox.util.DensityUtil;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.TextFormatter;
import com.ontv.mtreamdev.R;

import java.util.List;

/**
 * Package List
 */
public class PackageView extends FrameLayout {

	/**
	 * onSelected comes only from dispatchSelection while the list has focus. onClick comes
	 * straight from a touch click, or 550 ms later from the Enter and centre keys. onLongClick
	 * comes from a long press or from the 30th rapid repeat of Enter.
	 */
	public interface PackageListener {
		void onSelected(int position);

		void onClick(int position);

		void onLongClick(int position);
	}

	private PackageListener listener;
	ListView listView;

	private BaseAdapter adapter;

	/**
	 * Index of the highlighted row, -1 until one is chosen. getFocus and getCircleFocus turn -1
	 * into 0.
	 */
	private int position = -1;
	private List<Package> packages;

	private List<Cat> cats;
	// accent-colored indicator bar, hidden once items are bound
	View indicatorView;

	/**
	 * Becomes true the first time a selection is dispatched with the list focused, and this class
	 * never clears it. It lets the stored row keep item_menu_bg_select after focus leaves the
	 * list.
	 */
	private boolean hasSelection = false;

	public PackageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PackageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Dispatches only on a real change, so a repeated report of the same row notifies nothing.
	 */
	private void updatePosition(int position) {
		if (this.position != position) {
			this.position = position;
			dispatchSelection();
		}
	}

	// quick repeated presses cancel the pending click; the 30th acts as a long press
	private int clickCount = 0;
	private ClickThrottle clickThrottle = new ClickThrottle();

	/**
	 * Worked example: a press that is not a repeat sets clickCount to 0 and posts onClick for 550
	 * ms later. A second press while isRepeatedClick(500L) is true makes clickCount 1 and calls
	 * cancelPending. The count resets only on a non-repeat press, so 29 more repeats reach 30 and
	 * fire onLongClick once.
	 */
	private void handleItemClick(final int position) {
		if (clickThrottle.isRepeatedClick(500L)) {
			clickCount += 1;
			LogUtil.logDebug("Channel view on click times " + clickCount);
			if (clickCount == 1) {
				scheduler.cancelPending();
			}
			if (clickCount == 30) {
				listener.onLongClick(position);
			}
		} else {
			clickCount = 0;
			scheduler.postDelayedTask(new Runnable() {
				@Override
				public void run() {
					listener.onClick(position);
				}
			}, 550L);
		}
	}

	/**
	 * Makes the bar 2.67 dp wide and one menu item tall, in pixels, painted with the accent
	 * colour.
	 */
	private void initIndicator() {
		indicatorView = new View(getContext());

		// layout previews need the shared application context set here
		if (isInEditMode()) {
			AppContextHolder.context = getContext().getApplicationContext();
		}

		LayoutParams indicatorViewParams = new LayoutParams(DensityUtil.dpToPx(2.67f), getResources().getDimensionPixelSize(R.dimen.menu_item_height));
		indicatorView.setLayoutParams(indicatorViewParams);
		indicatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
	}

	/**
	 * Notifies only while the list holds focus, but always schedules a refresh so the row
	 * drawables follow the new position.
	 */
	private void dispatchSelection() {
		LogUtil.logDebug("PackageView on Item selected" + position);
		if (listView.hasFocus()) {
			hasSelection = true;
			if (listener != null) {
				listener.onSelected(position);
			}
		}
		refreshAdapter();
	}

	/**
	 * Gives this view a fixed menu_width and wrap-content height. Every focus change of the list
	 * triggers a refresh, so the stored row swaps between its focused and unfocused background.
	 */
	public void initViews() {
		listView = new ListView(getContext());

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);

		listView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.logDebug("PackageView focus change " + hasFocus);
				refreshAdapter();
			}
		});

		initIndicator();

		// The list is added first, so the FrameLayout draws the indicator on top of it.
		addView(listView);
		addView(indicatorView);
	}

	/**
	 * Removing the pending task before posting it again means several calls within 50 ms cause a
	 * single notifyDataSetChanged. Before any data is bound, this does nothing.
	 */
	public void refreshAdapter() {
		if (adapter != null) {
			removeCallbacks(refreshTask);
			postDelayed(refreshTask, 50);
		}
	}

	/**
	 * Moves and focuses the list without dispatching; any announcement depends on the list's own
	 * selection callback.
	 */
	public void requestItemFocus() {
		listView.setSelection(position);
		listView.requestFocus();
	}

	public List<Cat> getCats() {
		return cats;
	}

	/**
	 * Used after setPosition for wrap-around. Because position is already updated, a later
	 * onItemSelected for the same row finds no change in updatePosition, so dispatchSelection runs
	 * once, here.
	 */
	public void getCircleFocus() {
		if (position == -1)
			position = 0;
		listView.setSelection(position);
		listView.requestFocus();

		dispatchSelection();
	}

	/**
	 * Defaults to the first row (also when the row kept is past the end of newly bound data),
	 * then selects it, focuses the list and announces it. Called whenever new data is bound.
	 */
	public void getFocus() {
		if (position == -1 || position >= listView.getCount())
			position = 0;
		LogUtil.logInfo("PackageView getFocus mFocusPos: " + position);
		listView.setSelection(position);
		listView.requestFocus();

		dispatchSelection();
	}

	public int getItemCount() {
		return listView.getCount();
	}

	public List<Package> getPackages() {
		return packages;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Returns the text "-1" when packages is null or empty; otherwise position must lie within
	 * packages.
	 */
	public String getSelectionName() {
		if (packages != null && packages.size() > 0) {
			return packages.get(position).getName();
		}
		return "-1";
	}

	public String getSelectionType() {
		if (packages != null && packages.size() > 0) {
			return packages.get(position).type;
		}
		return "-1";
	}

	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Stores the given list, builds a category adapter over it and wires every list listener. Each
	 * call replaces the adapter and all listeners, so the later of setCatData and setPackage
	 * decides what the list shows and how keys behave.
	 */
	public void setCatData(List<Cat> cats) {
		this.cats = cats;
		adapter = new ItemAdapter<Cat>(getContext(),
				R.layout.item_channel, cats) {

			@Override
			public void convert(ItemViewHolder holder, Cat cat) {
				TextView label = holder.getTextView(R.id.tv_name);
				label.setText(TextFormatter.format(cat.categoryName));

				// The stored row gets item_menu_bg_select while the list is unfocused after a
				// selection, and item_menu_bg_s while focused. Every other row loses its
				// background, so reused row views don't keep an old highlight.
				if (position == items.indexOf(cat) && !listView.hasFocus() && hasSelection) {
					holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_select);
				}
				else if (position == items.indexOf(cat) && listView.hasFocus()) {
					holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_s);
				} else {
					ViewCompat.setBackground(holder.getItemView(), null);
				}

				indicatorView.setVisibility(View.GONE);

				//current favorite and lock state
				View favoAndLockView = holder.getView(R.id.fl_favorite_lock);
				if (cat.isFavorite || cat.isLock) {
					holder.setVisibility(cat.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
					holder.setVisibility(cat.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
					favoAndLockView.setVisibility(View.VISIBLE);
				} else {
					favoAndLockView.setVisibility(View.GONE);
				}

                //hide channel num view
                holder.setVisibility(View.GONE, R.id.tv_num);
			}
		};
		listView.setAdapter(adapter);
		// Runs after setAdapter so getCount reflects the new list, and a position left over from
		// longer data falls back to row 0.
		getFocus();

		listView.setDivider(null);
		listView.setSelector(R.drawable.transparent_bg);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// Focus is requested before updatePosition so dispatchSelection's focus check can
				// pass. onClick then fires at once, without the delay and repeat counting used for
				// Enter.
				listView.requestFocus();
				updatePosition(position);
				if (listener != null) {
					listener.onClick(position);
				}
			}
		});

		listView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				int eventAction = event.getAction();

				switch (eventAction) {
					case KeyEvent.ACTION_DOWN:
						// Enter and centre are always consumed, even with no selection or no
						// listener, so the list's own handling never sees them.
						if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
							if (listener != null && listView.getSelectedItemPosition() >= 0) {
								handleItemClick(listView.getSelectedItemPosition());
							}
							return true;
						} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
							// Down on the last row wraps to the first: with five categories, Down
							// on row 4 stores 0, and getCircleFocus selects and announces it. On
							// any other row the key falls through to false and the ListView
							// scrolls normally.
							if (position == cats.size() - 1) {
								setPosition(0);
								getCircleFocus();
								return true;
							}
						} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
							// Up on row 0 wraps to the last category, for example row 4 of five.
							if (position == 0) {
								setPosition(cats.size() - 1);
								getCircleFocus();
								return true;
							}
						}
						break;
				}
				return false;
			}
		});

		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updatePosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onLongClick(position);
				}
				return true;
			}
		});
	}

	public void setOnAction(PackageListener listener) {
		this.listener = listener;
	}

	private DelayedTask scheduler = new DelayedTask();

	/**
	 * Same wiring as setCatData, but over packages; only the key handler differs.
	 */
	public void setPackage(List<Package> packages) {
		this.packages = packages;
		adapter = new ItemAdapter<Package>(getContext(),
				R.layout.item_channel, packages) {

			@Override
			public void convert(ItemViewHolder holder, Package pkg) {
				TextView label = holder.getTextView(R.id.tv_name);
				label.setText(TextFormatter.format(pkg.name));

				if (position == items.indexOf(pkg) && !listView.hasFocus() && hasSelection) {
					holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_select);
				} else if (position == items.indexOf(pkg) && listView.hasFocus()) {
					holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_s);
				} else {
					ViewCompat.setBackground(holder.getItemView(), null);
				}

				indicatorView.setVisibility(View.GONE);

				//current favorite and lock state
				View favoAndLockView = holder.getView(R.id.fl_favorite_lock);
				if (pkg.isFavorite || pkg.isLock) {
					holder.setVisibility(pkg.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
					holder.setVisibility(pkg.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
					favoAndLockView.setVisibility(View.VISIBLE);
				} else {
					favoAndLockView.setVisibility(View.GONE);
				}

                //hide channel num view
                holder.setVisibility(View.GONE, R.id.tv_num);
			}
		};

		listView.setAdapter(adapter);
		getFocus();

		listView.setDivider(null);
		listView.setSelector(R.drawable.transparent_bg);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				listView.requestFocus();
				updatePosition(position);
				if (listener != null) {
					listener.onClick(position);
				}
			}
		});

		listView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
						if (listener != null && listView.getSelectedItemPosition() >= 0) {
							handleItemClick(listView.getSelectedItemPosition());
						}
						return true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (position == packages.size() - 1) {
							setPosition(0);
							getCircleFocus();
							return true;
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						// Up is left to the ListView even on row 0, so the package list never
						// wraps upward.
						return false;
					}
				}
				return false;
			}
		});

		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updatePosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onLongClick(position);
				}
				return true;
			}
		});
	}

	/**
	 * Stores the row without moving the list, notifying or refreshing; follow it with
	 * getCircleFocus, getFocus or requestItemFocus.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

}
