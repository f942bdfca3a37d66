/*
 * Fills a menu list from maps, each holding an icon resource id under "icon" and a title under
 * "title". getView reuses row views through an ItemViewHolder stored as the view tag. It adds a
 * right-hand text only at two fixed positions: position 1 shows the app's version name and
 * position 2 the total cache size from OkgoDataCleanManager. All other rows hide that text. The
 * list given to the constructor is kept by reference and read on every call.
 */
package com.melriza.ybgjj.ui.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.util.LogUtil;
import com.melriza.ybgjj.util.OkgoDataCleanManager;

import java.util.List;
import java.util.Map;

public class MyCenterAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> mList;


    class TitleViewHolder{
        TextView title;
    }
    class ItemViewHolder {
        ImageView icon;
        TextView  title;
        TextView  version;
    }
    public MyCenterAdapter(Context context, List<Map<String, Object>>mList){
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every branch below sets the version text's visibility; otherwise a
        // row reused from position 1 or 2 could keep showing its old text.
        ItemViewHolder holder;
        View view = null;
        if (convertView == null) {
            //找到对应的布局文件
            holder = new ItemViewHolder();
            view = View.inflate(context, R.layout.item_main_listview, null);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.version = (TextView) view.findViewById(R.id.version);
            view.setTag(holder);
        } else {
            //取出对应的holder对象
            holder = (ItemViewHolder) convertView.getTag();
            view = convertView;
        }
        //给View填充数据
        if(position == 1){
            holder.version.setVisibility(View.VISIBLE);
            holder.version.setText(getAppVersionName(context));
            holder.version.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else if(position == 2){//计算当前缓存并显示
            try {
                // The size is worked out again each time row 2 is drawn.
                String cache = OkgoDataCleanManager.getTotalCacheSize(context);
                holder.version.setVisibility(View.VISIBLE);
                holder.version.setText(cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.version.setVisibility(View.GONE);
        }
        // The "icon" value must be an Integer resource id or the cast throws; the "title" value
        // must be non-null, and its surrounding whitespace is trimmed.
        holder.icon.setImageResource((Integer) mList.get(position).get("icon"));
        holder.title.setText(mList.get(position).get("title").toString().trim());
        return view;
    }


    /**
     * Looks up this app's own package info and returns its versionName, for example "2.1". It
     * returns an empty string, never null, when the name is null or empty or the lookup throws;
     * the exception is logged.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            LogUtil.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

}
