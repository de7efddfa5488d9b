/*
 * Renders main-menu entries in a RecyclerView through XRecyclerAdapter's onCreate and onBind
 * hooks, each entry a text label with an icon above it. onBind handles only entries whose status
 * is 10. For those it sets the name and adds top padding to the first four positions. It then maps
 * the menu code to a type number and the type to an icon resource. Both the current drawable and
 * the current entry are kept in fields that every bind overwrites.
 */
package com.jd.stockmanager.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.stockmanager.entity.MenuVO;
import com.jd.stockmanager.widget.XRecyclerAdapter;

public class StockMainAdapter extends XRecyclerAdapter {

    /**
     * Shared across binds and overwritten each time; it only carries the icon from the type switch
     * to the setCompoundDrawablesWithIntrinsicBounds call.
     */
    Drawable drawableTop;
    /**
     * The entry most recently bound, reassigned on every onBind call.
     */
    MenuVO item;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item keeps the layout params from
        // its XML root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_main_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Object bean) {

        item = (MenuVO) bean;
        // Entries with any status other than 10 get no text or icon here, so a reused holder keeps
        // what it showed before.
        switch (item.status) {
            case 10:
                // The cast relies on onCreate, which always returns this ViewHolder.
                ViewHolder viewHolder = (ViewHolder) holder;
                int top = 0, right = 0, bottom = 0, left = 0;
                // The first four positions get 35 px of top padding; other positions are not
                // padded here.
                if (position == 0 || position == 1 || position == 2 || position == 3) {
                    top = 35;
                    viewHolder.commodity_inventory.setPadding(left, top, right, bottom);
                }
                viewHolder.commodity_inventory.setText(item.getName());
                // -1 remains for any code not listed below and selects the default icon.
                int type = -1;
                // There are two steps: code to type, then type to icon; for example, "M190000"
                // gives type 9 and ic_main_buhuo, and "M120000" gives type 0 and ic_main_tui.
                switch (item.code) {
                    case "M110000": //配货
                        type = 1;
                        break;
                    case "M010000":
                        type = 2;
                        break;
                    case "M020000":
                        type = 3;
                        break;
                    case "M030000":
                        type = 4;
                        break;
                    case "M040000": //异常
                        type = 5;
                        break;
                    case "M120000":
                        type = 0;
                        break;
                    case "M050000":
                        type = 6;
                        break;

                    case "M090000":
                        type = 7;
                        break;
                    case "M170000": //差异盘点
                        type = 8;
                        break;
                    case "M190000": //补货
                        type = 9;
                        break;
                    case "M200000": //退货
                        type = 10;
                        break;
                    default:
                        break;
                }
                // Each type picks one mipmap through the application context; anything unmatched,
                // including -1, gets ic_default.
                switch (type) {
                    case 0:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_tui);
                        break;
                    case 1:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_pick_sort);
                        break;
                    case 2:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_rk);
                        break;
                    case 3:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_yk);
                        break;
                    case 4:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_inventory);
                        break;
                    case 5:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_abnormal);
                        break;
                    case 6:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_allocation);
                        break;
                    case 7:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_priceprint);
                        break;
                    case 8:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_inventorydiff);
                        break;
                    case 9:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_buhuo);
                        break;
                    case 10: //退货
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_main_retreatware);
                        break;
                    default:
                        drawableTop = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_default);
                        break;
                }
                // Places the icon above the label at its intrinsic size, with no drawable on the
                // other sides.
                viewHolder.commodity_inventory.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        }
    }

    //ViewHolder:
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView commodity_inventory;
        TextView commodity_inventory_count;

        public ViewHolder(View itemView) {
            super(itemView);
            commodity_inventory = itemView.findViewById(R.id.commodity_inventory);
            commodity_inventory_count = itemView.findViewById(R.id.commodity_inventory_count);
        }
    }
}
