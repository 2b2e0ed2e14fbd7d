package com.qihoo.around.view.filtration;

/**
 * Filter callback of the result lists: hands the filter bar's url parameters on as the sort key.
 */
public abstract class PoiFilterClickCallback implements FiltrationBar.ClickCallback {

    public abstract void onClick(String sortkey);

    @Override
    public void onItemSelected(String field, String item) {
        onClick(field);
    }
}
