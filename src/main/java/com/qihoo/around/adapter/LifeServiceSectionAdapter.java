package com.qihoo.around.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.bean.LifeServiceBean;
import com.qihoo.around.view.NoScrollGridView;
import com.qihoo.around.view.category.LifeServiceTypeItem;
import com.qihoo.around.view.lifeservice.LifeServiceContentItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//生活服务的adapter
public class LifeServiceSectionAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Flat list of service groups, with an index from section number to the first row of that
     * section.
     */
    private Context context;
    private List<LifeServiceBean.LifeService> services = new ArrayList();
    public List<LifeServiceTypeItem> sections = new ArrayList();
    public List<LifeServiceContentItem> contentItems = new ArrayList();
    private List<Integer> sectionPositions = new ArrayList();

    public LifeServiceSectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only this setter refreshes the list. Call setSections and setSectionPositions before it,
     * because they do not notify.
     */
    public void setServices(List<LifeServiceBean.LifeService> services) {
        this.services = services;
        this.notifyDataSetChanged();
    }

    /**
     * Must be sorted ascending and index-aligned with sections, one start row per section.
     * getSectionForPosition binary-searches this list.
     */
    public void setSectionPositions(List<Integer> sectionPositions) {
        this.sectionPositions = sectionPositions;
    }

    public void setSections(List<LifeServiceTypeItem> sections) {
        this.sections = sections;
    }

    @Override
    public int getCount() {
        return this.services.size();
    }

    public LifeServiceBean.LifeService getService(int position) {
        return this.services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getService(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_lifeservice_content_gridview, (ViewGroup) null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.itemView = convertView;
            groupViewHolder.categoryText = (TextView) convertView.findViewById(R.id.item_lifeservice_category);
            groupViewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.item_lifeservice_gridview);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        LifeServiceBean.LifeService service = getService(position);
        if(service != null) {
            String lifeType = service.getLifeType();
            if(!TextUtils.isEmpty(lifeType)) {
                groupViewHolder.categoryText.setText(lifeType);
                groupViewHolder.categoryText.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.categoryText.setVisibility(View.GONE);
            }
            List<LifeServiceBean.LifeService.LifeContent> lifeContents = service.getLifeContents();
            if(lifeContents != null && lifeContents.size() > 0) {
                // A fresh inner adapter is built on every bind, so the grid never shows contents
                // from the view's previous row.
                LifeContentAdapter adapter = new LifeContentAdapter(context);
                groupViewHolder.gridView.setAdapter(adapter);
                adapter.setContents(lifeContents);
            } else {
                groupViewHolder.gridView.setAdapter(null);
            }
        }
        return convertView;
    }

    @Override
    //根据组的位置（例如A ,B）得到A，B在上面列表的中出现的位置
    public int getPositionForSection(int section) {
        return (section < 0 || section >= this.sections.size()) ? -1 : this.sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        int binarySearch;
        // A position outside the rows makes binarySearch -1, which the formula below turns into
        // -1.
        if(position < 0 || position >= getCount()) {
            binarySearch = -1;
        } else {
            binarySearch = Arrays.binarySearch(this.sectionPositions.toArray(), position);
        }
        // When there is no exact hit, binarySearch returns -(insertion point)-1, so this yields
        // the section that starts before position. For example, with starts [0,3,7] and position=5 the search
        // gives -3, and -(-3)-2 = 1.
        return binarySearch < 0 ? (-binarySearch) - 2 : binarySearch;
    }

    @Override
    public Object[] getSections() {
        return this.sections.toArray();
    }

    class GroupViewHolder {
        View itemView;
        TextView categoryText;
        NoScrollGridView gridView;
    }
}
