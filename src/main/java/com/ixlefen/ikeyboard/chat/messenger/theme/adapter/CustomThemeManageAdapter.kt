/*
 * Feeds a two-column grid of custom keyboard themes: adapter position 0 is a create tile, then one
 * tile per theme, then a native ad tile after the last theme. Tile width and height are computed
 * once in the constructor from the screen width and handed to every view holder. setData swaps the
 * list and redraws the whole grid. Taps and switch changes reach the host through
 * ListenerCustomTheme, which each view holder receives when it is bound.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.ixlefen.ikeyboard.chat.messenger.R
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderCreateCustomThemeBinding
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderCustomThemeBinding
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderNativeMediumAdsThemeBinding
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem
import com.ixlefen.ikeyboard.chat.messenger.theme.viewholder.CreateCustomThemeManageItemViewHolder
import com.ixlefen.ikeyboard.chat.messenger.theme.viewholder.CustomThemeManageItemViewHolder
import com.ixlefen.ikeyboard.chat.messenger.utils.AdManager
import com.zennobex.common.utils.DisplayUtil

class CustomThemeManageAdapter  (
    val context: Context,
    val listener: ListenerCustomTheme) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Columns the usable width is split into; three decoration gaps are subtracted first,
         * matching the two outer edges and one gap between two columns.
         */
        const val SPAN_COUNT = 2
        /**
         * Tile height as a fraction of tile width.
         */
        const val IMAGE_HEIGHT = 0.8f
    }
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the values are assigned in init.
     */
    private var LAYOUT_CREATE = 0
    private val LAYOUT_THEME: Int
    private val LAYOUT_ADS: Int
    private var mList: List<CustomThemeManageItem> = mutableListOf()
    private var mItemWidth: Int = 0
    private var mItemHeight = 0


    interface ListenerCustomTheme {
        fun onCreateCustonTheme()
        fun onCustonThemeDelete()
        fun onCustomKeyBorderSwitchChanged(buttonView: CompoundButton?, checked: Boolean)
        fun onCustomDarkModeChanged(buttonView: CompoundButton?, checked: Boolean)
        fun onCustomThemeApply(view: View?, position: Int)
        fun onCustomItemClick(view: View?, themeManageItem: CustomThemeManageItem, position: Int)
    }

    init {
        val itemDecorWidth = context.resources.getDimensionPixelSize(R.dimen.theme_manage_item_decoration_width)
        // Example: a 1080 px screen with a 12 px decoration gives (1080 - 36) / 2 = 522 px wide
        // tiles, and 522 * 0.8 = 417.6 is truncated to 417 px high.
        mItemWidth = (DisplayUtil.getScreenWidth(context) - itemDecorWidth * 3) / SPAN_COUNT
        mItemHeight = (mItemWidth * IMAGE_HEIGHT).toInt()
        LAYOUT_CREATE = 0
        LAYOUT_THEME = 1
        LAYOUT_ADS = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return if (viewType == LAYOUT_CREATE) {
            val viewHolderCreateCustonThemeBinding = ViewholderCreateCustomThemeBinding.inflate(
                inflater, viewGroup, false
            )
            CreateCustomThemeManageItemViewHolder(viewHolderCreateCustonThemeBinding, mItemWidth, mItemHeight)
        } else if (viewType == LAYOUT_THEME) {
            val viewHolderCustomThemeBinding = ViewholderCustomThemeBinding.inflate(
                inflater, viewGroup, false
            )
            CustomThemeManageItemViewHolder(viewHolderCustomThemeBinding, mItemWidth, mItemHeight)
        } else {
            // Last item: native ad
            val viewHolderAdsBinding = ViewholderNativeMediumAdsThemeBinding.inflate(
                inflater, viewGroup, false
            )
            CreateNativeAdsLastItemViewHolder(viewHolderAdsBinding, mItemWidth, mItemHeight)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Theme positions are shifted by one because the create tile holds position 0, so adapter
        // position 1 binds mList[0], and the holder is given the list index rather than the
        // adapter position.
        if (holder.itemViewType == LAYOUT_THEME) {
            (holder as CustomThemeManageItemViewHolder).bind(mList[position - 1], listener, position - 1)
        } else if (holder.itemViewType == LAYOUT_CREATE) {
            (holder as CreateCustomThemeManageItemViewHolder).bind(listener, position)
        } else if (holder.itemViewType == LAYOUT_ADS) {
            (holder as CreateNativeAdsLastItemViewHolder).bind()
        }
    }

    override fun getItemViewType(index: Int): Int {
        if (index == 0) return LAYOUT_CREATE
        // With 3 themes, indexes 1 to 3 are theme tiles and index 4 (size + 1) is the ad tile.
        if (index > 0 && index != mList.size+1) {
            return LAYOUT_THEME
        }
        return LAYOUT_ADS
    }

    override fun getItemCount(): Int {
        // Create tile plus every theme plus the ad tile. An empty list shows only the create tile,
        // so index 0 is the only one queried.
        return if (mList.isNotEmpty()) {
            mList.size + 2
        } else {
            1
        }
    }

    fun setData(themes: List<CustomThemeManageItem>) {
        // The caller's list is stored as is, not copied.
        this.mList = themes
        notifyDataSetChanged()
    }

    class CreateNativeAdsLastItemViewHolder(
        val binding: ViewholderNativeMediumAdsThemeBinding, width: Int, height: Int
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.executePendingBindings()
        }

        fun bind() {
            // Shows a native ad inside the template view group on every bind, so a recycled ad
            // tile requests its content again.
            AdManager.ShowNativeAdvance(binding.myTemplate.findViewById<View>(R.id.my_template) as ViewGroup)
            binding.executePendingBindings()
        }
    }
}
