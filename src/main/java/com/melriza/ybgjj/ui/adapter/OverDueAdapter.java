/*
 * Shows overdue loan details, one row per overdue period, from a LoanListEntity given to setList.
 * getView takes the inner list for the row's position and routes each entry by its getName() key
 * into a fixed pair of TextViews. The label goes from getTitle into a tt_ view and the value from
 * getInfo into the matching tv_ view. Five keys are handled and any other key is ignored. Rows are
 * recycled through a ViewHolder kept in the view's tag.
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

/**
 * 逾期详情
 */
public class OverDueAdapter extends BaseAdapter {

    private Context context;
    private LoanListEntity list;
    /**
     * Working reference to the entry being routed in getView; it is overwritten at each loop step
     * and afterwards points at the last entry of the last row drawn.
     */
    LoanListEntity.ResultBean data;
    public OverDueAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // No rows until setList supplies an entity.
        return list == null ? 0 : list.getResult().size();
    }

    @Override
    public Object getItem(int position) {
        return list.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_overdue, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Each element of getResult() is used as a list of ResultBean fields for one overdue
        // period.
        List<LoanListEntity.ResultBean> list1= list.getResult().get(position);
        // Views whose key is missing from this row's list are not touched, so on a recycled row
        // they keep the previous row's text. If a key appears twice, the later entry wins.
        for (int i=0;i<list1.size();i++){
            data=list1.get(i);
            String text=data.getTitle();
            String no= data.getInfo();
            // A switch on a String throws NullPointerException when getName() returns null, so
            // every entry needs a name.
            switch (data.getName()){
                case  "应还日期":
                    viewHolder.tt_yhrq.setText(text);
                    viewHolder.tv_yhrq.setText(no);
                    break;
                case "actermnum":
                    viewHolder.tt_qs.setText(text);
                    viewHolder.tv_qs.setText(no);
                    break;
                case "acoweprin":
                    viewHolder.tt_yqbj.setText(text);
                    viewHolder.tv_yqbj.setText(no);
                    break;
                case "acoweint":
                    viewHolder.tt_yqlx.setText(text);
                    viewHolder.tv_yqlx.setText(no);
                    break;
                case "acowepun":
                    viewHolder.tt_yqfx.setText(text);
                    viewHolder.tv_yqfx.setText(no);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Stores the entity by reference; getCount and getView read its result list on each call.
     */
    public void setList(LoanListEntity list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Clears the result list inside the stored entity, which also empties it for any caller
     * holding the same object; with no entity set it only notifies.
     */
    public void clear() {
        if (list != null)
            list.getResult().clear();
        notifyDataSetChanged();

    }

   /**
    * Static, so a holder keeps no reference to the adapter. rootView keeps the row the holder was
    * built from.
    */
   public static class ViewHolder {
        public TextView tt_yhrq;
        public TextView tv_yhrq;
        public TextView tt_qs;
        public TextView tv_qs;
        public TextView tt_yqbj;
        public TextView tv_yqbj;
        public TextView tt_yqlx;
        public TextView tv_yqlx;
        public TextView tt_yqfx;
        public TextView tv_yqfx;

       public View rootView;

        /**
         * Looks up all ten views once per inflated row: tt_ views hold field titles, tv_ views values.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tt_yhrq = (TextView) rootView.findViewById(R.id.tt_yhrq);
            this.tv_yhrq = (TextView) rootView.findViewById(R.id.tv_yhrq);
            this.tt_qs = (TextView) rootView.findViewById(R.id.tt_qs);
            this.tv_qs = (TextView) rootView.findViewById(R.id.tv_qs);
            this.tt_yqbj = (TextView) rootView.findViewById(R.id.tt_yqbj);
            this.tv_yqbj = (TextView) rootView.findViewById(R.id.tv_yqbj);
            this.tt_yqlx = (TextView) rootView.findViewById(R.id.tt_yqlx);
            this.tv_yqlx = (TextView) rootView.findViewById(R.id.tv_yqlx);
            this.tt_yqfx = (TextView) rootView.findViewById(R.id.tt_yqfx);
            this.tv_yqfx = (TextView) rootView.findViewById(R.id.tv_yqfx);
        }
    }
}
