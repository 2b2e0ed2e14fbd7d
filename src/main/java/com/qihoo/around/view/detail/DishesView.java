/*
 * Expandable detail card for a place's dishes. When the first three dishes all have images it
 * shows a header, three image columns of header, image and name, and a list of the rest; otherwise
 * it shows only the list of all dishes. hasFullDishImages decides each of these choices, and
 * createItems adds header, columns and list in that order.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class DishesView extends BaseCard {

    public List<DefaultListBean.Poi.Detail.Dish> dishes;

    private DetailItem dishListItem;
    private DetailItem dishHeaderItem;

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public int getRowLimit() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_dish_item;
    }

    @Override
    public int getType() {
        return 16;
    }

    public DishesView(DefaultListBean.Poi.Detail detail, Context context) {
        super(context);
        dishes = detail.getDishes();
        init();
    }

    /**
     * Needs at least three dishes; a null list or any of the first three with an empty image URL
     * yields false.
     */
    public boolean hasFullDishImages() {
        if (dishes == null || dishes.size() < 3) {
            return false;
        } else {
            for (int i = 0; i < 3; i++) {
                if (TextUtils.isEmpty(dishes.get(i).getImg_url()))
                    return false;
            }
        }
        return true;
    }

    public boolean hasMoreDishes() {
        // Without full images the list holds every dish; with them it is needed only past three,
        // e.g. four dishes gives true and exactly three gives false. A null list short-circuits to
        // true.
        return !hasFullDishImages() || dishes.size() > 3;
    }

    public List<DefaultListBean.Poi.Detail.Dish> getExtraDishes() {
        if (!hasFullDishImages()) {
            return dishes;
        } else {
            // subList returns a view from index 3 onward, e.g. five dishes give indices 3 and 4.
            return dishes.subList(3, dishes.size());
        }
    }

    @Override
    public List<DetailItem> createItems() {
        List<DetailItem> items = new ArrayList<>();
        addDishHeaderItem(items);
        addDishItems(items);
        addDishListItem(items);
        return items;
    }

    public void addDishListItem(List<DetailItem> items) {
        dishListItem = new DishListItem(this);
        dishListItem.setLayoutId(R.id.detail_dish).setVisible(hasMoreDishes());
        items.add(dishListItem);
    }

    public void addDishHeaderItem(List<DetailItem> items) {
        dishHeaderItem = new DishHeaderItem(this);
        dishHeaderItem.setLayoutId(R.id.dish_header).setVisible(hasFullDishImages());
        items.add(dishHeaderItem);
    }

    public void addDishItems(List<DetailItem> items) {
        if (hasFullDishImages()) {
            int[] headerIds = {R.id.dish_leftheader, R.id.dish_centerheader, R.id.dish_rightheader};
            int[] contentIds = {R.id.dish_leftimage, R.id.dish_centerimage, R.id.dish_rightimage};
            int[] footerIds = {R.id.dish_lefttitle, R.id.dish_centertitle, R.id.dish_righttitle};

            List<DefaultListBean.Poi.Detail.Dish> dishes = this.dishes;

            // Column i takes dish i and the i-th id from each array, so left, center and right map
            // to dishes 0, 1 and 2, giving nine items.
            for (int i = 0; i < 3; i++) {
                DefaultListBean.Poi.Detail.Dish dish = dishes.get(i);

                DetailItem header = new DishItem(this, dish);
                header.setLayoutId(headerIds[i]).setVisible(true);
                items.add(header);

                DetailItem content = new DishImageItem(this, dish);
                content.setLayoutId(contentIds[i]).setVisible(true);
                items.add(content);

                DetailItem footer = new DishNameItem(this, dish);
                footer.setLayoutId(footerIds[i]).setVisible(true);
                items.add(footer);
            }
        }
    }

}
