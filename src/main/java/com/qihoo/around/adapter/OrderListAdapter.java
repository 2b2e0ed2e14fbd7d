/*
 * Renders a list of orders as rows in two layouts, one for OrderListItem entries and one for
 * OrderCardItem entries, filling each row from the fields of its Order and hiding every field that
 * is empty. getView first gets a view holder, either by inflating and caching one or by reusing
 * the one tagged on a recycled view. It then binds the order's data and the check box and row
 * listeners. In edit mode the check box clicks keep selectedOrders and selectedKeys in step, and
 * getCheckedTitles exposes those titles. deleteSelectedOrders removes the selected orders through
 * OrderDBHelper and leaves edit mode, while getFilter hands out one OrderFilter built around this
 * adapter.
 */
package com.qihoo.around.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public._interface._ISearchListener;
import com.qihoo.around.service.order.db.Order;
import com.qihoo.around.service.order.db.OrderDBHelper;
import com.qihoo.around.view.adapter.BaseOrderItem;
import com.qihoo.around.view.adapter.OrderCardItem;
import com.qihoo.around.view.adapter.OrderListItem;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each entry of items maps to a view type by its runtime class, and each type has its own layout
 * and holder class, so recycled views are only reused for rows of the same kind.
 */
public class OrderListAdapter extends BaseAdapter implements Filterable {
    /**
     * Only stores the listener in the field; nothing in this class reads it back.
     */
    public void setSearchListener(_ISearchListener searchListener) {
        this.searchListener = searchListener;
    }

    _ISearchListener searchListener;
	/**
	 * View type ids counted up from 0: TYPE_UNUSED is 0, TYPE_USED is 1, TYPE_DEFAULT is 2 and
	 * TYPE_EXTRA is 3. getItemViewType returns only the first three, which keeps its results
	 * inside the 0..2 range that getViewTypeCount declares.
	 */
	private final int TYPE_UNUSED = 0;
	private final int TYPE_USED = TYPE_UNUSED + 1;
	private final int TYPE_DEFAULT = TYPE_USED + 1;
	private final int TYPE_EXTRA = TYPE_DEFAULT + 1;

	/**
	 * The backing list for every position-based method. getCount, getItem and getView index it
	 * directly, so a position outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	List<com.qihoo.around.view.item.OrderItem> items = new ArrayList<com.qihoo.around.view.item.OrderItem>();
	Context context;
	String keyword = "";
	/**
	 * Read when a row is bound, to show or hide its check box, and again when a row is clicked, to
	 * decide whether the click toggles the box.
	 */
	boolean editMode = false;
	/**
	 * selectedOrders holds the checked Order objects and selectedKeys holds their non-empty
	 * titles. Both are changed by the check box click listeners in getView; deleteSelectedOrders
	 * empties selectedOrders and drops the deleted orders' titles and types from selectedKeys.
	 */
	List<Order> selectedOrders = new ArrayList<Order>();
    /**
     * A HashSet keeps a single entry per distinct title, so two selected orders with the same
     * title share one key, and its iteration order is unspecified.
     */
    Set<String> selectedKeys = new HashSet<String>();

	/**
	 * Resolved once from the application's resources when the adapter is built. It is both the
	 * starting value of currentTitle and the first entry that getCheckedTitles returns.
	 */
	final String allTitle = QihooApplication.getInstance().getString(R.string.my_order_downlist);
	String currentTitle = allTitle;

	/**
	 * Changes only the flag and does not ask the list to redraw, so rows already on screen keep
	 * their old check box state until getView binds them again.
	 */
	public void setEditMode(boolean b) {
		editMode = b;
	}

	public boolean getEditMode() {
		return editMode;
	}

	/**
	 * Builds a new list on every call, with allTitle at index 0 followed by the selected titles in
	 * HashSet order. For example, with selectedKeys {A, B} the result is [allTitle, A, B] or
	 * [allTitle, B, A]. The list is not deduplicated, so a selected title equal to allTitle
	 * appears twice.
	 */
	public List<String> getCheckedTitles() {
		List<String> list = new ArrayList();
		list.add(allTitle);
		list.addAll(selectedKeys);
		return list;
	}

    private boolean loaded=false;
    public boolean isLoaded(){
        return loaded;
    }

	/**
	 * The context is kept for inflating row layouts in getView and for getting the OrderDBHelper
	 * instance in deleteSelectedOrders.
	 */
	public OrderListAdapter(Context context) {
		this.context = context;
	}

	public void setCurrentTitle(String title) {
		currentTitle = title;
	}

	public String getCurrentTitle() {
		return currentTitle;
	}

