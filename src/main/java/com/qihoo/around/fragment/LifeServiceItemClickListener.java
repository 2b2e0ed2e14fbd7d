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
        // Cleared first, so the next onScroll only flips the flag and skips the type-list sync.
        fragment.scrolling = false;
        fragment.lifeTypesAdapter.selectType(position);
        fragment.lifeContentsListView
        .setSelection(fragment.lifeContentsAdapter.getSectionForPosition(position));

    }
}
