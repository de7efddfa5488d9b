/*
 * Binds brand entries to rows of a RecyclerView through data binding. Each row binding gets the
 * shared BrandChooseVm once, when it is inflated, and gets its BrandInfo under variable id 1 on
 * every bind. A row tap passes the BrandInfo to the one registered OnItemClickListener. The logo
 * comes from brandUrl or a default image, and the status icon comes from needSelect. List updates
 * go through the base adapter's diff helper, which matches rows by brandId.
 */
package com.jd.sortationsystem.makemoney.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.BaseItemDiffUtil;
import com.jd.sortationsystem.adapter.BaseListRecyclerViewAdapter;
import com.jd.sortationsystem.databinding.ItemBrandListBinding;
import com.jd.sortationsystem.entity.BrandListResult;
import com.jd.sortationsystem.makemoney.viewmodel.BrandChooseVm;

import java.util.List;

public class BrandListAdapter extends BaseListRecyclerViewAdapter<BrandListResult.BrandInfo, ItemBrandListBinding> {

    private BrandChooseVm chooseBrandVm;

    public BrandListAdapter(RecyclerView recyclerView, BrandChooseVm chooseBrandVm) {
        super(recyclerView);
        this.chooseBrandVm = chooseBrandVm;
    }

    @Override
    protected ItemBrandListBinding getViewDataBinding(ViewGroup parent, int viewType) {
        ItemBrandListBinding brandListBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_brand_list, parent, false);
        // The view model is set only at inflation because one instance serves every row, so
        // recycled bindings keep it.
        brandListBinding.setVariable(12, chooseBrandVm);
        return brandListBinding;
    }

    @Override
    protected int getVariableId() {
        // This id must match the one onBindViewHolder sets directly below.
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemBrandListBinding binding = (ItemBrandListBinding) holder.getBinding();
        final BrandListResult.BrandInfo brandInfo = mData.get(position);
        binding.setVariable(1, brandInfo);

        // The listener is replaced on each bind so a recycled row reports its current item. The
        // listener field is read at click time, so one registered after binding still receives
        // taps.
        binding.parentRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(brandInfo);
                }
            }
        });

        if (!TextUtils.isEmpty(brandInfo.brandUrl)) {
            GlideImageLoader.getInstance().displayImage(brandInfo.brandUrl, binding.brandLogoIV);
        } else {
            // The default image is set explicitly so a recycled row does not keep the previous
            // brand's logo.
            binding.brandLogoIV.setImageResource(R.mipmap.ic_default);
        }

        // Both branches set the icon, so a recycled row never shows the old row's selection state.
        if (brandInfo.needSelect) {
            // 选中
            binding.brandStatusIV.setImageResource(R.mipmap.ic_brand_selected);
        } else {
            // 未选中
            binding.brandStatusIV.setImageResource(R.mipmap.ic_brand_unselect);
        }
    }

    @Override
    protected BaseItemDiffUtil getItemDiffUtil(List newData) {
        // Receives the incoming list and the current mData. The base helper does the comparison
        // and uses areItemsTheSame below.
        return new DiffUtil(newData, mData);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Only one listener is held, and each call to setOnItemClickListener replaces the last one.
     */
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(BrandListResult.BrandInfo data);
    }

    class DiffUtil extends BaseItemDiffUtil<BrandListResult.BrandInfo> {

        public DiffUtil(List<BrandListResult.BrandInfo> oldList, List<BrandListResult.BrandInfo> newList) {
            super(oldList, newList);
        }

        @Override
        public boolean areItemsTheSame(BrandListResult.BrandInfo oldItem, BrandListResult.BrandInfo newItem) {
            if (oldItem == null) {
                // A null old item counts as a different item, so that row is treated as removed
                // and inserted.
                return false;
            }

            return oldItem.brandId == newItem.brandId;
        }
    }
}
