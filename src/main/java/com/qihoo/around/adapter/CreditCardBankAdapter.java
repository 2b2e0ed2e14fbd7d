/*
 * Lists banks in two modes: normally only the banks flagged as selected, and in edit mode every
 * bank with an add or remove icon. refreshSelected rebuilds the selected list from each bank's
 * flag. It runs at construction and on every notifyDataSetChanged, so the caller toggles flags on
 * the shared list and then notifies.
 */
package com.qihoo.around.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

public class CreditCardBankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Derived from bankList and never edited directly; refreshSelected is the only code that
     * rebuilds it.
     */
    private List<BankBean> selectedBanks = new ArrayList<BankBean>();
    private List<BankBean> bankList = new ArrayList<BankBean>();
    private boolean editMode = false;
    private int selectionCount = 0;

    public CreditCardBankAdapter(Context context, List<BankBean> bankBeans) {
        this.context = context;
        // Keeps the caller's list reference, so flag changes made there appear after the next
        // notifyDataSetChanged.
        this.bankList = bankBeans;
        refreshSelected();
    }

    /**
     * Does not redraw the list; call notifyDataSetChanged after switching so the row count and the
     * rows change.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
    }


    /**
     * Example: five banks with two selected give 5 rows in edit mode and 2 rows otherwise.
     */
    public int getCount() {
        int size = selectedBanks.size();
        return editMode ? bankList.size() : size;
    }

    public int getSelectedCount() {
        return selectedBanks.size();
    }

    /**
     * Returns the position itself, not the bank.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // The selection is rebuilt before super, so rows bound during the redraw see the current
        // flags.
        refreshSelected();
        super.notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_creditcard, null);
            holder.bankName = (TextView) convertView.findViewById(R.id.creditcard_bank_name);
            holder.bankIcon = (ImageView) convertView.findViewById(R.id.creditcard_bank_image);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.creditcard_add_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (editMode) {
            holder.bankName.setText(bankList.get(position).getBankName());
            holder.bankIcon.setImageDrawable(context.getResources().getDrawable(
                    bankList.get(position).getBankIcon()));
            holder.deleteIcon.setVisibility(View.VISIBLE);

            // The background is set in both branches because rows are recycled between selected
            // and unselected banks.
            if (bankList.get(position).getIsSelected()) {
                holder.deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.my_sub));
                convertView.setBackgroundResource(R.drawable.creditcard_selected_item);
            } else {
                holder.deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.my_add));
                convertView.setBackgroundResource(R.drawable.creditcard_item);
            }

        } else {

            // Reset here too, since a recycled row may still carry the selected background from
            // edit mode.
            convertView.setBackgroundResource(R.drawable.creditcard_item);
            holder.bankName.setText(selectedBanks.get(position).getBankName());
            holder.bankIcon.setImageDrawable(context.getResources().getDrawable(
                    selectedBanks.get(position).getBankIcon()));
            holder.deleteIcon.setVisibility(View.GONE);
        }


        return convertView;
    }

    private void refreshSelected() {
        selectedBanks.clear();
        for (int i = 0; i < bankList.size(); i++) {
            if (bankList.get(i).getIsSelected()) {
                selectedBanks.add(bankList.get(i));
            }
        }
    }

    public class ViewHolder {
        public TextView bankName;
        public ImageView bankIcon;
        public ImageView deleteIcon;
    }
}
