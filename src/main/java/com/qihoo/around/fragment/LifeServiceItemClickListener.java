package com.qihoo.around.fragment;

import android.view.View;
import android.widget.AdapterView;

class LifeServiceItemClickListener implements AdapterView.OnItemClickListener {

    final TabLifeServiceFragment fragment;

    LifeServiceItemClickListener(TabLifeServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Cleared first, so the onScroll of setSelection does not sync the type list back.
        fragment.scrolling = false;
        fragment.lifeTypesAdapter.selectType(position);
        fragment.lifeContentsListView
        .setSelection(fragment.lifeContentsAdapter.getPositionForSection(position));

    }
}