	/**
	 * Returns the same OrderFilter object on every call, the one created when the filter field was
	 * initialised.
	 */
	@Override
	public Filter getFilter() {
		return filter;
	}

	/**
	 * OrderListItem is tested before OrderCardItem, and any other item class falls through to
	 * TYPE_DEFAULT. For example, an OrderCardItem at position 4 yields 1 and selects the
	 * order_used_item layout.
	 */
	@Override
	public int getItemViewType(int position) {
		if (items.get(position) instanceof OrderListItem) {
			return TYPE_UNUSED;
		} else if (items.get(position) instanceof OrderCardItem) {
			return TYPE_USED;
		} else {
			return TYPE_DEFAULT;
		}
	}

	@Override
	public int getViewTypeCount() {
		// ListView keeps one recycle pool per type and expects every value from getItemViewType to
		// be below this count. Three covers 0, 1 and 2.
		return 3;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is just the position, so an item's id changes whenever items before it are added or
	 * removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Works in two phases: get a holder for the row's type, either new or from the recycled view's
	 * tag, and then bind the order at this position into it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// The holders are final so the anonymous listeners below can capture them. Java's definite
		// assignment rules then require every switch branch to assign both holders, which is why
		// each branch sets the one it does not use to null.
		final UnusedViewHolder unusedViewHolder;
		final UsedViewHolder usedViewHolder;
		// A null convertView means ListView has no recycled view of this type, so the layout is
		// inflated and every child view is looked up once.
		if (convertView == null) {
			switch (type) {
			case TYPE_UNUSED:
				// With a null root, the layout_ attributes on the inflated root view are not
				// applied against the parent list.
				convertView = LayoutInflater.from(context).inflate(R.layout.order_unused_item, null);
				unusedViewHolder = new UnusedViewHolder();
				unusedViewHolder.itemView = convertView;
				unusedViewHolder.titleLayout = convertView.findViewById(R.id.order_unused_title_layout);
				unusedViewHolder.selectBox = (CheckBox) convertView.findViewById(R.id.order_unused_select);
				unusedViewHolder.titleView = (TextView) convertView.findViewById(R.id.order_unused_title);
				unusedViewHolder.businessView = (TextView) convertView.findViewById(R.id.order_unused_business);
				unusedViewHolder.orderDetailView = (TextView) convertView.findViewById(R.id.order_unused_orderDetail);
				unusedViewHolder.orderNumView = (TextView) convertView.findViewById(R.id.order_unused_orderNum);
				unusedViewHolder.orderPwdView = (TextView) convertView.findViewById(R.id.order_unused_orderPwd);
				unusedViewHolder.businessPhoneView = (TextView) convertView.findViewById(R.id.order_unused_businessPhone);
				unusedViewHolder.validTimeView = (TextView) convertView.findViewById(R.id.order_unused_validTime);
				unusedViewHolder.personNameView = (TextView) convertView.findViewById(R.id.order_unused_personName);
				unusedViewHolder.serialNumView = (TextView) convertView.findViewById(R.id.order_unused_serialNum);
				unusedViewHolder.verfyCodeView = (TextView) convertView.findViewById(R.id.order_unused_verfyCode);
				unusedViewHolder.consumerCodeView = (TextView) convertView.findViewById(R.id.order_unused_consumerCode);
				unusedViewHolder.orderTimeView = (TextView) convertView.findViewById(R.id.order_unused_orderTime);
				unusedViewHolder.dayView = (TextView) convertView.findViewById(R.id.order_unused_day);
				unusedViewHolder.carNumView = (TextView) convertView.findViewById(R.id.order_unused_carNum);
				unusedViewHolder.ticketNumView = (TextView) convertView.findViewById(R.id.order_unused_ticketNum);
				unusedViewHolder.seatView = (TextView) convertView.findViewById(R.id.order_unused_seat);
				unusedViewHolder.seatTypeView = (TextView) convertView.findViewById(R.id.order_unused_seatType);
				unusedViewHolder.hotelView = (TextView) convertView.findViewById(R.id.order_unused_hotel);
				unusedViewHolder.addressView = (TextView) convertView.findViewById(R.id.order_unused_address);
				unusedViewHolder.roomView = (TextView) convertView.findViewById(R.id.order_unused_room);
				unusedViewHolder.priceView = (TextView) convertView.findViewById(R.id.order_unused_price);
				// Storing the holder as the tag lets a later call with this view as convertView
				// skip all the findViewById lookups.
				convertView.setTag(unusedViewHolder);
				usedViewHolder = null;
				break;
			case TYPE_USED:
				convertView = LayoutInflater.from(context).inflate(R.layout.order_used_item, null);
				usedViewHolder = new UsedViewHolder();
				usedViewHolder.itemView = convertView;
				usedViewHolder.titleLayout = convertView.findViewById(R.id.order_used_title_layout);
				usedViewHolder.selectBox = (CheckBox) convertView.findViewById(R.id.order_used_select);
				usedViewHolder.titleView = (TextView) convertView.findViewById(R.id.order_used_title);
				usedViewHolder.businessView = (TextView) convertView.findViewById(R.id.order_used_business);
				usedViewHolder.orderDetailView = (TextView) convertView.findViewById(R.id.order_used_orderDetail);
				usedViewHolder.orderNumView = (TextView) convertView.findViewById(R.id.order_used_orderNum);
				usedViewHolder.orderPwdView = (TextView) convertView.findViewById(R.id.order_used_orderPwd);
				usedViewHolder.businessPhoneView = (TextView) convertView.findViewById(R.id.order_used_businessPhone);
				usedViewHolder.validTimeView = (TextView) convertView.findViewById(R.id.order_used_validTime);
				usedViewHolder.personNameView = (TextView) convertView.findViewById(R.id.order_used_personName);
				usedViewHolder.serialNumView = (TextView) convertView.findViewById(R.id.order_used_serialNum);
				usedViewHolder.verfyCodeView = (TextView) convertView.findViewById(R.id.order_used_verfyCode);
				usedViewHolder.consumerCodeView = (TextView) convertView.findViewById(R.id.order_used_consumerCode);
				usedViewHolder.orderTimeView = (TextView) convertView.findViewById(R.id.order_used_orderTime);
				usedViewHolder.dayView = (TextView) convertView.findViewById(R.id.order_used_day);
				usedViewHolder.carNumView = (TextView) convertView.findViewById(R.id.order_used_carNum);
				usedViewHolder.ticketNumView = (TextView) convertView.findViewById(R.id.order_used_ticketNum);
				usedViewHolder.seatView = (TextView) convertView.findViewById(R.id.order_used_seat);
				usedViewHolder.seatTypeView = (TextView) convertView.findViewById(R.id.order_used_seatType);
				usedViewHolder.hotelView = (TextView) convertView.findViewById(R.id.order_used_hotel);
				usedViewHolder.addressView = (TextView) convertView.findViewById(R.id.order_used_address);
				usedViewHolder.roomView = (TextView) convertView.findViewById(R.id.order_used_room);
				usedViewHolder.priceView = (TextView) convertView.findViewById(R.id.order_used_price);
				convertView.setTag(usedViewHolder);
				unusedViewHolder = null;
				break;
			// For TYPE_DEFAULT nothing is inflated, so convertView stays null and no holder
			// exists.
			default:
				usedViewHolder = null;
				unusedViewHolder = null;
				break;
			}
		} else {
			switch (type) {
			case TYPE_UNUSED:
				// The cast depends on ListView handing back only views from the pool of the same
				// type, which is the layout this branch inflated.
				unusedViewHolder = (UnusedViewHolder) convertView.getTag();
				usedViewHolder = null;
				break;
			case TYPE_USED:
				usedViewHolder = (UsedViewHolder) convertView.getTag();
				unusedViewHolder = null;
				break;
			default:
				unusedViewHolder = null;
				usedViewHolder = null;
				break;
			}
		}
		// Binding phase: fills the holder picked above from the Order at this position.
		switch (type) {
		case TYPE_UNUSED:
			// Rechecks the class before the cast, even though TYPE_UNUSED was derived from this
			// same test.
			if (items.get(position) instanceof OrderListItem) {
				final Order order = ((OrderListItem) items.get(position)).order;
				// A recycled check box keeps whatever state the previous row left on it, so edit
				// mode restores the state from selectedOrders, which compares entries with Order's
				// equals.
				if (editMode) {
					unusedViewHolder.selectBox.setVisibility(View.VISIBLE);
					if (selectedOrders.contains(order)) {
                        Logger.log("order-----mOrderBean contain "+ order.getTitleName());
						unusedViewHolder.selectBox.setChecked(true);
					} else {
                        Logger.log("order-----mOrderBean not contain"+ order.getTitleName());
						unusedViewHolder.selectBox.setChecked(false);
					}
				} else {
					// Outside edit mode the box is hidden and also unchecked, so a view later
					// reused while in edit mode does not start out checked.
					unusedViewHolder.selectBox.setVisibility(View.GONE);
                    unusedViewHolder.selectBox.setChecked(false);
				}
				// A final local so the click listener below can read the box's state.
				final CheckBox checkBox = unusedViewHolder.selectBox;
				// Selection is updated from a click listener, not from the checked-change
				// listener, so the setChecked calls above never change the selection.
				// CompoundButton toggles itself before it runs the click listener, so isChecked
				// already shows the new state here.
				unusedViewHolder.selectBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkBox.isChecked()) {
                            Logger.log("order-----add "+order.getTitleName());
							selectedOrders.add(order);
                            // Null or empty titles are added to selectedOrders but kept out of
                            // selectedKeys, so getCheckedTitles never returns a blank entry.
                            if (order.getTitleName() != null &&
                                    !"".equals(order.getTitleName())) {
                                selectedKeys.add(order.getTitleName());
                            }
						} else {
                            Logger.log("order-----remove "+order.getTitleName());
							selectedOrders.remove(order);
                            selectedKeys.remove(order.getTitleName());
						}
					}
				});

                // Only logs. It is installed after the setChecked calls above, so those bind-time
                // changes reach the listener left on this box by its previous binding, if it had
                // one.
                unusedViewHolder.selectBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        Logger.log("order-----OrderListAdapter-onCheckedChanged:" + b);
                    }
                });
				
				// Five exact, case-sensitive colour strings map to title backgrounds, and a null
				// or empty colour uses the sky blue drawable. Any other non-empty value, such as
				// "Green", leaves the background as it was, which on a recycled view is the
				// previous row's.
				if (!TextUtils.isEmpty(order.getOrderTypeColor())) {
					String orderTypeColor = order.getOrderTypeColor();
					if (orderTypeColor.equals(colorGreen)) {
						unusedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_tuan_green);
					} else if (orderTypeColor.equals(colorOrange)) {
						unusedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_movie_orange);
					} else if (orderTypeColor.equals(colorRed)) {
						unusedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_hotel_red);
					} else if (orderTypeColor.equals(colorBlue)) {
						unusedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_ticket_blue);
					} else if (orderTypeColor.equals(colorSkyBlue)) {
						unusedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_meishi_skyblue);
					}
				} else {
					unusedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_meishi_skyblue);
				}
				// The title is shown as it is, while each field below is prefixed with its label
				// string.
				if (!TextUtils.isEmpty(order.getTitleName())) {
					unusedViewHolder.titleView.setVisibility(View.VISIBLE);
					unusedViewHolder.titleView.setText(order.getTitleName());
				} else {
					unusedViewHolder.titleView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getBusinessName())) {
					unusedViewHolder.businessView.setVisibility(View.VISIBLE);
					unusedViewHolder.businessView.setText(order.getBusinessName());
				} else {
					unusedViewHolder.businessView.setVisibility(View.GONE);
				}
				// Every field below follows the same rule: if the value is non-empty, the label
				// resource text and the value are joined with no separator and the view is shown;
				// otherwise the view is set to GONE. The GONE branch also clears any value a
				// recycled view still shows from its previous order.
				if (!TextUtils.isEmpty(order.getOrderDetail())) {
					unusedViewHolder.orderDetailView.setVisibility(View.VISIBLE);
					String orderDetailStr = QihooApplication.getInstance().getString(R.string.my_order_orderDetail);
					unusedViewHolder.orderDetailView.setText(orderDetailStr + order.getOrderDetail());
				} else {
					unusedViewHolder.orderDetailView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getOrderNum())) {
					unusedViewHolder.orderNumView.setVisibility(View.VISIBLE);
					String orderNumStr = QihooApplication.getInstance().getString(R.string.my_order_orderNum);
					unusedViewHolder.orderNumView.setText(orderNumStr + order.getOrderNum());
				} else {
					unusedViewHolder.orderNumView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getOrderPwd())) {
					unusedViewHolder.orderPwdView.setVisibility(View.VISIBLE);
					String orderPwdStr = QihooApplication.getInstance().getString(R.string.my_order_orderPwd);
					unusedViewHolder.orderPwdView.setText(orderPwdStr + order.getOrderPwd());
				} else {
					unusedViewHolder.orderPwdView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getBusinessPhone())) {
					unusedViewHolder.businessPhoneView.setVisibility(View.VISIBLE);
					String businessPhoneStr = QihooApplication.getInstance().getString(R.string.my_order_businessPhone);
					unusedViewHolder.businessPhoneView.setText(businessPhoneStr + order.getBusinessPhone());
				} else {
					unusedViewHolder.businessPhoneView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getValidTime())) {
					unusedViewHolder.validTimeView.setVisibility(View.VISIBLE);
					String validTimeStr = QihooApplication.getInstance().getString(R.string.my_order_validTime);
					unusedViewHolder.validTimeView.setText(validTimeStr + order.getValidTime());
				} else {
					unusedViewHolder.validTimeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getPersonName())) {
					unusedViewHolder.personNameView.setVisibility(View.VISIBLE);
					String personNameStr = QihooApplication.getInstance().getString(R.string.my_order_personName);
					unusedViewHolder.personNameView.setText(personNameStr + order.getPersonName());
				} else {
					unusedViewHolder.personNameView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getSerialNum())) {
					unusedViewHolder.serialNumView.setVisibility(View.VISIBLE);
					String serialNumStr = QihooApplication.getInstance().getString(R.string.my_order_serialNum);
					unusedViewHolder.serialNumView.setText(serialNumStr + order.getSerialNum());
				} else {
					unusedViewHolder.serialNumView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getVerfyCode())) {
					unusedViewHolder.verfyCodeView.setVisibility(View.VISIBLE);
					String verfyCodeStr = QihooApplication.getInstance().getString(R.string.my_order_verfyCode);
					unusedViewHolder.verfyCodeView.setText(verfyCodeStr + order.getVerfyCode());
				} else {
					unusedViewHolder.verfyCodeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getConsumerCode())) {
					unusedViewHolder.consumerCodeView.setVisibility(View.VISIBLE);
					String consumerCodeStr = QihooApplication.getInstance().getString(R.string.my_order_consumerCode);
					unusedViewHolder.consumerCodeView.setText(consumerCodeStr + order.getConsumerCode());
				} else {
					unusedViewHolder.consumerCodeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getOrderTime())) {
					unusedViewHolder.orderTimeView.setVisibility(View.VISIBLE);
					String orderTimeStr = QihooApplication.getInstance().getString(R.string.my_order_orderTime);
					unusedViewHolder.orderTimeView.setText(orderTimeStr + order.getOrderTime());
				} else {
					unusedViewHolder.orderTimeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getDay())) {
					unusedViewHolder.dayView.setVisibility(View.VISIBLE);
					String dayStr = QihooApplication.getInstance().getString(R.string.my_order_day);
					unusedViewHolder.dayView.setText(dayStr + order.getDay());
				} else {
					unusedViewHolder.dayView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getCarNum())) {
					unusedViewHolder.carNumView.setVisibility(View.VISIBLE);
					String carNumStr = QihooApplication.getInstance().getString(R.string.my_order_carNum);
					unusedViewHolder.carNumView.setText(carNumStr + order.getCarNum());
				} else {
					unusedViewHolder.carNumView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getTicketNum())) {
					unusedViewHolder.ticketNumView.setVisibility(View.VISIBLE);
					String ticketNumStr = QihooApplication.getInstance().getString(R.string.my_order_ticketNum);
					unusedViewHolder.ticketNumView.setText(ticketNumStr + order.getTicketNum());
				} else {
					unusedViewHolder.ticketNumView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getSeat())) {
					unusedViewHolder.seatView.setVisibility(View.VISIBLE);
					String seatStr = QihooApplication.getInstance().getString(R.string.my_order_seat);
					unusedViewHolder.seatView.setText(seatStr + order.getSeat());
				} else {
					unusedViewHolder.seatView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getSeatType())) {
					unusedViewHolder.seatTypeView.setVisibility(View.VISIBLE);
					String seatTypeStr = QihooApplication.getInstance().getString(R.string.my_order_seatType);
					unusedViewHolder.seatTypeView.setText(seatTypeStr + order.getSeatType());
				} else {
					unusedViewHolder.seatTypeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getHotel())) {
					unusedViewHolder.hotelView.setVisibility(View.VISIBLE);
					String hotelStr = QihooApplication.getInstance().getString(R.string.my_order_hotel);
					unusedViewHolder.hotelView.setText(hotelStr + order.getHotel());
				} else {
					unusedViewHolder.hotelView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getAddress())) {
					unusedViewHolder.addressView.setVisibility(View.VISIBLE);
					String addressStr = QihooApplication.getInstance().getString(R.string.my_order_address);
					unusedViewHolder.addressView.setText(addressStr + order.getAddress());
				} else {
					unusedViewHolder.addressView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getRoom())) {
					unusedViewHolder.roomView.setVisibility(View.VISIBLE);
					String roomStr = QihooApplication.getInstance().getString(R.string.my_order_room);
					unusedViewHolder.roomView.setText(roomStr + order.getRoom());
				} else {
					unusedViewHolder.roomView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getPrice())) {
					unusedViewHolder.priceView.setVisibility(View.VISIBLE);
					String priceStr = QihooApplication.getInstance().getString(R.string.my_order_price);
					unusedViewHolder.priceView.setText(priceStr + order.getPrice());
				} else {
					unusedViewHolder.priceView.setVisibility(View.GONE);
				}
				// A new row listener is set on every bind, so it always captures the holder and
				// the editMode check for the current binding.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// in edit mode a click on the row toggles its check box
						if (editMode) {
							// performClick toggles the box and runs the selection listener above,
							// so tapping the row and tapping the box update selectedOrders and
							// selectedKeys the same way.
							unusedViewHolder.selectBox.performClick();
						}
					}
				});
			}
			break;
		// Mirrors the TYPE_UNUSED branch step by step, but uses the order_used_item holder and the
		// Order taken from an OrderCardItem.
		case TYPE_USED:
			if (items.get(position) instanceof OrderCardItem) {
				final Order order = ((OrderCardItem) items.get(position)).order;
				// As in the other branch, the check box state is restored from selectedOrders
				// because a recycled box keeps its last state.
				if (editMode) {
					usedViewHolder.selectBox.setVisibility(View.VISIBLE);
					if (selectedOrders.contains(order)) {
                        Logger.log("order-----mOrderBean contain "+ order.getTitleName());
						usedViewHolder.selectBox.setChecked(true);
					} else {
                        Logger.log("order-----mOrderBean not contain"+ order.getTitleName());
						usedViewHolder.selectBox.setChecked(false);
					}
				} else {
					usedViewHolder.selectBox.setVisibility(View.GONE);
                    usedViewHolder.selectBox.setChecked(false);
				}
				final CheckBox checkBox = usedViewHolder.selectBox;
				// Same selection logic as in the other branch: the new checked state decides
				// whether the order is added to or removed from both collections.
				usedViewHolder.selectBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkBox.isChecked()) {
                            Logger.log("order-----add "+order.getTitleName());
							selectedOrders.add(order);
                            if (order.getTitleName() != null &&
                                    !"".equals(order.getTitleName())) {
                                selectedKeys.add(order.getTitleName());
                            }
						} else {
                            Logger.log("order-----remove "+order.getTitleName());
							selectedOrders.remove(order);
                            selectedKeys.remove(order.getTitleName());
						}
					}
				});
                usedViewHolder.selectBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        Logger.log("order-----OrderListAdapter-onCheckedChanged:" + b);

                    }
                });
				// Same colour mapping as in the other branch, including leaving the background
				// unchanged for unknown colour values.
				if (!TextUtils.isEmpty(order.getOrderTypeColor())) {
					String orderTypeColor = order.getOrderTypeColor();
					if (orderTypeColor.equals(colorGreen)) {
						usedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_tuan_green);
					} else if (orderTypeColor.equals(colorOrange)) {
						usedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_movie_orange);
					} else if (orderTypeColor.equals(colorRed)) {
						usedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_hotel_red);
					} else if (orderTypeColor.equals(colorBlue)) {
						usedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_ticket_blue);
					} else if (orderTypeColor.equals(colorSkyBlue)) {
						usedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_meishi_skyblue);
					}
				} else {
					usedViewHolder.titleLayout.setBackgroundResource(R.drawable.order_meishi_skyblue);
				}
				// Unlike the other branch, this one also logs each non-empty title while binding.
				if (!TextUtils.isEmpty(order.getTitleName())) {
                    Logger.log("titlename "+order.getTitleName());
					usedViewHolder.titleView.setVisibility(View.VISIBLE);
					usedViewHolder.titleView.setText(order.getTitleName());
				} else {
					usedViewHolder.titleView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getBusinessName())) {
					usedViewHolder.businessView.setVisibility(View.VISIBLE);
					usedViewHolder.businessView.setText(order.getBusinessName());
				} else {
					usedViewHolder.businessView.setVisibility(View.GONE);
				}
				// From here on, each field uses the same label-plus-value or GONE rule as the
				// TYPE_UNUSED branch.
				if (!TextUtils.isEmpty(order.getOrderDetail())) {
					usedViewHolder.orderDetailView.setVisibility(View.VISIBLE);
					String orderDetailStr = QihooApplication.getInstance().getString(R.string.my_order_orderDetail);
					usedViewHolder.orderDetailView.setText(orderDetailStr + order.getOrderDetail());
				} else {
					usedViewHolder.orderDetailView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getOrderNum())) {
					usedViewHolder.orderNumView.setVisibility(View.VISIBLE);
					String orderNumStr = QihooApplication.getInstance().getString(R.string.my_order_orderNum);
					usedViewHolder.orderNumView.setText(orderNumStr + order.getOrderNum());
				} else {
					usedViewHolder.orderNumView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getOrderPwd())) {
					usedViewHolder.orderPwdView.setVisibility(View.VISIBLE);
					String orderPwdStr = QihooApplication.getInstance().getString(R.string.my_order_orderPwd);
					usedViewHolder.orderPwdView.setText(orderPwdStr + order.getOrderPwd());
				} else {
					usedViewHolder.orderPwdView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getBusinessPhone())) {
					usedViewHolder.businessPhoneView.setVisibility(View.VISIBLE);
					String businessPhoneStr = QihooApplication.getInstance().getString(R.string.my_order_businessPhone);
					usedViewHolder.businessPhoneView.setText(businessPhoneStr + order.getBusinessPhone());
				} else {
					usedViewHolder.businessPhoneView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getValidTime())) {
					usedViewHolder.validTimeView.setVisibility(View.VISIBLE);
					String validTimeStr = QihooApplication.getInstance().getString(R.string.my_order_validTime);
					usedViewHolder.validTimeView.setText(validTimeStr + order.getValidTime());
				} else {
					usedViewHolder.validTimeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getPersonName())) {
					usedViewHolder.personNameView.setVisibility(View.VISIBLE);
					String personNameStr = QihooApplication.getInstance().getString(R.string.my_order_personName);
					usedViewHolder.personNameView.setText(personNameStr + order.getPersonName());
				} else {
					usedViewHolder.personNameView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getSerialNum())) {
					usedViewHolder.serialNumView.setVisibility(View.VISIBLE);
					String serialNumStr = QihooApplication.getInstance().getString(R.string.my_order_serialNum);
					usedViewHolder.serialNumView.setText(serialNumStr + order.getSerialNum());
				} else {
					usedViewHolder.serialNumView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getVerfyCode())) {
					usedViewHolder.verfyCodeView.setVisibility(View.VISIBLE);
					String verfyCodeStr = QihooApplication.getInstance().getString(R.string.my_order_verfyCode);
					usedViewHolder.verfyCodeView.setText(verfyCodeStr + order.getVerfyCode());
				} else {
					usedViewHolder.verfyCodeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getConsumerCode())) {
					usedViewHolder.consumerCodeView.setVisibility(View.VISIBLE);
					String consumerCodeStr = QihooApplication.getInstance().getString(R.string.my_order_consumerCode);
					usedViewHolder.consumerCodeView.setText(consumerCodeStr + order.getConsumerCode());
				} else {
					usedViewHolder.consumerCodeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getOrderTime())) {
					usedViewHolder.orderTimeView.setVisibility(View.VISIBLE);
					String orderTimeStr = QihooApplication.getInstance().getString(R.string.my_order_orderTime);
					usedViewHolder.orderTimeView.setText(orderTimeStr + order.getOrderTime());
				} else {
					usedViewHolder.orderTimeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getDay())) {
					usedViewHolder.dayView.setVisibility(View.VISIBLE);
					String dayStr = QihooApplication.getInstance().getString(R.string.my_order_day);
					usedViewHolder.dayView.setText(dayStr + order.getDay());
				} else {
					usedViewHolder.dayView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getCarNum())) {
					usedViewHolder.carNumView.setVisibility(View.VISIBLE);
					String carNumStr = QihooApplication.getInstance().getString(R.string.my_order_carNum);
					usedViewHolder.carNumView.setText(carNumStr + order.getCarNum());
				} else {
					usedViewHolder.carNumView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getTicketNum())) {
					usedViewHolder.ticketNumView.setVisibility(View.VISIBLE);
					String ticketNumStr = QihooApplication.getInstance().getString(R.string.my_order_ticketNum);
					usedViewHolder.ticketNumView.setText(ticketNumStr + order.getTicketNum());
				} else {
					usedViewHolder.ticketNumView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getSeat())) {
					usedViewHolder.seatView.setVisibility(View.VISIBLE);
					String seatStr = QihooApplication.getInstance().getString(R.string.my_order_seat);
					usedViewHolder.seatView.setText(seatStr + order.getSeat());
				} else {
					usedViewHolder.seatView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getSeatType())) {
					usedViewHolder.seatTypeView.setVisibility(View.VISIBLE);
					String seatTypeStr = QihooApplication.getInstance().getString(R.string.my_order_seatType);
					usedViewHolder.seatTypeView.setText(seatTypeStr + order.getSeatType());
				} else {
					usedViewHolder.seatTypeView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getHotel())) {
					usedViewHolder.hotelView.setVisibility(View.VISIBLE);
					String hotelStr = QihooApplication.getInstance().getString(R.string.my_order_hotel);
					usedViewHolder.hotelView.setText(hotelStr + order.getHotel());
				} else {
					usedViewHolder.hotelView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getAddress())) {
					usedViewHolder.addressView.setVisibility(View.VISIBLE);
					String addressStr = QihooApplication.getInstance().getString(R.string.my_order_address);
					usedViewHolder.addressView.setText(addressStr + order.getAddress());
				} else {
					usedViewHolder.addressView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getRoom())) {
					usedViewHolder.roomView.setVisibility(View.VISIBLE);
					String roomStr = QihooApplication.getInstance().getString(R.string.my_order_room);
					usedViewHolder.roomView.setText(roomStr + order.getRoom());
				} else {
					usedViewHolder.roomView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(order.getPrice())) {
					usedViewHolder.priceView.setVisibility(View.VISIBLE);
					String priceStr = QihooApplication.getInstance().getString(R.string.my_order_price);
					usedViewHolder.priceView.setText(priceStr + order.getPrice());
				} else {
					usedViewHolder.priceView.setVisibility(View.GONE);
				}
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// in edit mode a click on the row toggles its check box
						if (editMode) {
							// Tapping a row in edit mode goes through the check box's click
							// listener, just as in the other branch.
							usedViewHolder.selectBox.performClick();
						}
					}
				});
			}
			break;
		// TYPE_DEFAULT falls through to default, and neither binds anything.
		case TYPE_DEFAULT:

		default:
			break;
		}
		// For TYPE_DEFAULT with no recycled view, this is still null, because no layout was
		// inflated for that type.
		return convertView;
	}

	/**
	 * Caches the children of order_unused_item, one field per view id looked up in getView.
	 * itemView is the row's root view and titleLayout is the view whose background shows the order
	 * colour.
	 */
	class UnusedViewHolder {
		View itemView;
		View titleLayout;
		CheckBox selectBox;
		TextView titleView;
		TextView businessView;
		TextView orderDetailView;
		TextView orderNumView;
		TextView orderPwdView;
		TextView businessPhoneView;
		TextView validTimeView;
		TextView personNameView;
		TextView serialNumView;
		TextView verfyCodeView;
		TextView consumerCodeView;
		TextView orderTimeView;
		TextView dayView;
		TextView carNumView;
		TextView ticketNumView;
		TextView seatView;
		TextView seatTypeView;
		TextView hotelView;
		TextView addressView;
		TextView roomView;
		TextView priceView;
	}

	/**
	 * The same set of cached views as UnusedViewHolder, looked up from the order_used_item layout
	 * ids.
	 */
	class UsedViewHolder {
		View itemView;
		View titleLayout;
		CheckBox selectBox;
		TextView titleView;
		TextView businessView;
		TextView orderDetailView;
		TextView orderNumView;
		TextView orderPwdView;
		TextView businessPhoneView;
		TextView validTimeView;
		TextView personNameView;
		TextView serialNumView;
		TextView verfyCodeView;
		TextView consumerCodeView;
		TextView orderTimeView;
		TextView dayView;
		TextView carNumView;
		TextView ticketNumView;
		TextView seatView;
		TextView seatTypeView;
		TextView hotelView;
		TextView addressView;
		TextView roomView;
		TextView priceView;
	}

	/**
	 * Does nothing unless edit mode is on. Otherwise it deletes the selected orders from the
	 * database, removes their titles and order types from selectedKeys, starts a new empty
	 * selection and turns edit mode off. It does not notify the list itself.
	 */
	public void deleteSelectedOrders() {
		if (editMode) {
			(OrderDBHelper.getInstance(context)).deleteOrders(selectedOrders);
			// The refilter that follows adds back the types of the orders still listed.
			for (Order order : selectedOrders) {
				// Removing a value that is not in the set, or a null, leaves the HashSet
				// unchanged, so orders with blank titles or types go through this loop without
				// effect.
				selectedKeys.remove(order.getTitleName());
				selectedKeys.remove(order.getOrderType());
			}
			// A new list is assigned instead of clearing the old one, so the list object passed to
			// deleteOrders keeps its contents.
			selectedOrders = new ArrayList<Order>();
			// editMode is true inside this block, so this always switches edit mode off.
			setEditMode(!editMode);
		}
	}

	/**
	 * Colour values compared against Order.getOrderTypeColor in getView to pick the title
	 * background drawable.
	 */
	private final String colorRed = "red";
	private final String colorGreen = "green";
	private final String colorOrange = "orange";
	private final String colorBlue = "blue";
	private final String colorSkyBlue = "skyblue";
	/**
	 * Field initialisers run before the constructor body, so OrderFilter receives this adapter
	 * before context has been assigned.
	 */
	private Filter filter = new OrderFilter(this);

}
