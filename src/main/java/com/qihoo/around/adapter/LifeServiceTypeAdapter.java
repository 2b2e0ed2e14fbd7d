package com.qihoo.around.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.view.category.LifeServiceTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Left-hand list of service types. At most the selected entries are highlighted.
 */
public class LifeServiceTypeAdapter extends BaseAdapter {
    private Context context;
    public List<LifeServiceTypeItem> types = new ArrayList();

    public LifeServiceTypeAdapter(Context context) {
        this.context = context;
    }

    public void setTypes(List<LifeServiceTypeItem> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    /**
     * Selects every item whose id matches and clears all others. An unknown id clears every
     * selection.
     */
    public void selectType(int id) {
        for(LifeServiceTypeItem lifeServiceTypeItem : this.types) {
            if(lifeServiceTypeItem.getTypeId() == id) {
                lifeServiceTypeItem.setSelected(true);
            } else {
                lifeServiceTypeItem.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.types.size();
    }

    public LifeServiceTypeItem getTypeItem(int position) {
        return this.types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public Object getItem(int position) {
        return getTypeItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if(convertView == null) {
            holder = new TypeViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_lifeservice_type, null);
            holder.itemView = convertView;
            holder.textView = (TextView) convertView.findViewById(R.id.lifeservice_type_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.lifeservice_type_img);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }
        LifeServiceTypeItem typeItem = getTypeItem(position);
        // Both branches set icon visibility, text colour and background, so a recycled view never
        // keeps another row's highlight.
        if(typeItem.isSelected()) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.textView.setTextColor(this.context.getResources().getColor(R.color.orange));
            holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        } else {
            // INVISIBLE keeps the icon's space, so the text stays at the same place whether or not
            // the row is selected.
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.textView.setTextColor(this.context.getResources().getColor(R.color.dark_gray));
            holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.lifeservice_type_bg));
        }
        holder.textView.setText(typeItem.getName());
        return convertView;
    }

    class TypeViewHolder {
        public View itemView;
        public TextView textView;
        public ImageView iconView;

        TypeViewHolder() {
        }
    }
}
