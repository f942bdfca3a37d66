/*
 * Shows a list whose rows are lists of ResultBean fields, each with a name, a title and an info
 * string, and lays each row out in item_loan_detail. getView routes every field by name to a
 * title/value TextView pair through a switch and skips names it does not list. Data comes later
 * through setList, which replaces the LoanListEntity and refreshes the list; until then getCount
 * is 0. clear empties the entity's result list.
 */
package com.melriza.ybgjj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.model.entity.LoanListEntity;

import java.util.List;

public class LoanDetailAdapterNew extends BaseAdapter {

    private Context context;
    private LoanListEntity list;
    /**
     * Scratch field overwritten for each field in getView; after a call it holds that row's last
     * field.
     */
    LoanListEntity.ResultBean data;

    public LoanDetailAdapterNew(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (list == null)
            return 0;
        // One entry of getResult per row.
        return list.getResult().size();
    }

    @Override
    public Object getItem(int i) {
        return list.getResult().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // 只读一次xml文件
            view = View.inflate(context, R.layout.item_loan_detail, null);
            holder = new ViewHolder(view);
            //  将holder设置成view的标签
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //1.获取当前位置对应的数据列表
        List<LoanListEntity.ResultBean> mData = list.getResult().get(i);
        //2.从列表中获取数据赋值给TextView
        for (int j = 0; j < mData.size(); j++) {
            data = mData.get(j);
            String title = data.getTitle();
            String info = data.getInfo();
            String name = data.getName();
            // Fields map to pairs that are not named after them: qh fills the qs pair, ghze fills
            // the hkhj pair and hkfs fills the bjye pair.
            switch (name) {
                case "hkrq":
                    holder.tt_hkrq.setText(title);
                    holder.tv_hkrq.setText(info);
                    break;
                case "qh":
                    holder.tt_qs.setText(title);
                    holder.tv_qs.setText(info);
                    break;
                case "ghbj":
                    holder.tt_bj.setText(title);
                    holder.tv_bj.setText(info);
                    break;
                case "ghlx":
                    holder.tt_lx.setText(title);
                    holder.tv_lx.setText(info);
                    break;
                case "ghfx":
                    holder.tt_fx.setText(title);
                    holder.tv_fx.setText(info);
                    break;
                case "ghze":
                    holder.tt_hkhj.setText(title);
                    holder.tv_hkhj.setText(info);
                    break;
                case "hkfs":
                    holder.tt_bjye.setText(title);
                    holder.tv_bjye.setText(info);
                    break;
            }
        }
        return view;
    }

    /**
     * Each routed field name has a tt_ view for its title and a tv_ view for its value; the holder
     * finds all fourteen once per inflated row.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tt_hkrq;
        public TextView tv_hkrq;
        public TextView tt_qs;
        public TextView tv_qs;
        public TextView tt_bj;
        public TextView tv_bj;
        public TextView tt_lx;
        public TextView tv_lx;
        public TextView tt_fx;
        public TextView tv_fx;
        public TextView tt_hkhj;
        public TextView tv_hkhj;
        public TextView tt_bjye;
        public TextView tv_bjye;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tt_hkrq = (TextView) rootView.findViewById(R.id.tt_hkrq);
            tv_hkrq = (TextView) rootView.findViewById(R.id.tv_hkrq);
            tt_qs = (TextView) rootView.findViewById(R.id.tt_qs);
            tv_qs = (TextView) rootView.findViewById(R.id.tv_qs);
            tt_bj = (TextView) rootView.findViewById(R.id.tt_bj);
            tv_bj = (TextView) rootView.findViewById(R.id.tv_bj);
            tt_lx = (TextView) rootView.findViewById(R.id.tt_lx);
            tv_lx = (TextView) rootView.findViewById(R.id.tv_lx);
            tt_fx = (TextView) rootView.findViewById(R.id.tt_fx);
            tv_fx = (TextView) rootView.findViewById(R.id.tv_fx);
            tt_hkhj = (TextView) rootView.findViewById(R.id.tt_hkhj);
            tv_hkhj = (TextView) rootView.findViewById(R.id.tv_hkhj);
            tt_bjye = (TextView) rootView.findViewById(R.id.tt_bjye);
            tv_bjye = (TextView) rootView.findViewById(R.id.tv_bjye);
        }
    }

    /**
     * Takes the entity by reference and calls notifyDataSetChanged, so the list reads getCount
     * again and rebinds the visible rows.
     */
    public void setList(LoanListEntity list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Empties the result list inside the held entity, which the caller shares; with no entity set,
     * only the refresh runs.
     */
    public void clear() {
        if (list != null)
            list.getResult().clear();
        this.notifyDataSetChanged();
    }
}
