/*
 * Shows a list in which each row is itself a list of ResultBean fields, each carrying a name, a
 * title and an info string. getView walks a row's fields and routes each one by name to a fixed
 * pair of TextViews: the tt_ view takes the title and the tv_ view takes the value. The data
 * arrives later through setList, which swaps the whole LoanListEntity and refreshes the list;
 * until then getCount reports 0. clear empties the result list held inside that entity and
 * refreshes again.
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

public class AccumDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setList. getCount guards against null, and getItem and getView are only asked for
     * positions below that count.
     */
    private LoanListEntity list;
    /**
     * Scratch field overwritten for each field in getView; after a call it holds that row's last
     * field.
     */
    LoanListEntity.ResultBean data;

    public AccumDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (list == null)
            return 0;
        // Each entry of getResult is one whole row, so this counts rows, not fields.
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
            view = View.inflate(context, R.layout.item_accnum_detail, null);
            // The holder looks up all fourteen TextViews once per inflated row.
            holder = new ViewHolder(view);
            //  将holder设置成view的标签
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // A recycled row starts blank, so fields absent from this row show nothing.
            for (TextView t : new TextView[]{holder.tt_jyrq, holder.tv_jyrq, holder.tt_fse, holder.tv_fse, holder.tt_ye, holder.tv_ye,
                    holder.tt_jjny, holder.tv_jjny, holder.tt_zy, holder.tv_zy, holder.tt_ksny, holder.tv_ksny, holder.tt_zcfse, holder.tv_zcfse}) {
                t.setText("");
            }
        }
        //1.获取当前位置对应的数据列表
        List<LoanListEntity.ResultBean> mData = list.getResult().get(i);
        //2.从列表中获取数据赋值给TextView
        for (int j = 0; j < mData.size(); j++) {
            data = mData.get(j);
            String title = data.getTitle();
            String info = data.getInfo();
            String name = data.getName();
            // name must not be null, because switching on a null String throws
            // NullPointerException. Names not listed here are ignored.
            switch (name) {
                // Each case writes one title/value pair; if the same name appears twice in a row,
                // the later entry is the one shown.
                case "jyrq":
                    holder.tt_jyrq.setText(title);
                    holder.tv_jyrq.setText(info);
                    break;
                case "srfse":
                    holder.tt_fse.setText(title);
                    holder.tv_fse.setText(info);
                    break;
                case "grzhye":
                    holder.tt_ye.setText(title);
                    holder.tv_ye.setText(info);
                    break;
                case "jzny":
                    holder.tt_jjny.setText(title);
                    holder.tv_jjny.setText(info);
                    break;
                case "zy":
                    holder.tt_zy.setText(title);
                    holder.tv_zy.setText(info);
                    break;
                case "ksny":
                    holder.tt_ksny.setText(title);
                    holder.tv_ksny.setText(info);
                    break;
                case "zcfse":
                    holder.tt_zcfse.setText(title);
                    holder.tv_zcfse.setText(info);
                    break;
            }
        }
        return view;
    }

    /**
     * Fields pair up by suffix, tt_ for a field's title and tv_ for its value. getView routes
     * srfse to the fse pair, grzhye to ye and jzny to jjny.
     */
    static class ViewHolder {
        public View rootView;
        public TextView tt_jyrq;
        public TextView tv_jyrq;
        public TextView tv_fse;

        public TextView tt_fse;
        public TextView tv_ye;

        public TextView tt_ye;
        public TextView tv_jjny;
        public TextView tt_jjny;
        public TextView tv_zy;
        public TextView tt_zy;
        public TextView tv_ksny;
        public TextView tt_ksny;
        public TextView tv_zcfse;
        public TextView tt_zcfse;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tt_jyrq = (TextView) rootView.findViewById(R.id.tt_jyrq);
            tv_jyrq = (TextView) rootView.findViewById(R.id.tv_jyrq);
            tt_fse = (TextView) rootView.findViewById(R.id.tt_fse);
            tv_fse = (TextView) rootView.findViewById(R.id.tv_fse);
            tt_ye = (TextView) rootView.findViewById(R.id.tt_ye);
            tv_ye = (TextView) rootView.findViewById(R.id.tv_ye);
            tt_jjny = (TextView) rootView.findViewById(R.id.tt_jjny);
            tv_jjny = (TextView) rootView.findViewById(R.id.tv_jjny);
            tt_zy = (TextView) rootView.findViewById(R.id.tt_zy);
            tv_zy = (TextView) rootView.findViewById(R.id.tv_zy);
            tt_ksny = (TextView) rootView.findViewById(R.id.tt_ksny);
            tv_ksny = (TextView) rootView.findViewById(R.id.tv_ksny);
            tt_zcfse = (TextView) rootView.findViewById(R.id.tt_zcfse);
            tv_zcfse = (TextView) rootView.findViewById(R.id.tv_zcfse);
        }
    }

    /**
     * Replaces the entity by reference and calls notifyDataSetChanged, so the ListView asks
     * getCount again and redraws.
     */
    public void setList(LoanListEntity list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Clears the result list inside the current entity, so the caller's own entity is emptied as
     * well; with no entity set, only the refresh runs.
     */
    public void clear() {
        if (list != null)
            list.getResult().clear();
        this.notifyDataSetChanged();
    }
}
